/*
 * Shows the dialogs that lead a user toward renting a number. showBindDialog asks for confirmation
 * and reports how the user answered. On confirm, showDialogByVersion compares the user's dial-back
 * credit with the rate from NumberManager. With too little credit it shows showCreditsDialog,
 * which can open the credits tab. Otherwise, from a TimelineActivity, it fetches a number list and
 * replaces the timeline with NumberListActivity.
 */
package com.cmcm.xiaohao.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cmcm.infoc.report.RentEntranceReport;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.widget.dialog.CommonAlertDialog;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.iheima.R;

public class NumberDialogs {

    /**
     * Show bind dialog to user
     */
    public static void showBindDialog(final Activity activity, final byte entrance) {

        // A null activity means no dialog and no report.
        if (activity == null) return;

        final CommonAlertDialog dialog = new CommonAlertDialog(activity);
        final RentEntranceReport report = new RentEntranceReport();

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share this listener, so any view other than the negative button
                // counts as a confirm.
                boolean isCanceled = (v.getId() == R.id.common_dialog_negative) ? true : false;
                dialog.dismiss();
                if (!isCanceled) {
                    NumberDialogs.showDialogByVersion(activity, entrance);
                    // Report codes per entrance: 1 when the dialog is shown, 2 on confirm, 3 on
                    // cancel.
                    report.reportEntrance(entrance, (byte) 2);
                } else {
                    report.reportEntrance(entrance, (byte) 3);
                }
            }
        };
        int rate = NumberManager.getInstance().getRate();
        String rateText = activity.getString(2131231389, CreditFormatter.format(rate));
        dialog.setMessage(activity.getString(R.string.dzl_menu_confirm_text));
        dialog.setPositiveButton(activity.getResources().getText(R.string.dzl_confirm), listener);
        dialog.setNegativeButton(activity.getResources().getText(R.string.dzl_cancel), listener);
        dialog.show();
        report.reportEntrance(entrance, (byte) 1);
    }

    public static void showDialogByVersion(Activity activity, byte entrance) {
        try {
            int rate = NumberManager.getInstance().getRate();
            // The credit count is compared with the per-number rate. For example, with a rate of
            // 100 and a count of 40 the credits dialog appears. A count of 100 or more goes on to
            // the number list.
            if (DialbackOutlet.getDialbackCount() < rate) {
                showCreditsDialog(activity);
            } else {
                openNumberListFromTimeline(activity);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void showCreditsDialog(final Activity activity) {
        final CommonAlertDialog dialog = new CommonAlertDialog(activity);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCanceled = (v.getId() == R.id.common_dialog_negative) ? true : false;
                dialog.dismiss();
                if (!isCanceled) {
                    MainPage.openTab(activity, "credits");
                }
            }
        };
        // If the service is unbound, the title stays unset but the message and buttons are still
        // shown.
        try {
            final int credits = DialbackOutlet.getDialbackCount();
            String creditsText = CreditFormatter.format(credits);
            String title = activity.getString(R.string.dzl_no_enough_credit_tip2, creditsText);
            dialog.setTitle(highlightText(title, creditsText, activity.getResources().getColor(R.color.credit_text)));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        dialog.setMessage(R.string.dzl_exchange_dialog_msg);
        dialog.setPositiveButton(activity.getResources().getText(R.string.dzl_get_credits), listener);
        dialog.setNegativeButton(activity.getResources().getText(R.string.dzl_cancel), listener);
        dialog.show();
    }

    /**
     * Colors only the first occurrence of sub inside source, using an exclusive span over exactly
     * sub.length() characters.
     */
    public static SpannableString highlightText(String source, String sub, int color) {
        SpannableString fgString = new SpannableString(source);
        int index = source.indexOf(sub);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        fgString.setSpan(colorSpan, index, index + sub.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return fgString;
    }

    private static void openNumberListFromTimeline(Activity activity) {
        // Only acts for a TimelineActivity. A feedback dialog covers the request. On success the
        // timeline finishes and is replaced by NumberListActivity, started with from-type 1 and
        // entrance 3. On failure only the dialog is dismissed.
        if (activity instanceof TimelineActivity) {
            final TimelineActivity timelineActivity = (TimelineActivity) activity;
            timelineActivity.showFeedbackDialog(R.string.dzl_selecting_area_code);
            NumberManager.getInstance().requestNumberList(true, null, new NumberManager.StatusCallback() {
                @Override
                public void onResult(boolean sameArea) {
                    timelineActivity.dismissFeedbackDialog();
                    Intent intent = new Intent(timelineActivity.getApplicationContext(), NumberListActivity.class);
                    intent.putExtra("extra_from", 1);
                    intent.putExtra("extra_entrance", (byte) 3);
                    timelineActivity.startActivity(intent);
                    timelineActivity.finish();
                }

                @Override
                public void onFailure(int errCode) {
                    timelineActivity.dismissFeedbackDialog();
                }
            });
        }
    }
}
