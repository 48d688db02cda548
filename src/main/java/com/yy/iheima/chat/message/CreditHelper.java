/*
 * Asks the server to add credits and reports the outcome on the UI thread. When the context is a
 * TimelineActivity, a progress message is shown before the request and dismissed in both the
 * success and the error path. On success the returned credit count goes into a reward dialog and a
 * preference flag and a report are recorded. On error a toast is shown.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.widget.Toast;

import com.cmcm.infoc.report.TextoneTeamReport;
import com.cmcm.reward.dialog.RewardDialogFactory;
import com.cmcm.xiaohao.request.AddCreditsRequest;
import com.cmcm.xiaohao.request.BaseRequest;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.R;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditHelper {
    public static void requestCredit(final Context context) {
        // A null context is only logged; execution continues.
        if (context == null) {
            SdkLog.error("TeamMsgHelper", "verifyToGetCredit fail: mContext== null");
        }
        // Only TimelineActivity gets the progress message; other contexts get no visible waiting
        // state.
        if (context instanceof TimelineActivity) {
            ((TimelineActivity)context).showProgressMessageSafely(R.string.chat_team_add_credit_tips);
        }
        new AddCreditsRequest(new BaseRequest.Callback() {

            @Override
            public void onSuccess(JSONObject json) {
                int resultNumber = 0;
                try {
                    // If "credits" is missing or not an int, the exception is printed and 0 is
                    // passed to the reward dialog.
                    resultNumber = json.getInt("credits");
                    SdkLog.warn("TeamMsgHelper", "onSuccess: credits = " + resultNumber);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                final int credits = resultNumber;
                // The network callback may not run on the UI thread, so dialog work is posted to
                // the UI handler.
                ThreadHandlers.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof TimelineActivity) {
                            ((TimelineActivity)context).dismissProgressDialog();
                        }
                        // The dialog is shown on the currently resumed activity rather than the
                        // context passed in, with 13 passed through unchanged.
                        RewardDialogFactory.show(BaseActivity.resumedActivity, 13, credits);
                    }
                });
                // These two calls run on the callback's own thread, right after the post and
                // possibly before the dialog appears.
                AppPrefs.setCallForwardAwardClick(true);
                TextoneTeamReport.report((byte) 5);
            }

            @Override
            public void onError(int errCode, Object cause) {
                // Only the error code is logged; the cause object is not used.
                SdkLog.error("TeamMsgHelper", "verifyToGetCredit onFail: errCode = " + errCode);
                ThreadHandlers.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof TimelineActivity) {
                            ((TimelineActivity)context).dismissProgressDialog();
                        }
                        // The toast uses the given context while its text is read through the
                        // application context.
                        Toast.makeText(context, MyApplication.getAppContext().getString(R.string.str_sent_text_bomb_txt),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).doRequest();
    }
}
