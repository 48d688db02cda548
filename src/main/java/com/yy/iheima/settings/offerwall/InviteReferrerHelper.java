/*
 * Sends a stored inviter id to the service and retries after failures. sendPendingReferrer binds
 * the id with the reward credits. Success replaces the id with "added" and clears the pending
 * flag; failure sets the flag and increments an attempt counter.
 */
package com.yy.iheima.settings.offerwall;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.invite.InviteFriendsManager;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.service.IResultListener;

public class InviteReferrerHelper {

	public static void submitInviteReferrer(final Context context) {
		sendPendingReferrer(context);
	}

	public static void submitPendingReferrerIfNeeded(final Context context) {
		// Retries only when the last attempt failed, the counter is at most 5 and a network is
		// available.
		if (AppPrefs.isPreKeyInviteResult(context)) {
			if (AppPrefs.getPreKeyInviteRequestTime(context) <= 5) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					sendPendingReferrer(context);
				}
			}
		}
	}

	private static void sendPendingReferrer(final Context context) {
		try {
			final String refferrur = AppPrefs.getInvideUid(context);
			// An empty id or the "added" marker means there is nothing to send, which stops repeat
			// submissions after a success.
			if ((!TextUtils.isEmpty(refferrur)) && !"added".equals(refferrur)) {
				UserOutlets.bindHuanjuId(refferrur,
						InviteFriendsManager.getRewardCredits(),
						new IResultListener() {
							@Override
							public void onSuccess() throws RemoteException {
								AppPrefs.setInvideUid(context, "added");
								AppPrefs.setPreKeyInviteResult(context, false);
							}

							@Override
							public void onError(int err) throws RemoteException {
								AppPrefs.setPreKeyInviteResult(context, true);
								AppPrefs.incrementPreKeyInviteRequestTime(context);
							}

							@Override
							public IBinder asBinder() {
								return null;
							}
						});

			}
		} catch (YYServiceUnboundException e) {

			e.printStackTrace();
		}
	}

}
