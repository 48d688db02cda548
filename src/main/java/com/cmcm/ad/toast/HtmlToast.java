/*
 * A platform Toast that fills the screen for the long duration and shows a fixed HTML string from
 * resources in an inflated layout. The view is set on the toast only when show is called. After
 * showing, it calls ConfigHolder.notifyIntByte with 103 and 0.
 */
package com.cmcm.ad.toast;

import com.yy.iheima.R;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.util.ConfigHolder;

public class HtmlToast extends Toast {
    private View contentView;
    private TextView textView;

    public HtmlToast(Context context, int fsNew) {
        super(context);
        setGravity(Gravity.FILL, 0, 0);
        setDuration(Toast.LENGTH_LONG);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.cmsdk_ad_toast_install_from_comic, null);
        this.textView = (TextView) this.contentView.findViewById(R.id.toast_comic_htmlview);
        this.textView.setText(Html.fromHtml(context.getResources().getString(R.string.cmsdk_ad_toast_install_comic_body)));
    }

    private void applyContentView() {
        super.setView(this.contentView);
    }

    @Override
    public void show() {
        applyContentView();
        super.show();
        ConfigHolder.getInstance().notifyIntByte(103, (byte) 0);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
