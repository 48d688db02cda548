/*
 * Holds a uid, token, name and receiver. The four-argument constructor assigns them in that order,
 * and the empty constructor leaves all four null.
 */
package com.yy.sdk.cmcm.user.bean;

public class SendMessage {

	public String cmuid ;
	public String token ;
	public String name  ;
	public String reciver ;
	
	public SendMessage()
	{
		
	}
	public SendMessage(String uid, String seet, String messagName, String reci)
	{
		cmuid = uid;
		token = seet;
		name = messagName;
		reciver = reci;
		
	}
}
