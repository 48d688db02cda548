/*
 * Base full-screen dialog that announces a credit reward, showing a title, a "+amount" line, a
 * balance line and a button. onCreate runs a fixed chain of overridable hooks: inflateLayout,
 * findViews, populate (title, amount, balance, button text), then setupListeners, and finally
 * scales the animated view in. Subclasses change the layout, add views or replace single steps
 * such as the balance text or the cancel action, while the fields found in findViews are shared by
 * all later steps. The balance comes from AdClient and falls back to 0 when that service is
 * unbound.
 */
package com.cmcm.reward.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.ipc.AdClient;
import com.cmcm.ui.CreditsFragment;
import com.cmcm.ui.dialog.BaseDialog;
import com.yy.iheima.mainpage.helper.StatusBarUtil;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;

public class BaseRewardDialog extends BaseDialog {
    protected TextView amountText;
    protected TextView balanceText;
    protected TextView buttonText;
    protected TextView titleText;
    protected View cancelButton;
    /**
     * Amount shown as "+amount"; updateBalanceText also uses it as the lowest balance it will
     * show.
     */
    protected int rewardAmount;
    protected String message;
    protected View negativeButton;
    protected Activity activity;
    protected View animatedView;

    public BaseRewardDialog(Activity activity, String msg, int amount) {
        // Passes a fixed style resource id to BaseDialog together with the activity.
        super(activity, 2131362016);
        this.message = msg;
        this.rewardAmount = amount;
        this.activity = activity;
    }

    public BaseRewardDialog(Activity activity, int amount) {
        // Uses an empty message, which setMessage ignores, so the title keeps whatever text the
        // layout gives it.
        this(activity, "", amount);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarStyle(getWindow(), true);
        // Order matters: findViewById only works after setContentView, and populate and
        // setupListeners dereference the fields that findViews fills, so each hook relies on the
        // one before it.
        inflateLayout();
        findViews();
        populate();
        setupListeners();
        // Runs after findViews because animatedView is looked up there.
        animateIn(animatedView);
        // Gravity FILL plus MATCH_PARENT on both axes make the dialog window cover the whole
        // screen.
        getWindow().setGravity(Gravity.FILL);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setMessage(String message) {
        // A null or empty message leaves the title as it is; titleText itself is not null-checked
        // here.
        if (!TextUtils.isEmpty(message)) {
            this.titleText.setText(message);
        }
    }

    public void showReward() {
        // For rewardAmount 50 the text becomes "+50".
        this.amountText.setText("+" + this.rewardAmount);
        updateBalanceText();
    }

    public void handleCancel() {
        dismiss();
    }

    public void onNegativeClick() {
        dismiss();
    }

    /**
     * Views missing from a subclass layout come back null; setupListeners and setButtonText check
     * for that before using them.
     */
    public void findViews() {
        this.titleText = (TextView) findViewById(2131690083);
        this.amountText = (TextView) findViewById(2131690086);
        this.balanceText = (TextView) findViewById(2131690088);
        this.cancelButton = findViewById(2131690089);

        this.negativeButton = findViewById(2131690115);
        this.animatedView = findViewById(2131690113);
        buttonText = (TextView) findViewById(2131690090);
    }

    public void populate() {
        setMessage(message);
        showReward();
        // Subclasses that override setButtonText may ignore this string and show their own label.
        setButtonText(activity.getString(2131231983));
    }

    public void setupListeners() {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCancel();
                }
            });
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick();
                }
            });
        }
    }

    protected void inflateLayout() {
        setContentView(2130903162);
    }

    public void setButtonText(final String text) {
        // Skips the update for an empty label or a layout without the button text view.
        if (!TextUtils.isEmpty(text) && buttonText != null) {
            buttonText.setText(text);
        }
    }

    protected void setTitleIcon(int resId) {
        try {
            Drawable drawable = getContext().getResources().getDrawable(resId);
            if (drawable != null) {
                // setCompoundDrawables draws with the bounds it is given, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                titleText.setCompoundDrawables(drawable, null, null, null);
                titleText.setGravity(Gravity.CENTER_VERTICAL);
            }
        } catch (OutOfMemoryError e) {
            // If loading the drawable runs out of memory, the title stays without an icon and the
            // dialog goes on.
            e.printStackTrace();
        }
    }


    protected void animateIn(final View view) {
        // Both axes animate from 0 to 1 together, so the view grows from nothing to full size in
        // 300 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears any view animation once the scale animation has finished.
                view.clearAnimation();
            }

        });

        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    protected void openCredits(byte src) {
        CreditsFragment.openCredits(activity, src);
    }


    protected void updateBalanceText() {
        int balance = getBalance();

        // never show a balance below the reward just granted
        String text = CreditFormatter.format(balance < rewardAmount ? rewardAmount
                : balance);
        // The formatted number is put into a string resource and rendered as HTML, so the resource
        // may carry markup.
        String html = String.format(getContext().getResources().getString(2131231057), text);
        if (balanceText != null) {
            balanceText.setText(Html.fromHtml(html));
        }
    }

    private int getBalance() {
        int balance = 0;
        try {
            // The value shown as the balance is read from AdClient.getAdCacheSize; if the service
            // is unbound, the exception is swallowed and 0 is returned.
            balance = AdClient.getAdCacheSize();
        } catch (YYServiceUnboundException e) {

        }
        // Private, so subclasses that declare their own getBalance do not replace this one.
        return balance;
    }

}
