/*
 * Holds two static image lists, selected and recent, that any code in the process reads and
 * changes directly.
 */
package com.yy.iheima.util;

import com.yy.iheima.chat.message.picture.ImageBean;

import java.util.ArrayList;

public class ImageSelectionHolder {
    public static ArrayList<ImageBean> selectedImages = new ArrayList<ImageBean>();
    public static ArrayList<ImageBean> recentImages = new ArrayList<ImageBean>();

}
