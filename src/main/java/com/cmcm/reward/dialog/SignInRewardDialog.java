/*
 * A sign-in reward dialog that loads an ad image and shows the credits configured for the user's
 * current consecutive sign-in day. Whatever amount it is built with is replaced before display,
 * and the back key does not close it.
 */
package com.cmcm.reward.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cmcm.biz.ad.signin.SignInConfig;
import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.biz.newad.image.AdImageLoader;

public class SignInRewardDialog extends BaseRewardDialog {
    private ImageView adImage;
    private int adPosition;

    public SignInRewardDialog(Activity activity, String message, int amount) {
        super(activity, message, amount);
    }

    @Override
    public void findViews() {
        super.findViews();
        adImage = (ImageView) findViewById(2131690819);
    }

    @Override
    public void populate() {
        super.populate();
        // Runs after findViews in onCreate, so adImage is already set when the image is loaded.
        AdImageLoader imageLoader = new AdImageLoader();
        imageLoader.load(adPosition, adImage);
    }

    @Override
    public void showReward() {
        // Overwrites the constructor amount before the base formats it, so the balance floor in
        // updateBalanceText uses this value too.
        this.rewardAmount = getBalance();
        super.showReward();
    }

    @Override
    protected void inflateLayout() {
        setContentView(2130903308);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog open, so it has to be closed through its
        // buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // credits configured for the current sign-in day
    private int getBalance() {
        int currentDays = SignInSettings.getConsecutiveDays();
        // Day counts start at 1 and config indexes at 0: on day 3 the credit at index 2 is read.
        String creditsString = SignInConfig.getInstance().getCreditAt(currentDays - 1);
        int rewardNum = 0;
        // A null or non-numeric credit string throws NumberFormatException, which is caught,
        // leaving 0.
        try {
            rewardNum = Integer.parseInt(creditsString);
        } catch (Exception e) {

        }

        return rewardNum;
    }
}
