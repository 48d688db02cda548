/*
 * Holds the email that UserInfoResponseParser reads; it stays null until a successful parse sets
 * it.
 */
package com.yy.sdk.cmcm.user.bean;

public class UserInfoResponse {

	public String mEmail = null;
	
	public UserInfoResponse()
	{}
}
