package com.cmcm.biz.callreport.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.util.PackageUtils;
import com.yy.sdk.util.LogUtil;

public class FacebookPageLauncher {
	private final static String TAG = FacebookPageLauncher.class.getSimpleName();

	private Context context;
	public FacebookPageLauncher(Context context) {
		this.context = context;
	}

	public void open() {
		try {
			if (PackageUtils.isAppInstalled(context, "com.facebook.katana")) {
				context.startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
			} else {
				context.startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/")));
			}

		} catch (Exception e) {
			LogUtil.error(TAG, e+"");
		}
	}
}
