/*
 * Holds a country code and a phone number, set either directly or through the two-argument
 * constructor.
 */
package com.yy.sdk.cmcm.user.bean;

public class CountryInfoResponse {
	public String countryCode;
	public String phoneNum;
	
	public CountryInfoResponse()
	{}
	public CountryInfoResponse(String code, String number) {
		countryCode = code;
		phoneNum = number;
	}
}
