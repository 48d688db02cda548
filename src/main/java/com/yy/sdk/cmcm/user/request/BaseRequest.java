package com.yy.sdk.cmcm.user.request;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cmcm.v.netutil.NetworkUtils;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.error.AuthSigner;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.error.HttpClient;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.api.ApiUrls;
import com.yy.sdk.cmcm.user.api.JsonMapper;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP request base class.
 */
public abstract class BaseRequest implements NetworkConfigurator {

	private static final String TAG = BaseRequest.class.getSimpleName();

	/**
	 * These values are read each time doRequest runs, so setters only affect requests started
	 * afterwards.
	 */
	private int connectTimeout = 15000;
	private int readTimeout = 60000;
	private ResponseCallback serverCallback = null;
	protected Context context = null;
	protected Map<String, Object> params = null;
	/**
	 * Both are optional. When set, they replace the connection's defaults after the base
	 * configuration has run.
	 */
	HostnameVerifier hostnameVerifier = null;
	SSLSocketFactory sslSocketFactory = null;

	public BaseRequest(final Context context) {
		this.context = context;
		params = new HashMap<String, Object>();
	}

	/**
	 * All the actions done by the request is in this function. After calling
	 * this method, user request parameters or APIs are ready to send to server
	 * using HTTP protocol. <br/>
	 * This method consists with the following three steps: <br/>
	 * 1. add common parameters for each request; <br/>
	 * 2. add parameters for current request specified by sub classes; <br/>
	 * 3. do actually request.
	 */
	@Override
	public void initialize() {
		addCommonParams();
		fillParams();
		doRequest();
	}

	@Override
	public void setCallback(final ResponseCallback callback) {
		serverCallback = callback;
	}

	@Override
	public void setSslSocketFactory(final SSLSocketFactory sslSocketFactory) {
		// Passing null keeps the connection's default socket factory.
		this.sslSocketFactory = sslSocketFactory;
	}

	/**
	 * Fill params specified in subclass.
	 */
	public abstract void fillParams();

	/**
	 * Path of the URL for this request, appended to the base URL.
	 * 
	 * @return the sub URL used with this request
	 */

	public abstract String getSubUrl();

	/**
	 * Parse the response inputstream. <br/>
	 * Call this method after receiving data from server.
	 * 
	 * @param in
	 *            the input stream got from http connection
	 * @return ApiResponse the result of this business request,
	 * @see ApiResponse
	 */
	public ApiResponse parseResponse(final InputStream in) {
		return new ApiResponse(in);
	}

	/**
	 * Add common params for all request.
	 */
	private void addCommonParams() {
		params.put("xaid", DeviceInfo.getXaid(context));
		params.put("cnl", ApiConfig.apiVersion);
		params.put("cv", "multiapk" + AppUtil.getVersionCode(context));
		params.put("mcc", DeviceInfo.getSimMcc(context));
		params.put("nmcc", DeviceInfo.getNetworkMcc(context));
		// tstamp is the current wall-clock time in milliseconds, sent as a decimal string.
		params.put("tstamp", "" + System.currentTimeMillis());

		// With no last known location, both coordinates are sent as "0.0" so the keys are always
		// present.
		Location location = LocationHelper.getLastLocation();
		params.put("latitude", location == null ? "0.0" : String.valueOf(location.getLatitude()));
		params.put("longitude", location == null ? "0.0" : String.valueOf(location.getLongitude()));
	}

	/**
	 * Do the actual request by http protocol.
	 */
	private void doRequest() {
		if (serverCallback == null) {
			SdkLog.error(TAG, "mServerCallback = null!");
			return;
		}

		// Each pre-send failure has its own code: 9 for a missing path, 2 for no params, and 1002
		// for a null body.
		if (TextUtils.isEmpty(getSubUrl())) {
			SdkLog.error(TAG, "subUrl is empty");
			serverCallback.onServerResponse(9, "subUrl is empty");
			return;
		}

		if (params == null || params.size() < 1) {
			SdkLog.error(TAG, "RequestData is empty");
			serverCallback.onServerResponse(2, "RequestData is empty");
			return;
		}

		final String body = buildBody();
		// The body may hold passwords and tokens, so only its length is logged.
		SdkLog.debug(TAG, getClass().getSimpleName() + ":request body length is "
				+ (body == null ? 0 : body.length()));
		if (body == null) {
			SdkLog.error(TAG, "RequestData is empty");
			serverCallback.onServerResponse(1002, "RequestData is empty");
			return;
		}

		// The body is signed with the fixed ApiConfig.secret; no per-request key is derived here.
		String authBody = AuthSigner.sign(body, ApiConfig.secret);

		final Map<String, String> httpHeaders = new HashMap<String, String>();
		httpHeaders.put("Authorization", authBody);

		try {
			String url = ApiUrls.getBaseUrl() + getSubUrl();
			SdkLog.debug(TAG, "HttpClient [" + url + "] is ready to do http!");
			HttpClient.request(url, "POST", httpHeaders, new ResponseHandler(null) {
				@Override
				public void writeBody(final HttpURLConnection c) throws Exception {
					HttpClient.writeContent(c, "application/json", body);
				}

				@Override
				public void configureConnection(final HttpsURLConnection c) throws Exception {
					// The base setup runs first, so a custom verifier and factory set here
					// override whatever it configured.
					super.configureConnection(c);
					if (hostnameVerifier != null) {
						c.setHostnameVerifier(hostnameVerifier);
					}
					if (sslSocketFactory != null) {
						c.setSSLSocketFactory(sslSocketFactory);
					}
				}
			}, connectTimeout, readTimeout);
		} catch (Exception e) {
			// An unknown host is reported as 1007 with no message. Every other failure is reported
			// as 1004 with the exception message, and certificate errors differ only in their log
			// text.
			if (e instanceof UnknownHostException) {
				serverCallback.onServerResponse(1007, null);
			} else {
				// The network type is logged so connectivity failures can be told apart from other
				// errors.
				final int net = NetworkUtils.getNetworkType(context);
				if (e instanceof CertPathValidatorException) {
					SdkLog.error(TAG, "beginRequest certificate verify error, net: " + net, e);
					serverCallback.onServerResponse(1004, e.getMessage());
				} else {
					SdkLog.error(TAG, "beginRequest catch exception! net: " + net, e);
					serverCallback.onServerResponse(1004, e.getMessage());
				}
			}
		}
	}

	/**
	 * build request body
	 * 
	 * @return serialized string format of params.
	 */
	protected String buildBody() {
		return JsonMapper.toJsonString(params);
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	/**
	 * HTTP response handler.
	 */
	private class ResponseHandler extends HttpClient.HttpCallback {
		public ResponseHandler(HttpClient.HttpCallback2 listener) {
			super(listener);
		}

		@Override
		public void onResponse(final int httpStatusCode, final String httpResponseMessage,
				final String responseBody, final long contentLength,
				final InputStream result) throws Exception {

			// The callback receives the error code carried in the response body, whatever the HTTP
			// status was.
			final ApiResponse response = parseResponse(result);
			SdkLog.info(TAG, "on response:"+response.getErrorCode());
			serverCallback.onServerResponse(response.getErrorCode(), response);
		}

		@Override
		public void configureConnection(final HttpsURLConnection c) throws Exception {
			super.configureConnection(c);
		}
	}
}
