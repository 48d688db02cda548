/*
 * Sign-in state: today's signed flag as int and consecutive-day count.
 */
package com.cmcm.bean;

public class SignDO {

    public int isSignedToday;

    public int continueSignDayNum;
}
