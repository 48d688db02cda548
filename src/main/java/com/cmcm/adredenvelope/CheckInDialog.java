/*
 * Shows a check-in variant of the red envelope dialog. It reuses the envelope animation from
 * `RedEnvelopeDialog` but swaps the layout and adds a seal image. Because the base `onCreate`
 * calls `applyDimBackground` last, this class uses that hook to fill in the texts and start the
 * seal slide. When the slide ends, an ad is requested and the dialog dismisses itself 500 ms
 * later. The back key is swallowed, so the slide-then-dismiss path is the only way out apart from
 * the close button, which is hidden.
 */
package com.cmcm.adredenvelope;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.signin.SignInConfig;
import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.infoc.report.CreditRecordReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.text.DecimalFormat;

import net.call2me.R;

import galrerio.provider.TopPriorityProvider;

public class CheckInDialog extends RedEnvelopeDialog {
	/**
	 * Groups digits in threes, for example 1234567 becomes "1,234,567".
	 */
	private DecimalFormat amountFormat;
	private ImageView sealImage;
	private View contentRoot;
	private CreditRecordReport reporter;

    public CheckInDialog(Activity ctx) {
        super(ctx);
        amountFormat = new DecimalFormat("###,###,###");
        reporter = new CreditRecordReport();
    }

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.check_in_dialog_layout);
	}

	@Override
	protected void bindViews() {
		super.bindViews();
        // Calls `super.bindViews()` first so the base views are bound, then adds the two views
        // that only the check-in layout has.
        contentRoot = findViewById(R.id.content_root);
		sealImage = (ImageView) findViewById(R.id.seal_image);
	}

	@Override
	public void applyDimBackground() {
        // All views are already bound here, because the base `onCreate` runs `setContentLayout`
        // and `bindViews` before this hook.
        titleText.setText(hostActivity.getString(R.string.check_in_dialog_check_in_done));

		int checkedInNum = getCheckInCredit();

		bonusText.setText("+" + checkedInNum);
		balanceText.setText(getFormattedBalance());

		// Hidden, so the dialog cannot be closed by tapping; it ends through the delayed `dismiss`
		// after the slide.
		closeButton.setVisibility(View.INVISIBLE);
		dimBackground.setBackgroundColor(Color.WHITE);

        // Starts one full parent width to the left and ends at the seal's laid-out position.
        // `setFillAfter` keeps the seal there once the animation stops.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f);
        translateAnimation.setFillAfter(true);
        // Ties the slide length to the ad timeout, so the ad request starts only after the slide
        // has run out.
        int duration = getAnimationDuration();

        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards against a layout that lacks `content_root`, since `postDelayed` needs a
                // view to post on.
                if (contentRoot != null) {
                    showCheckInAd();
                    contentRoot.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sealImage.startAnimation(translateAnimation);
	}

	/**
	 * Streak length n reads the config entry at index n-1, for example a 3-day streak reads index
	 * 2. Any parse failure yields 0 credits.
	 */
	public int getCheckInCredit() {
		int consecutiveDays = SignInSettings.getConsecutiveDays();
		String creditAt = SignInConfig.getInstance().getCreditAt(consecutiveDays - 1);
		int sendCreditNum = 0;
		try {
			sendCreditNum = Integer.parseInt(creditAt);
        } catch (Exception ignore) {
        }
		return sendCreditNum;
	}

	private void showCheckInAd() {
        // The cloud switch picks the ad path and defaults to the older `AdManager` call when the
        // key is absent.
        boolean enableNewAdLogic = CloudConfigManager.getInstance().getBoolean("new_ad_structure",
                "check_in_new_ad_logic_switch", false);

        if (enableNewAdLogic) {
            TopPriorityProvider.getInstance().showAd(null);
        } else {
            AdManager.getInstance().showAdIfAvailable(hostActivity,
                    4, 2, false);
		}
	}

    /**
     * Ad timeout plus 1500 ms, for example 2000 ms gives 3500 ms. If the service is unbound, a
     * fixed 3000 ms stands in for the timeout, giving 4500 ms.
     */
    private int getAnimationDuration() {
        int duration;
        try {
            duration = AdClient.getAdTimeoutMs() + 1500;
        } catch (YYServiceUnboundException e) {
            duration = 3000 + 1500;
        }

        return duration;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed so the user cannot dismiss mid-animation; all other keys go to
		// the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Formats the ad cache size reported by `AdClient` as the balance text, and shows "0" when the
	 * service is unbound.
	 */
	private String getFormattedBalance() {
        int cacheSize;
        try {
            cacheSize = AdClient.getAdCacheSize();
        } catch (YYServiceUnboundException e) {
            cacheSize = 0;
        }
        return amountFormat.format(cacheSize);
	}
}
