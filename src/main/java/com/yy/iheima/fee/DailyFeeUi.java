/*
 * Shows a full-screen, long-duration toast announcing gained call minutes, built from a custom
 * layout with sized minute text and a hint line.
 */
package com.yy.iheima.fee;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.R;
import com.yy.sdk.util.SdkLog;

public class DailyFeeUi {

    /**
     * Non-positive minutes are logged with a fresh Throwable to capture the caller's stack, and
     * nothing is shown.
     */
    public static void showGainFeeToast(Context context, int feeMinutes,
            String hintMsg) {
        if (feeMinutes <= 0) {
            SdkLog.error("DailyFeeUI.showCommonGainFee",
                    "feeMinutes=" + feeMinutes, new Throwable());
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_gain_call_fee_custom, null);
        TextView tvFeeMinutes = (TextView) view
                .findViewById(R.id.tvGainFeeMinuteText);
        View tvPromotion = view.findViewById(R.id.tvGainFeePromotionText);
        // The promotion line is hidden in every toast this method shows.
        tvPromotion.setVisibility(View.GONE);
        TextView tvHintMsg = (TextView) view.findViewById(R.id.tvHintMessage);
        // Sizes are in dip because the second AbsoluteSizeSpan argument is true. For feeMinutes 30
        // the text reads "+" at 24, "30" at 50 and the minute unit at 16.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString text = new SpannableString("+");
        text.setSpan(new AbsoluteSizeSpan(24, true), 0, text.length(), 0);
        ssb.append(text);
        text = new SpannableString(String.valueOf(feeMinutes));
        text.setSpan(new AbsoluteSizeSpan(50, true), 0, text.length(), 0);
        ssb.append(text);
        text = new SpannableString(context.getResources().getString(
                R.string.call_fee_minute));
        text.setSpan(new AbsoluteSizeSpan(16, true), 0, text.length(), 0);
        ssb.append(text);
        tvFeeMinutes.setText(ssb);
        tvHintMsg.setText(hintMsg);
        Toast toast = new Toast(context.getApplicationContext());
        // Gravity.FILL with zero offsets stretches the custom view across the screen.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
