/*
 * Fetches user profiles through UserOutlets and delivers them on the main thread. One lazily
 * created instance holds the first context it was given and a handler for the main looper. The
 * collection overload copies uids into an array under the collection's lock, then calls the array
 * overload, which requests all columns. The remote callback turns each uid and info pair into a
 * ContactInfoStruct, builds a map keyed by uid, and posts success or failure to the caller's
 * callback, which may be null.
 */
package com.yy.iheima.outlets;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.module.appuser.ContactColumns;
import com.yy.sdk.module.appuser.PrivacyDataEncoder;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public class UserInfoFetcher {
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * instance.
	 */
	private static volatile UserInfoFetcher instance;
	private Context context;
	private Handler mainHandler;

	public interface UserInfoCallback {
		void onFetchFailed();

		void onFetchSuccess(HashMap<Integer, ContactInfoStruct> hashMap);
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static UserInfoFetcher getInstance(Context context) {
		if (instance == null) {
			synchronized (UserInfoFetcher.class) {
				if (instance == null) {
					instance = new UserInfoFetcher(context);
				}
			}
		}
		return instance;
	}

	private UserInfoFetcher(Context context) {
		this.context = context;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	public void fetchUserInfo(Collection<Integer> uids, final UserInfoCallback callback) throws YYServiceUnboundException {
		int[] idArray;
		// Locking on uids keeps size and iteration consistent only if other writers synchronize on
		// the same collection. A null element throws when intValue is called on it.
		synchronized (uids) {
			idArray = new int[uids.size()];
			int i = 0;
			for (Integer id : uids) {
				idArray[i] = id.intValue();
				i++;
			}
		}
		fetchUserInfo(idArray, callback);
	}

	public void fetchUserInfo(final int[] uids, final UserInfoCallback callback) throws YYServiceUnboundException {
		if (DebugHelper.enabled) {
			SdkLog.info("textone-app", "pull user for uids:" + Arrays.toString(uids));
		}
		UserOutlets.fetchUserInfos(uids, ContactColumns.allColumns, new com.yy.sdk.module.appuser.UserInfoCallback() {
			public IBinder asBinder() {
				return null;
			}

			public void onUserInfoFetched(int[] uids, AppUserInfoMap[] userInfo) throws RemoteException {
				if (uids == null || userInfo == null) {
					UserInfoFetcher.this.mainHandler.post(new Runnable() {
						public void run() {
							if (callback != null) {
								callback.onFetchFailed();
							}
						}
					});
					return;
				}
				final HashMap<Integer, ContactInfoStruct> map = new HashMap();
				// This assumes userInfo is at least as long as uids; a shorter array throws
				// ArrayIndexOutOfBoundsException. If a uid appears twice, the later entry replaces
				// the earlier one in the map.
				for (int i = 0; i < uids.length; i++) {
					ContactInfoStruct contactInfoStruct = PrivacyDataEncoder.toContactInfo(UserInfoFetcher.this.context, uids[i], userInfo[i]);
					map.put(Integer.valueOf(uids[i]), contactInfoStruct);
					if (DebugHelper.enabled) {
						SdkLog.info("textone-app", "[user info]uid:" + uids[i] + " => " + contactInfoStruct);
					}
				}
				UserInfoFetcher.this.mainHandler.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onFetchSuccess(map);
						}
					}
				});
			}

			public void onFetchFailed(int resCode) throws RemoteException {
				UserInfoFetcher.this.mainHandler.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onFetchFailed();
						}
					}
				});
			}
		});
	}
}
