/*
 * Static helpers for HTTP transfers over the loopj async client: uploading raw bytes, downloading
 * to a file and uploading cached files, plus small URL and JSON parsers. Uploads and downloads
 * first try the URL as given. When that fails with an unknown-host error while the network and
 * link are up, resolveHostUrl swaps the host for an IP learned from the dialback server, and the
 * request is sent once more with the original host in a Host header. The IP caches are filled
 * asynchronously by fetchHostFromServers, so the first lookup for a new host returns null.
 * Concurrent downloads of the same URL share one request through downloadListeners, and each
 * public transfer runs on a Looper thread, posting to the daemon handler when the caller has none.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.dialback.HostRsp;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;
import sg.bigo.sdk.network.NetworkConfig;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpHelper {

	/**
	 * Maps a domain to a dotted IP and is filled by fetchHostFromServers; the whole map is cleared
	 * on a hit once more than five minutes have passed since lastCacheResetTime.
	 */
	private static HashMap<String, String> hostCache = new HashMap<String, String>();
	/**
	 * Holds the same entries as hostCache but is never cleared here, so it can still answer while
	 * hostCache is being refetched after a reset.
	 */
	private static HashMap<String, String> fallbackHostCache = new HashMap<String, String>();
	/**
	 * SystemClock.uptimeMillis() of the last hostCache clear; it starts at 0, so the first hit
	 * more than five minutes after boot clears the cache.
	 */
	private static long lastCacheResetTime;
	private static final AsyncHttpClient defaultClient;
	private static final AsyncHttpClient shortTimeoutClient;
	static {
		defaultClient = new AsyncHttpClient();
		defaultClient.setTimeout(20000);
		defaultClient.setUserAgent("WeiHui-Android");
		// No retries and a 3 s timeout, against the 20 s timeout of defaultClient.
		shortTimeoutClient = new AsyncHttpClient();
		shortTimeoutClient.setMaxRetriesAndTimeout(0, 0);
		shortTimeoutClient.setTimeout(3000);
		shortTimeoutClient.setUserAgent("WeiHui-Android");
	}
	/**
	 * Matches yycall_ followed by exactly 32 hex digits in either case.
	 */
	public static final Pattern yyCallPattern = Pattern
			.compile("yycall_[a-fA-F0-9]{32,32}");

	public static interface TransferCallback {
		public void onSuccess(int statusCode, String result);

		public void onProgress(long progress, long total);

		public void onError(int statusCode, String result, Throwable e);
	}

	/**
	 * extract the 32 hex digits following "yycall_" from url
	 **/
	public static String extractYyCallId(String url) {
		String call16 = (url == null) ? "" : "";
		if (url != null) {
			Matcher m = yyCallPattern.matcher(url);
			// Returns the 32 hex digits after yycall_; hex characters beyond the 32nd are not
			// included, and a null url or no match yields an empty string.
			if (m.find()) {
				int start = m.start();
				int end = m.end();
				call16 = url.substring(start, end);
				call16 = call16.substring("yycall_".length());
			}
		}
		return call16;
	}
	
	/**
	 * Callbacks waiting on each in-flight download URL. Every access is inside
	 * synchronized(downloadListeners), and an entry is removed when its download finishes, so the
	 * next downloadFile for that URL starts a new request.
	 */
	private static Map<String, Set<TransferCallback>> downloadListeners = new HashMap<String, Set<TransferCallback>>();
	
	/**
	 * Creates an empty set on first use; callers must hold the downloadListeners lock.
	 */
	private static Set<TransferCallback> getDownloadListeners(String fileUrl) {
		Set<TransferCallback> listeners = downloadListeners.get(fileUrl);
		if (listeners == null) {
			listeners = new HashSet<TransferCallback>();
			downloadListeners.put(fileUrl, listeners);
		}
		return listeners;
	}
	
	private static void addDownloadListener(String fileUrl, TransferCallback listener) {
		Set<TransferCallback> listeners = getDownloadListeners(fileUrl);
		listeners.add(listener);
	}

	/**
	 * http dns
	 * 
	 * @param url
	 * @return pair(dns string, url string with ip)
	 */
	public static Pair<String, String> resolveHostUrl(final String url) {
		ArrayList<String> splitSteps = splitUrl(url);
		if (splitSteps != null && splitSteps.size() == 3) {
			if (hostCache.containsKey(splitSteps.get(1))) {
				String resultUrl = splitSteps.get(0)
						+ hostCache.get(splitSteps.get(1)) + splitSteps.get(2);
				long now = SystemClock.uptimeMillis();
				// The reset runs after the URL is built, so this call still gets the cached IP and
				// only later lookups miss.
				if (now - lastCacheResetTime > 1000 * 60 * 5) {
					lastCacheResetTime = now;
					hostCache.clear();
				}
				return new Pair<String, String>(splitSteps.get(1), resultUrl);
			} else {
				// ask the servers for the host's IP, from a thread with a looper
				if (Looper.myLooper() != null) {
					fetchHostFromServers(url);
				} else {
					ThreadHandlers.getDaemonHandler().post(new Runnable() {
						@Override
						public void run() {
							fetchHostFromServers(url);
						}
					});
				}

				// On a miss the fetch answers asynchronously, so only an IP from an earlier fetch,
				// kept in fallbackHostCache, can be returned now; otherwise the result is null.
				if (fallbackHostCache.containsKey(splitSteps.get(1))) {
					String resultUrl = splitSteps.get(0)
							+ fallbackHostCache.get(splitSteps.get(1))
							+ splitSteps.get(2);
					return new Pair<String, String>(splitSteps.get(1),
							resultUrl);
				}
			}
		}
		return null;
	}

	/**
	 * Sends a dialback request for the URL. On resCode 0 with a non-empty list, the first entry is
	 * read as an int IP and stored under the returned domain in both caches; if the service is
	 * unbound, nothing is cached.
	 */
	private static void fetchHostFromServers(final String url) {
		SdkLog.info("Async_http", "getHostFromServers:" + url);
		try {
			DialbackOutlet.sendDialbackRequest(url, new HostRsp() {
				@Override
				public IBinder asBinder() {
					return null;
				}

				@Override
				public void onHostRsp(int seqId, String domain, int resCode,
						List hostList) throws RemoteException {
					SdkLog.info("Async_http", "getHostFromServers response:"
							+ seqId + ",domain:" + domain + ",err:" + resCode
							+ ",list:" + hostList);
					if (resCode == 0 && hostList != null && hostList.size() >= 1) {
						// Formatter.formatIpAddress reads the int in little-endian byte order, so
						// 0x0100007F becomes 127.0.0.1.
						String ip = formatIpAddress((Integer) hostList.get(0));
						SdkLog.error("Async_http",
								"getHostFromServers response got host:" + domain
										+ "->" + ip);
						hostCache.put(domain, ip);
						fallbackHostCache.put(domain, ip);
					} else {
						SdkLog.error("Async_http",
								"getHostFromServers response got nothing");
					}
				}
			});
		} catch (YYServiceUnboundException e) {
			SdkLog.error("Async_http", "getHostFromServers: service not bound");
		}
	}

	/**
	 * Reads url and url_t. Valid JSON missing either key yields an empty string from optString for
	 * it, while empty or invalid input yields (null, null).
	 */
	public static Pair<String, String> parseUrlJson(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				String url = json.optString("url");
				String thumbnailUrl = json.optString("url_t");
				return new Pair<String, String>(url, thumbnailUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new Pair<String, String>(null, null);
	}

	/**
	 * Returns null for a null path, a missing file or an empty file; otherwise returns params
	 * holding the file under the key file.
	 */
	public static RequestParams createFileParams(String filePath) {
		RequestParams params = new RequestParams();
		try {
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.exists() || file.length() <= 0)
					return null;
				params.put("file", file);
				return params;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs the upload on the current thread if it has a Looper, and otherwise on the daemon
	 * handler's thread, with no DNS override on the first attempt.
	 */
	public static void uploadBytes(final byte[] data, final Context context,
			final RequestParams params, final TransferCallback callback) {
		if (Looper.myLooper() != null) {
			uploadWithFallback(data, context, params, callback, null, null);
		} else {
			ThreadHandlers.getDaemonHandler().post(new Runnable() {
				@Override
				public void run() {
					uploadWithFallback(data, context, params, callback, null,
							null);
				}
			});
		}
	}

	private static void uploadWithFallback(final byte[] data,
			final Context context, final RequestParams params,
			final TransferCallback callback, final String dns, final String fallbackUrl) {
		// On the first attempt the URL is the NetworkConfig base plus the upload path, with data
		// Base64-encoded without line breaks as the cookie parameter. On the retry, fallbackUrl is
		// that URL with the host replaced by an IP.
		final String url = fallbackUrl != null ? fallbackUrl : (NetworkConfig.httpBaseUrl("http://upload.example") + "/FileUploadDownload/uploadv2_t.php?cookie=" + Base64
				.encodeToString(data, Base64.NO_WRAP));

		List<Header> headers = new ArrayList<Header>();
		if (dns != null) {
			headers.add(new BasicHeader("Host", dns));
		}
		// SelfDefinedInfo is the client info, the type 0 and the current date, joined by slashes.
		headers.add(new BasicHeader("SelfDefinedInfo", buildSelfDefinedInfo(
				context, 0)));
		defaultClient.post(
				context,
				url,
				headers.toArray(new Header[headers.size()]),
				params,
				null,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						SdkLog.info("Async_http", "post success. code="
								+ statusCode + ",result=" + responseString);
						if (callback != null) {
							callback.onSuccess(statusCode, responseString);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						SdkLog.warn("Async_http", "post failed:"
								+ responseString, error);
						// Only the first attempt (fallbackUrl null) can retry, so at most one
						// retry happens; when no IP is known yet, the error goes straight to the
						// callback.
						if (fallbackUrl == null && shouldRetryWithHttpDns(error, context)) {
							Pair<String, String> hostPair = resolveHostUrl(url);
							if (hostPair != null) {
								uploadWithFallback(data, context, params,
										callback, hostPair.first,
										hostPair.second);
							} else {
								if (callback != null) {
									callback.onError(statusCode, responseString,
											error);
								}
							}
						} else {
							if (callback != null) {
								callback.onError(statusCode, responseString,
										error);
							}
						}
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						if (totalSize != 4096) {
							if (callback != null) {
								callback.onProgress(bytesWritten, totalSize);
							}
						}
					}
				});
	}

	/**
	 * For example, /x/a.jpg becomes /x/a.jpg.tmp; commitTempFile strips the last four characters
	 * to rename it back.
	 */
	private static File tempFileOf(File origin) {
		return new File(origin.getPath() + ".tmp");
	}

	private static void commitTempFile(File temp) {
		String tempPath = temp.getPath();
		temp.renameTo(new File(tempPath.substring(0, tempPath.length()
				- ".tmp".length())));
	}

	public static void downloadFile(final Context context,
			final String fileUrl, final File target,
			final TransferCallback callback) {
		// If callbacks are already waiting for this URL, the new callback joins them and no second
		// request is made; its target is ignored, and it is notified when the first caller's
		// download ends. The check and the registration share one lock, so two callers cannot both
		// start a request.
		synchronized (downloadListeners)
		{
			Set<TransferCallback> listeners = downloadListeners.get(fileUrl); 
			if (listeners != null && !listeners.isEmpty())
			{
				addDownloadListener(fileUrl, callback);
				SdkLog.error("Async_http", "downloadFile has already started :fileUrl=" + fileUrl );
				return;
			}
			else
			{
				addDownloadListener(fileUrl, callback);
			}
		}
		if (Looper.myLooper() != null) {
			downloadWithFallback(context, fileUrl, target, callback, null, null);
		} else {
			ThreadHandlers.getDaemonHandler().post(new Runnable() {
				@Override
				public void run() {
					downloadWithFallback(context, fileUrl, target, callback, null,
							null);
				}
			});
		}
	}

	/**
	 * Downloads into target.tmp so that a partial file never sits at target; a 200 renames it into
	 * place. Each outcome that ends the download notifies all callbacks registered for fileUrl,
	 * not just callback, and removes the entry.
	 */
	private static void downloadWithFallback(final Context context,
			final String fileUrl, final File target,
			final TransferCallback callback, final String dns, final String fallbackUrl) {
		RequestParams params = new RequestParams();

		final String url = fallbackUrl != null ? fallbackUrl : fileUrl;

		List<Header> headers = new ArrayList<Header>();
		if (dns != null) {
			headers.add(new BasicHeader("Host", dns));
		}

		final File tempFile = tempFileOf(target);
		defaultClient.get(
				context,
				url,
				headers.toArray(new Header[headers.size()]),
				params,
				new FileAsyncHttpResponseHandler(tempFile) {
					@Override
					public void onSuccess(int code, Header[] headers, File responce) {
						switch (code) {
						case 200: {
							commitTempFile(tempFile);
							synchronized (downloadListeners)
							{
								Set<TransferCallback> listeners = getDownloadListeners(fileUrl);
								for (TransferCallback cb : listeners)
								{
									cb.onSuccess(code, responce.toString());
								}
								downloadListeners.remove(fileUrl);
								listeners.clear();
							}
						}
							break;
						// Any non-200 success code counts as an error, with the code as both the
						// message and the exception text.
						default: {
							tempFile.delete();
							synchronized (downloadListeners)
							{
								Set<TransferCallback> listeners = getDownloadListeners(fileUrl);
								for (TransferCallback cb : listeners)
								{
									cb.onError(code, Integer.toString(code),
											new Exception(Integer.toString(code)));
								}
								downloadListeners.remove(fileUrl);
								listeners.clear();
							}
						}
							break;
						}
					}

					@Override
					public void onFailure(int code, Header[] headers, Throwable error,
							File responce) {
						SdkLog.warn("Async_http", "get failed:" + code, error);
						if (fallbackUrl == null && shouldRetryWithHttpDns(error, context)) {
							// Resolves from the original fileUrl, so the retry keeps the listener
							// entry and the same temp file name; the partial temp file is removed
							// first.
							Pair<String, String> hostPair = resolveHostUrl(fileUrl);
							if (hostPair != null) {
								tempFile.delete();
								downloadWithFallback(context, fileUrl, target, callback, hostPair.first, hostPair.second);
							} else {
								tempFile.delete();
								synchronized (downloadListeners)
								{
									Set<TransferCallback> listeners = getDownloadListeners(fileUrl);
									for (TransferCallback cb : listeners)
									{
										cb.onError(code, Integer.toString(code), error);
									}
									downloadListeners.remove(fileUrl);
									listeners.clear();
								}
							}
						} else {
							tempFile.delete();
							synchronized (downloadListeners)
							{
								Set<TransferCallback> listeners = getDownloadListeners(fileUrl);
								for (TransferCallback cb : listeners)
								{
									cb.onError(code, Integer.toString(code), error);
								}
								downloadListeners.remove(fileUrl);
								listeners.clear();
							}
						}
					}
				});
	}

	/**
	 * A malformed URL gives an empty list, which resolveHostUrl treats as no match. The third part
	 * is everything after the first occurrence of the host.
	 */
	private static ArrayList<String> splitUrl(String url) {
		if (url == null) {
			return null;
		}
		ArrayList<String> result = new ArrayList<String>();
		try {
			URL urlPath = new URL(url);
			final String host = urlPath.getHost();
			result.add(urlPath.getProtocol() + "://");
			result.add(host);
			result.add(url.substring(url.indexOf(host) + host.length()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Retries only when the network is available and LinkdStatus reports a connection, and the
	 * error is an UnknownHostException or its message names one, as when it is wrapped.
	 */
	private static boolean shouldRetryWithHttpDns(Throwable error, Context context) {
		if (AppUtil.isNetworkAvailable(context) && LinkdStatus.isConnected()) {
			if (error instanceof UnknownHostException
					|| (!TextUtils.isEmpty(error.getMessage())
							&& error.getMessage().contains(
									"UnknownHostException"))) {
				Log.e("mark", "Http DNS error happened!");
				return true;
			}
		}
		return false;
	}

	public static String formatIpAddress(int ipAddress) {
		return android.text.format.Formatter.formatIpAddress(ipAddress);
	}
	
	private static String buildSelfDefinedInfo(Context context, int type) {
		String selfDefinedInfo = "";
		try {
			selfDefinedInfo += AppUtil.getClientInfo(context);
			selfDefinedInfo += "/";
			selfDefinedInfo += type;
			selfDefinedInfo += "/";
			selfDefinedInfo += AppUtil.formatDate(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selfDefinedInfo;
	}

	/**
	 * Names the file after AppUtil.hash(url), or after the Base64 of the url bytes if that hash is
	 * empty, inside the cache directory; the file need not exist.
	 */
	public static File getCacheFile(Context context, String url) {
		File cachedDirectory = FileUtils.getCacheDirectory(context);
		String hashName = AppUtil.hash(url);
		if (TextUtils.isEmpty(hashName)) {
			hashName = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
		}
		File file = new File(cachedDirectory, hashName);
		Log.d("mark", "cached file:" + file);
		return file;
	}

	/**
	 * Follows the same Looper rule as uploadBytes.
	 */
	public static void uploadCachedFile(final String url, final String dir,
			final String folder, final String hashName) {
		if (Looper.myLooper() != null) {
			uploadFileWithRename(url, dir, folder, hashName);
		} else {
			ThreadHandlers.getDaemonHandler().post(new Runnable() {
				@Override
				public void run() {
					uploadFileWithRename(url, dir, folder, hashName);
				}
			});
		}
	}
	
	/**
	 * Posts folder/hashName to url. On success the file is deleted, and on failure it is moved to
	 * dir/hashName; if the file cannot be attached, nothing is sent.
	 */
	private static void uploadFileWithRename(final String url,
			final String dir, final String folder, final String hashName) {
		RequestParams params = new RequestParams();
		final File file = new File(folder + File.separator + hashName);
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		defaultClient.post(url, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						SdkLog.info("Async_http", "post success. code="
								+ statusCode + ",result=" + responseString);
						file.delete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						SdkLog.warn("Async_http", "post failed:"
								+ responseString, error);
						file.renameTo(new File(dir + File.separator + hashName));
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}
				});
	}
}
