/*
 * Turns off URLConnection caching by default across the process: setDefaultUseCaches changes a
 * default shared by all URLConnection instances, so building one throwaway connection is enough.
 */
package com.yy.sdk.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import sg.bigo.svcapi.log.LogHelper;

public class NoCacheUrlConnection extends URLConnection {

	protected NoCacheUrlConnection(URL url) {
		super(url);
		setDefaultUseCaches(false);
	}

	@Override
	public void connect() throws IOException {
		// Do nothing
	}

	/** 禁用URLConnection的缓存 */
	public static void disableUrlCache() {
		try {
			// The jar URL is only needed to construct an instance; it is never opened, because
			// connect does nothing.
			URL url = new URL("jar:file://dummy.jar!/");
			URLConnection urlConnection = new NoCacheUrlConnection(url);
			urlConnection.connect();
		} catch (MalformedURLException e) {
			LogHelper.verbose("mark", "URLConnectionNoCache", e);
		} catch (IOException e) {
			LogHelper.verbose("mark", "URLConnectionNoCache", e);
		}	
	}
}
