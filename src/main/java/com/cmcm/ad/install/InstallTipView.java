/*
 * Shows an install tip as a long, centered toast built from an inflated layout with a title and a
 * body. The views and the AdaptiveToast are created once in the constructor. show fills in the
 * text from the stored message, sets the layout on the toast and displays it, so setMessage must
 * be called before show.
 */
package com.cmcm.ad.install;

import com.yy.iheima.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.ad.toast.AdaptiveToast;

public class InstallTipView {
    private final Context context;
    /**
     * Fixed in the constructor; it decides which string resources bindText uses.
     */
    private boolean htmlMode;
    private String message;
    private View rootView;
    private TextView bodyView;
    private TextView titleView;
    private AdaptiveToast toast;

    public InstallTipView(final Context ctx, boolean isHtmlMode) {
        this.context = ctx;
        this.htmlMode = isHtmlMode;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.cmsdk_ad_dialog_install_tip, null);
        titleView = (TextView) rootView.findViewById(R.id.install_tip_title);
        bodyView = (TextView) rootView.findViewById(R.id.install_tip_body);
        toast = new AdaptiveToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private void refreshToast() {
        bindText();
        toast.setView(rootView);
    }

    private void bindText() {
        if (null != context) {
            // In HTML mode the message goes into the body, which is parsed as HTML, and the title
            // is set to white with the default typeface; otherwise only the title is set.
            if (htmlMode) {
                String bodyHtml = String.format(context.getResources().getString(R.string.cmsdk_ad_toast_install_body), message);
                String titleText = context.getResources().getString(R.string.cmsdk_ad_toast_install_title);
                titleView.setTextColor(Color.parseColor("#ffffff"));
                titleView.setTypeface(Typeface.DEFAULT);
                titleView.setText(titleText);
                bodyView.setText(Html.fromHtml(bodyHtml));
            } else {
                String titleText = String.format(context.getResources().getString(R.string.cmsdk_ad_toast_install), message);
                titleView.setText(titleText);
            }
        }
    }

    public void show() {
        refreshToast();
        toast.show();
    }
}
