/*
 * Circular call avatar that also hands each delivered bitmap to P2pCallManager and re-posts the
 * call notification when one is currently shown, before passing the bitmap on to the parent's z.
 */
package com.yy.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.sdk.util.SdkLog;

public class CallInCircleNotificationYYAvatar extends CallInCircleYYAvatar {

	public CallInCircleNotificationYYAvatar(Context context) {
		super(context);
	}
	
	public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void z(String imageUrl, Bitmap bitmap) {
		SdkLog.info("textone-notify", "onReponse");
		// setAvatar runs before showCallNotification, and showCallNotification is called only when
		// isNotifShown returns true; every manager lookup uses the application context.
		P2pCallManager.getInstance(getContext().getApplicationContext()).setAvatar(bitmap);
		if (P2pCallManager.getInstance(getContext().getApplicationContext()).isNotifShown()) {
			SdkLog.info("textone-notify", "onReponse show");
			P2pCallManager.getInstance(getContext().getApplicationContext()).showCallNotification();
		}
		super.z(imageUrl, bitmap);
	}
	
}
