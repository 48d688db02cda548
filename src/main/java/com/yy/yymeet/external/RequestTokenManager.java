/*
 * Process-wide singleton that holds pending token requests from other apps and performs the token
 * fetch for the one being shown. Only insertRequest adds entries, and it replaces any existing
 * type-1 entry, so the list holds at most one type-1 request, which getActiveRequest returns.
 * Adding or removing a type-1 request starts RequestTokenFlagActivity, which uses getActiveRequest
 * to decide whether to continue. RequestTokenActivity reads the same request and calls
 * requestToken. Its listener passes the outcome to the request's callback, removes the request and
 * finishes the activity.
 */
package com.yy.yymeet.external;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.sdk.service.IGetAuthTokenListener;
import com.yy.sdk.util.AppUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class RequestTokenManager {
    private static final RequestTokenManager INSTANCE = new RequestTokenManager();

    private RequestTokenManager() {
    }

    public static RequestTokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only packageNames[0] is used; type 1 is the one value handled specially here; callback
     * receives a result code and a token string.
     */
    public static class TokenRequest {
        public String[] packageNames;
        public int type;
        public RequestTokenCallback callback;
    }

    /**
     * Created on the first insert; while null, every lookup reports nothing and removals do
     * nothing.
     */
    private List<TokenRequest> pendingRequests;

    /**
     * Scans from the end so the newest entry of the type wins; returns -1 when the list is null or
     * has no match.
     */
    private int indexOfType(int type) {
        if (pendingRequests != null) {
            for (int i = pendingRequests.size() - 1; i >= 0; i--) {
                if (pendingRequests.get(i).type == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void insertRequest(Context context, TokenRequest request) {
        if (request != null) {
            if (pendingRequests == null) {
                pendingRequests = new ArrayList<>();
            }
            // A new type-1 request takes the old one's slot, e.g. [type 2, old type 1] becomes
            // [type 2, new type 1]; the replaced request's callback is not called here.
            if (request.type == 1) {
                int index = indexOfType(request.type);
                if (index != -1) {
                    pendingRequests.set(index, request);
                } else {
                    pendingRequests.add(request);
                }
                // Argument 0 makes launchFlagActivity add FLAG_ACTIVITY_NEW_TASK, which lets a
                // non-activity context start it.
                launchFlagActivity(context, 0);
            } else {
                pendingRequests.add(request);
            }
        }
    }

    public void removeRequest(Context context, TokenRequest request) {
        // TokenRequest does not override equals, so matching is by identity; removing a request
        // twice launches the flag activity only the first time.
        if (pendingRequests != null && pendingRequests.contains(request)) {
            pendingRequests.remove(request);
            if (request.type == 1) {
                launchFlagActivity(context, 1);
            }
        }
    }

    public TokenRequest getActiveRequest() {
        if (pendingRequests != null) {
            for (TokenRequest request : pendingRequests) {
                if (request.type == 1) {
                    return request;
                }
            }
        }
        return null;
    }

    public void addRequest(Context context, TokenRequest request) {
        insertRequest(context, request);
    }

    public void launchRequestTokenActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, RequestTokenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Type 0 adds FLAG_ACTIVITY_NEW_TASK; any other value starts the activity with no flags, which
     * needs an activity context.
     */
    public void launchFlagActivity(Context context, int type) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, RequestTokenFlagActivity.class);
            if (type == 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void requestToken(final BaseActivity activity, final TokenRequest request) {
        // Requests of another type, or a null activity, are ignored without a callback.
        if (request != null && request.type == 1 && activity != null) {
            activity.showBlockingProgress();
            // The token is asked for the first package together with that package's encoded
            // signature; progress stays up until the listener answers.
            UserOutlets.getAuthTokenFor(request.packageNames[0], AppUtil.encodeSignature(AppUtil.getPackageSignature(
                    activity, request.packageNames[0])),
                    new IGetAuthTokenListener() {
                        @Override
                        public IBinder asBinder() {
                            // No binder backs this listener object.
                            return null;
                        }

                        @Override
                        public void onTokenReceived(final int result, final String token, final int
                                cmdSeq) throws RemoteException {
                            // Listener methods may be called off the UI thread, so all dialog,
                            // toast and finish work is posted to the activity's UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.callback != null) {
                                        try {
                                            // The callback gets cmdSeq and the token; the result
                                            // argument is not forwarded.
                                            request.callback.onResult(cmdSeq, token);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    activity.dismissBlockingProgress();
                                    // Removing the request before finish means
                                    // RequestTokenActivity's onDestroy finds accepted set and
                                    // reports no cancel.
                                    removeRequest(activity, request);
                                    activity.finish();
                                }
                            });
                        }

                        @Override
                        public void onError(final int error) throws RemoteException {
                            activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // For error 13 the request stays pending and the
                                            // screen stays open; only a toast is shown, its text
                                            // chosen by whether the network is available.
                                            if (error == 13) {
                                                activity.dismissBlockingProgress();
                                                if (!AppUtil.isNetworkAvailable(activity)) {
                                                    Toast.makeText(activity, R.string
                                                            .login_error_network_unavailable, Toast
                                                            .LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(activity, 2131231828, Toast
                                                            .LENGTH_LONG).show();
                                                }

                                            } else {
                                                // Any other error code goes to the callback with a
                                                // null token, followed by the same teardown as on
                                                // success.
                                                if (request.callback != null) {
                                                    try {
                                                        request.callback.onResult(error, null);
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                activity.dismissBlockingProgress();
                                                removeRequest(activity, request);
                                                activity.finish();
                                            }
                                        }
                                    }

                            );
                        }
                    }

            );
        }


    }

}
