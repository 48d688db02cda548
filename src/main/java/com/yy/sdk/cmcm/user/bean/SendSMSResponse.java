/*
 * Holds the sms_temp value that SendSmsResponseParser reads from a successful reply.
 */
package com.yy.sdk.cmcm.user.bean;

public class SendSMSResponse {
	public String smsTemp;
}
