/*
 * Shows a long toast with the sign-in credit message. The current consecutive-day count from
 * SignInSettings selects a credit value from SignInConfig, and that value is formatted into the
 * signin_credits string. Everything is built and shown in one static call, so each call creates a
 * new toast.
 */
package com.cmcm.biz.ad.ui;

import com.yy.iheima.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.biz.ad.signin.SignInConfig;
import com.cmcm.biz.ad.signin.SignInSettings;

public class SignInToast {
    public static void show(Context context) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_signin_toast, null);
        TextView text = (TextView) view.findViewById(R.id.signin_toast_text);
        int consectiveCount = SignInSettings.getConsecutiveDays();
        // The credit is looked up as a string by day count and inserted unchanged into the format
        // string.
        String creditNum = SignInConfig.getInstance().getCreditAt(consectiveCount);
        String creditStr = context.getResources().getString(R.string.signin_credits);
        String num = String.format(creditStr, creditNum);
        text.setText(num);

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
