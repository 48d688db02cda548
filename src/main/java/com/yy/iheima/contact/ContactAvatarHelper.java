/*
 * Answers whether a phone number belongs to a known contact and chooses the avatar drawable for
 * it: numbers found in the privacy contact table get a badge drawable, and all other numbers get
 * the ordinary user icon.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cmcm.util.ImageBadgeDrawable;
import com.cmcm.util.UserIconUtil;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.PrivacyContactDao;

public class ContactAvatarHelper {

    /**
     * @return true if either contact lookup finds this phone
     */
    public static boolean isContact(Context context, String phone){
        return  ContactInfoUtils.hasContactWithPhone(context, phone) ||
                PrivacyContactDao.hasContactWithPhone(context, phone);
    }

    public static Drawable getAvatar(String phone, String name){
        // The privacy check runs first, so a number that is also a system contact still gets the
        // badge. The name is used only on the fallback path.
        if(PrivacyContactDao.hasContactWithPhone(MyApplication.getAppContext(), phone)){
            return ImageBadgeDrawable.create(MyApplication.getAppContext());
        }
        return UserIconUtil.getUserIcon(phone, name);
    }
}
