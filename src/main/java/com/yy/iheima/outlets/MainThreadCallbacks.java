/*
 * Delivers results from service listeners and callbacks onto the Android main thread. Most post
 * methods capture their arguments in final variables, wrap one listener call in a Runnable and
 * post it to a single Handler bound to the main Looper, so the listener runs later on the UI
 * thread rather than on the caller's thread. A null listener is dropped before posting, except in
 * the two unread methods, which always post and check the sink inside the Runnable. Where the
 * listener call is wrapped in a try block, a RemoteException is printed and swallowed, so it never
 * reaches the caller. postSingleCode is the one method that calls its listener synchronously.
 */
package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.cmcm.request.CMResultListener;
import com.cmcm.request.IGetSpecificUserInfoResultListener;
import com.yy.sdk.dialback.HostRsp;
import com.yy.sdk.dialback.ICallbackCreditListener;
import com.yy.sdk.dialback.ICallbackPullResListener;
import com.yy.sdk.dialback.QueryTelRateResListener;
import com.yy.sdk.module.advert.AdvertCallback;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.module.appuser.UserQueryListener;
import com.yy.sdk.module.appuser.UserQueryCallback;
import com.yy.sdk.module.buddy.DeltaImportCallback;
import com.yy.sdk.module.msg.PullHistoryMsgListener;
import com.yy.sdk.module.unread.UnreadSink;
import com.yy.sdk.proto.dialback.RateInfo;
import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.IGetAuthTokenListener;
import com.yy.sdk.service.IIntResultListener;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.IQueryNotOnLineTimeListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.update.UpdateCallback;
import com.yy.sdk.util.SdkLog;

import java.util.List;
import java.util.Map;

public class MainThreadCallbacks {

    /**
     * Created once, when the class loads, on the main Looper. Posts from any thread are queued on
     * the UI thread in the order they were posted. A post made from the main thread still runs
     * later, after the current message finishes, not inline.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Failure path paired with postServiceSuccess for the same listener type. With a null listener
     * nothing is queued and reasonCode is discarded.
     */
    public static void postServiceError(final IIntResultListener listener, final int reasonCode) {
        if (listener != null) {
            // The Runnable reads the final parameters, so it sees the values passed now even
            // though it runs after this method has returned.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onFailure(reasonCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Success path for IIntResultListener; result reaches onSuccess unchanged on the main thread.
     */
    public static void postServiceSuccess(final IIntResultListener listener, final int result) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onSuccess(result);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * This reports a login failure: state and extra go to onLoginFailure. postServiceDone is the
     * matching success path.
     */
    public static void postServiceMessage(final ILoginResultListener listener, final int state,
                                          final String extra) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onLoginFailure(state, extra);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Signals login success with no payload; failures go through postServiceMessage instead.
     */
    public static void postServiceDone(final ILoginResultListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onLoginSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Folds both outcomes into one call. success true calls onSuccess and ignores reason; false
     * calls onError(reason). For example, (listener, false, 5) results in onError(5) on the main
     * thread.
     */
    public static void postServiceStatus(final IResultListener listener, final boolean success,
                                         final int reason) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The branch is taken inside run(), so success is read from the captured
                        // value at post time, not re-evaluated later.
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onError(reason);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Carries only a code, to onResultCode; postRequestMessage is the variant that also carries a
     * message.
     */
    public static void postRequestCode(final CMResultListener listener, final int code) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onResultCode(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Both code and msg are forwarded to onOpSuccess; this method does not check the code for
     * failure.
     */
    public static void postRequestMessage(final CMResultListener listener, final int code,
                                          final String msg) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onOpSuccess(code, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * This reports failure: parNum is passed to onFailure. postRequestStatusDetail delivers the
     * full result to onUserInfo.
     */
    public static void postRequestStatus(final IGetSpecificUserInfoResultListener listener,
                                         final int parNum) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onFailure(parNum);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Forwards parNum, tag, call and api in that order to onUserInfo, so the argument order at
     * call sites must match the listener's.
     */
    public static void postRequestStatusDetail(
            final IGetSpecificUserInfoResultListener listener, final int parNum,
            final String tag, final int call, final String api ) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onUserInfo(parNum, tag, call, api);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // Called directly on the caller's thread, not posted to the main handler
    public static void postSingleCode(final IQueryNotOnLineTimeListener listener, final int result) {
        // Because the listener runs synchronously, the caller blocks until onFailure returns.
        // Every Exception from it is printed and swallowed, not only RemoteException.
        if (listener != null) {
            try {
                listener.onFailure(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failure path for user info fetches; postUserInfoMaps is the success path.
     */
    public static void postUserInfoCode(final UserInfoCallback callback, final int result) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onFetchFailed(result);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The Runnable captures the uids and results arrays themselves, not copies. Changes the caller
     * makes before the main thread runs the Runnable are seen by the callback, and array lengths
     * are not compared.
     */
    public static void postUserInfoMaps(final UserInfoCallback callback, final int[] uids,
                                        final AppUserInfoMap[] results) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onUserInfoFetched(uids, results);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * UserQueryListener and UserQueryCallback both expose onQueryFailed. This method serves the
     * listener type, and postUserQueryCode serves the callback type.
     */
    public static void postUserUidCode(final UserQueryListener callback, final int code) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onQueryFailed(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * ids and results go to onQueryResult as given; neither array is inspected here.
     */
    public static void postUserQueryLists(final UserQueryListener callback, final long[] ids,
                                          final int[] results) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onQueryResult(ids, results);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Failure path for UserQueryCallback; postUserQueryResult is its success path.
     */
    public static void postUserQueryCode(final UserQueryCallback callback, final int code) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onQueryFailed(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The four arrays are passed through unchecked, as in postUserQueryLists.
     */
    public static void postUserQueryResult(final UserQueryCallback callback, final long[] ids,
                                           final int[] uids, final int[] types,
                                           final long[] values) {
        // With a null callback the four arrays are discarded and nothing is queued.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onQueryResult(ids, uids, types, values);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Success path for advert fetches; the adverts array is handed over as is, including when it
     * is null or empty.
     */
    public static void postAdverts(final AdvertCallback callback, final AdvertInfo[] adverts) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onFetchSuccess(adverts);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Failure path for AdvertCallback, delivering only the code to onFetchFailed.
     */
    public static void postAdvertCode(final AdvertCallback callback, final int code) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onFetchFailed(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Forwards the token with its seqId and expireTs unchanged. No expiry arithmetic happens here,
     * so interpreting expireTs is left to the listener.
     */
    public static void postBoundMessage(final IGetAuthTokenListener listener, final int seqId,
                                        final String accessToken, final int expireTs) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onTokenReceived(seqId, accessToken, expireTs);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Error path for token requests; the listener gets only the code, not the seqId of the failed
     * request.
     */
    public static void postBoundCode(final IGetAuthTokenListener listener, final int code) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onError(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * countThisMonth and total are passed to onCreditChanged in that order. Both are plain ints,
     * so a swapped pair at a call site is not detected here.
     */
    public static void postDialbackPair(final ICallbackCreditListener listener,
                                        final int countThisMonth, final int total) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onCreditChanged(countThisMonth, total);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Credit error path for the same listener type; reason goes to onCreditError.
     */
    public static void postDialbackStatus(final ICallbackCreditListener listener,
                                          final int reason) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onCreditError(reason);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * subResSize is forwarded as given rather than taken from subRes.size(), and the raw Map is
     * passed through untyped. The method does not compare the two.
     */
    public static void postDialbackResult(final ICallbackPullResListener listener, final int total,
                                          final int totalSucceed, final int begin,
                                          final int subResSize, final Map subRes) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPullResult(total, totalSucceed, begin, subResSize, subRes);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Pull error path for ICallbackPullResListener, paired with postDialbackResult.
     */
    public static void postDialbackCode(final ICallbackPullResListener listener, final int result) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPullError(result);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Forwards total, host, port and the raw list to onHostRsp without checking any of them.
     */
    public static void postDialbackList(final HostRsp listener, final int total, final String host,
                                        final int port, final List list) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onHostRsp(total, host, port, list);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void postHistoryPulled(final PullHistoryMsgListener listener, final long buddyId,
                                         final long msgStartId, final int count, final int remain) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The verbose log runs on the main thread before delivery, so it is written
                    // even if the listener call then fails.
                    SdkLog.verbose("TimelineFragment", "notifyPullHistroyMsgSuccess count(" + count
                            + ") remain(" + remain + ")");
                    try {
                        listener.onPullMessages(buddyId, msgStartId, count, remain);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Ends a history pull with a code, sent through onPullFinished rather than an error-specific
     * method.
     */
    public static void postMsgCode(final PullHistoryMsgListener listener, final int code) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onPullFinished(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Success path for DeltaImportCallback; the flag goes to onSuccess.
     */
    public static void postBuddyFlag(final DeltaImportCallback listener, final boolean flag) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onSuccess(flag);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Failure path for DeltaImportCallback; code goes to onFailed.
     */
    public static void postBuddyCode(final DeltaImportCallback listener, final int code) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onFailed(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Unlike most methods above, this always posts, even with a null sink. The null case is
     * handled later on the main thread.
     */
    public static void postUnreadUpdate(final UnreadSink sink, final int unreadCount, final long[] contactIds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null sink only produces a verbose log line with the count, and contactIds is
                // dropped.
                if (sink == null) {
                    SdkLog.verbose("textone-app", "UnreadListenerWrapper update w/o UI ->" + unreadCount);
                }
                else {
                    sink.onUnreadChanged(unreadCount, contactIds);
                }
            }
        });
    }

    /**
     * Posts unconditionally, like postUnreadUpdate. The try block guards only the log call in the
     * null-sink branch.
     */
    public static void postUnreadReset(final UnreadSink sink) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sink == null) {
                    try {
                        SdkLog.verbose("textone-app", "UnreadListenerWrapper reset w/o UI");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    sink.onUnreadCleared();
                }
            }
        });
    }

    /**
     * queryPhones, rateTypes, currency and the rateInfos map reach onTelRates untouched; no lookup
     * into rateInfos happens here.
     */
    public static void postRateInfo(final QueryTelRateResListener listener,
                                    final String[] queryPhones, final int[] rateTypes, final String currency,
                                    final Map<String, RateInfo> rateInfos) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onTelRates(queryPhones, rateTypes, currency, rateInfos);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Error path for rate queries, paired with postRateInfo.
     */
    public static void postRateCode(final QueryTelRateResListener listener, final int code) {
        if (listener != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        listener.onTelRateError(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * code, updateVersion and libUpdates go through as given, so deciding what the code means is
     * left to onCheckUpdateResult.
     */
    public static void postUpdateInfo(final UpdateCallback callback, final int code,
                                      final int updateVersion, final SDKUpdateLibInfo[] libUpdates) {
        if (callback != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        callback.onCheckUpdateResult(code, updateVersion, libUpdates);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Failure path for update checks; only the code reaches onCheckUpdateFailed.
     */
    public static void postUpdateCode(final UpdateCallback callback, final int code) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onCheckUpdateFailed(code);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
