/*
 * Contract for network setup: implementers accept an SSL socket factory and a response callback
 * and provide an initialize step.
 */
package com.yy.sdk.cmcm.user.request;

import com.yy.sdk.cmcm.callback.ResponseCallback;

import javax.net.ssl.SSLSocketFactory;

public interface NetworkConfigurator {

	public void setSslSocketFactory(SSLSocketFactory factory);
	public void setCallback(ResponseCallback callback);
	
	public void initialize();
}
