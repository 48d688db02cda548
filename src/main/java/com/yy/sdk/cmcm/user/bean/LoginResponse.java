/*
 * Plain holder for the user id and the three tokens that LoginResponseParser fills from a
 * login-style reply.
 */
package com.yy.sdk.cmcm.user.bean;

public class LoginResponse {
	public String cmUid;
	public String cmToken;
	public String cmAuthToken;
	public String cmAccessToken;
}
