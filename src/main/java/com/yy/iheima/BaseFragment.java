/*
 * Base fragment that holds back activity results until the YY service connection is bound, and
 * provides shared dialog and permission plumbing. When the activity is created, it posts delivery
 * of any held result to the main thread if already bound; otherwise it registers as a connection
 * listener and starts binding. onActivityResult handles a result at once when bound and otherwise
 * stores it in pendingResult, which onConnectionChanged later delivers. Subclasses override
 * handleActivityResult to receive results on either path.
 */
package com.yy.iheima;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.permission.EasyPermissions;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.widget.dialog.BaseAlertDialog;
import com.yy.iheima.widget.dialog.CommonAlertDialog;

import java.util.List;

public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks, YYGlobals.ConnectionListener {
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected BaseAlertDialog dialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (YYGlobals.isBound()) {
            // Posted rather than called directly, so delivery runs on a later main-loop turn; the
            // activity check skips it if the fragment was detached in the meantime.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        deliverPendingResult();
                    }
                }
            });
        } else {
            YYGlobals.addListener(this);
            // getActivity() is non-null here because onActivityCreated runs while the fragment is
            // attached.
            YYGlobals.bind(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When unbound, only the latest result is held; a second result arriving before binding
        // replaces the first.
        if (YYGlobals.isBound()) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            // kept until the service is bound
            pendingResult = new PendingResult();
            pendingResult.requestCode = requestCode;
            pendingResult.resultCode = resultCode;
            pendingResult.data = data;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view by default; subclasses with a UI override this.
        return null;
    }


    @Override
    public void onDestroy() {
        // Unregisters in case binding never completed, since onConnectionChanged removes the
        // listener only when it fires.
        YYGlobals.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass runs only on API levels up to HONEYCOMB; on newer levels the superclass
        // does not write the fragment's saved state.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Reacts to a single change. The listener is removed first; then a successful bind
        // delivers any held result, and a failed one throws IllegalStateException.
        YYGlobals.removeListener(this);
        if (connected) {
            if (getActivity() != null) {
                deliverPendingResult();
            }
        } else {
            throw new IllegalStateException("fail to bind YY service");
        }
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void deliverPendingResult() {
        // Clearing after delivery makes repeated calls a no-op, so the posted runnable and the
        // connection callback cannot both deliver the same result.
        if (pendingResult != null) {
            handleActivityResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
            pendingResult = null;
        }
    }

    static class PendingResult {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    private PendingResult pendingResult;

    @Override
    public void onPermissionsGranted(int permCode, List<String> perms) {/*do nothing*/}

    @Override
    public void onPermissionsDenied(int permCode, List<String> perms) {/*do nothing*/}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to EasyPermissions with this fragment as the callbacks; the
        // grant and deny hooks here ignore it unless overridden.
        EasyPermissions.z(requestCode, permissions, grantResults, this);
    }

    public void onPrepareUi() { /*do nothing*/}


    public void onDataReady() {
        /*do nothing*/
    }

    public void dismissDialog() {
        // Dropping the reference makes the next showDialog build a fresh dialog.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Reuses one dialog: the first call creates a CommonAlertDialog, and later calls change its
     * text. Both buttons share onClickListener. If dialog holds another BaseAlertDialog type,
     * nothing is shown.
     */
    public void showDialog(CharSequence message, int defMsgId, int leftBtnMsgId,
                           View.OnClickListener onClickListener) {
        if (getActivity() == null) {
            return;
        }
        if (dialog == null) {
            dialog = new CommonAlertDialog(getActivity());
        }
        if (dialog instanceof CommonAlertDialog) {
            CommonAlertDialog commonAlertDialog = (CommonAlertDialog) dialog;
            commonAlertDialog.setMessage(message);
            commonAlertDialog.setPositiveButton(defMsgId, onClickListener);
            commonAlertDialog.setNegativeButton(leftBtnMsgId, onClickListener);
            dialog.show();
        }
    }
}
