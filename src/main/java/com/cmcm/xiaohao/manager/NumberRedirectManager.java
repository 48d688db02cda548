/*
 * Fetches, changes and caches a user's number-redirect settings through one shared RequestSender.
 * Every request goes through wrapResponseCallback, which turns a server result code of 0 into
 * onSuccess with the response body and any other code into onFailure. Info and switch responses
 * are parsed with Gson, and the raw JSON is written to the UI shared preferences under a key tied
 * to the current cmUid. loadRedirectInfo and getRates2 later read that key back. The activate and
 * update calls, once they succeed, chain a fresh info request, so the caller receives both the
 * requested switch state and the reloaded info.
 */
package com.cmcm.xiaohao.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.bean.NumberRedirectInfo;
import com.cmcm.request.RequestSender;
import com.google.gson.Gson;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.PrefNames;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.util.SdkLog;

public class NumberRedirectManager {

    /**
     * singleton instance
     */
    private static volatile NumberRedirectManager instance;
    /**
     * request client
     */
    private final RequestSender requestClient;

    /**
     * operation result callback
     */
    public interface OpCallback<T> {
        /**
         * Called by wrapResponseCallback. On success the code is always 0 and the body is the
         * response text, or empty when the response is not an ApiResponse.
         */
        void onSuccess(int type, T extra);

        /**
         * Receives the non-zero server result code unchanged.
         */
        void onFailure(int type);
    }

    /**
     * Failure carries no result code; the code is only logged before onFailure is called.
     */
    public interface InfoCallback {
        void onSuccess(NumberRedirectInfo numberRedirectInfo);

        void onFailure();
    }

    /**
     * onSuccess echoes the value the caller asked for, not a value read from the response.
     */
    public interface SwitchCallback {
        void onSuccess(boolean isOn);

        void onFailure();
    }

    /**
     * Used by the activate and update calls. onError reports a failed change with its server code,
     * while onFailure reports only that the follow-up info reload failed.
     */
    public interface NumberRedirectCallback {
        void onInfoLoaded(NumberRedirectInfo numberRedirectInfo);

        void onSwitchChanged(boolean isOn);

        void onError(int type);

        void onFailure();
    }

    /**
     * number redirect manager
     *
     * @param context context
     */
    private NumberRedirectManager(Context context) {
        requestClient = new RequestSender(context);
    }

    /**
     * get instance
     *
     * @return the shared instance
     */
    public static NumberRedirectManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (NumberRedirectManager.class) {
                if (instance == null) {
                    // Uses the application context, so the singleton is not built from any
                    // caller's own context.
                    instance = new NumberRedirectManager(MyApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * make request for call redirect info
     *
     * @param infoCallback callback
     */
    public void requestNumberRedirectInfo(final InfoCallback infoCallback) {
        // The body is saved to preferences before the callback runs, so loadRedirectInfo already
        // returns the new info by the time onSuccess is called.
        requestClient.requestContacts(wrapResponseCallback(new OpCallback<String>() {

            @Override
            public void onSuccess(int resultCode, String data) {
                final NumberRedirectInfo numberRedirectInfo = saveRedirectInfo(data);
                SdkLog.warn("NumberRedirect", "requestNumberRedirectInfo, onOpSuccess");
                if (infoCallback != null) {
                    infoCallback.onSuccess(numberRedirectInfo);
                }
            }

            @Override
            public void onFailure(int errCode) {
                SdkLog.error("NumberRedirect", "requestNumberRedirectInfo, onOpFailed reason =" + " " + errCode);
                if (infoCallback != null) {
                    infoCallback.onFailure();
                }
            }
        }));
    }

    /**
     * make request for activating call redirect
     *
     * @param isNormal         is_normal flag
     * @param newRedirectNum   newRedirectNum
     * @param oldRedirectNum   oldRedirectNum
     * @param redirectCallback callback
     */
    public void requestActiveNumberRedirect(final boolean isNormal, String newRedirectNum,
                                            String oldRedirectNum, final NumberRedirectCallback redirectCallback) {

        // On success the response is not parsed. Instead the full info is reloaded with
        // requestNumberRedirectInfo, which also refreshes the cached copy.
        requestClient.requestBoolItem(isNormal, newRedirectNum, oldRedirectNum,
                wrapResponseCallback(new OpCallback<String>() {
                    @Override
                    public void onSuccess(int resultCode, String data) {
                        SdkLog.warn("NumberRedirect", "requestActiveNumberRedirect, onOpSuccess");
                        requestNumberRedirectInfo(new InfoCallback() {
                            @Override
                            public void onSuccess(NumberRedirectInfo numberRedirectInfo) {
                                if (redirectCallback != null) {
                                    redirectCallback.onInfoLoaded(numberRedirectInfo);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (redirectCallback != null) {
                                    redirectCallback.onFailure();
                                }
                            }
                        });

                        // Called right after the reload is started, without waiting for it, so
                        // callers cannot assume onInfoLoaded arrives before onSwitchChanged. The
                        // reported state is the isNormal argument, not server data.
                        if (redirectCallback != null) {
                            redirectCallback.onSwitchChanged(isNormal);
                        }
                    }

                    @Override
                    public void onFailure(int errCode) {
                        SdkLog.error("NumberRedirect", "requestActiveNumberRedirect, onOpFailed reason = " + errCode);
                        if (redirectCallback != null) {
                            // The server result code is passed through here, while onFailure is
                            // reserved for a failed reload.
                            redirectCallback.onError(errCode);
                        }
                    }
                }));
    }

    /**
     * update number redirect number
     *
     * @param isNormal         is_normal flag
     * @param newRedirectNum   newRedirectNum
     * @param oldRedirectNum   oldRedirectNum
     * @param redirectCallback callback
     */
    public void requestUpdateNumberRedirect(final boolean isNormal, String newRedirectNum,
                                            String oldRedirectNum, final NumberRedirectCallback redirectCallback) {

        // Same flow as requestActiveNumberRedirect, but sent with requestBoolItemAlt. The success
        // path again reloads the info and reports isNormal.
        requestClient.requestBoolItemAlt(isNormal, newRedirectNum, oldRedirectNum,
                wrapResponseCallback(new OpCallback<String>() {
                    @Override
                    public void onSuccess(int resultCode, String data) {
                        SdkLog.warn("NumberRedirect", "requestUpdateNumberRedirect, onOpSuccess");
                        requestNumberRedirectInfo(new InfoCallback() {
                            @Override
                            public void onSuccess(NumberRedirectInfo numberRedirectInfo) {
                                if (redirectCallback != null) {
                                    redirectCallback.onInfoLoaded(numberRedirectInfo);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (redirectCallback != null) {
                                    redirectCallback.onFailure();
                                }
                            }
                        });

                        if (redirectCallback != null) {
                            redirectCallback.onSwitchChanged(isNormal);
                        }
                    }

                    @Override
                    public void onFailure(int errCode) {
                        SdkLog.error("NumberRedirect", "requestUpdateNumberRedirect, onOpFailed reason = " + errCode);
                        if (redirectCallback != null) {
                            redirectCallback.onError(errCode);
                        }
                    }
                }));
    }

    /**
     * make request for setting the number redirect switch
     *
     * @param isOn           isOn
     * @param switchCallback callback
     */
    public void requestSetNumberRedirectSwitch(final boolean isOn, final SwitchCallback switchCallback) {
        // The switch response body is cached as the redirect info, replacing whatever
        // requestNumberRedirectInfo stored last.
        requestClient.requestSwitch(isOn, wrapResponseCallback(new OpCallback<String>() {
            @Override
            public void onSuccess(int resultCode, String data) {
                saveRedirectInfo(data);
                SdkLog.warn("NumberRedirect", "requestSetNumberRedirectSwitch, onOpSuccess");
                if (switchCallback != null) {
                    switchCallback.onSuccess(isOn);
                }
            }

            @Override
            public void onFailure(int errCode) {
                SdkLog.error("NumberRedirect", "requestSetNumberRedirectSwitch, onOpFailed reason = " + errCode);
                if (switchCallback != null) {
                    switchCallback.onFailure();
                }
            }
        }));
    }

    /**
     * Reads the rate from the cached info only, so it reflects the last saved response and sends
     * no request.
     */
    public int getRates2() {
        NumberRedirectInfo info = loadRedirectInfo();
        return info.getRates();

    }

    /**
     * save redirect info
     *
     * @param json config json
     * @return NumberRedirectInfo
     */
    private NumberRedirectInfo saveRedirectInfo(String json) {
        // Parsing runs before the write, so a body Gson cannot parse throws here and leaves the
        // stored copy unchanged.
        Gson gson = new Gson();
        NumberRedirectInfo numberRedirectInfo = gson.fromJson(json, NumberRedirectInfo.class);
        final Context appContext = MyApplication.getAppContext();

        final SDKUserData userData = new SDKUserData(appContext);
        // The key is per user. For cmUid 42 it is number_redirect_info_42, so switching accounts
        // does not read another account's cached info.
        final String prefKey = "number_redirect_info_" + userData.cmUid;

        // Stores the raw JSON string rather than a re-serialized object. commit() writes
        // synchronously before returning.
        appContext.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit().putString(prefKey, json).commit();
        return numberRedirectInfo;

    }

    /**
     * load redirect info
     *
     * @return NumberRedirectInfo
     */
    public NumberRedirectInfo loadRedirectInfo() {
        final Context appContext = MyApplication.getAppContext();

        final SDKUserData userData = new SDKUserData(appContext);
        final String prefKey = "number_redirect_info_" + userData.cmUid;

        String json = appContext.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getString(prefKey, "");
        // Returns null when no entry exists for this cmUid or the stored string is empty.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, NumberRedirectInfo.class);

    }

    /**
     * wraps an operation callback into a server response callback
     *
     * @param opCallback callback object
     * @return response callback
     */
    public static ResponseCallback wrapResponseCallback(final OpCallback opCallback) {
        return new ResponseCallback() {
            @Override
            public void onServerResponse(int resultCode, Object data) {
                // Only 0 counts as success. Any other code, negative or positive, goes to
                // onFailure unchanged.
                if (resultCode == 0) {
                    // With a null opCallback, the response is dropped in both branches.
                    if (opCallback != null) {
                        // Stays empty when data is null or not an ApiResponse; otherwise the
                        // ApiResponse body is passed on.
                        String body = "";
                        if (data instanceof ApiResponse) {
                            body = ((ApiResponse) data).getBody();
                        }
                        opCallback.onSuccess(resultCode, body);
                    }
                } else {
                    if (opCallback != null) {
                        opCallback.onFailure(resultCode);
                    }
                }
            }
        };
    }
}
