/*
 * Plain holder for a reply's message text and numeric code.
 */
package com.cmcm.push.bean;

public class PushResponse {

    public String msg;
    public int code;

}
