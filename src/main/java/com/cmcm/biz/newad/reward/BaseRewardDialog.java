/*
 * Abstract base that only passes the activity and theme to BaseDialog, giving reward dialogs a
 * common type.
 */
package com.cmcm.biz.newad.reward;

import android.app.Activity;

import com.cmcm.ui.dialog.BaseDialog;

/**
 * 奖励弹窗的基类
 */
public abstract class BaseRewardDialog extends BaseDialog {

	public BaseRewardDialog(Activity context, int theme) {
		super(context, theme);
	}

}
