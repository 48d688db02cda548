/*
 * Button for requesting an SMS code that mirrors its state onto two companion views supplied
 * later. The progress view follows the button's enabled flag, and the indicator image is chosen
 * from the button's text. Callers attach these views with setPView and setIView; until then,
 * setEnabled and setText change only the button itself. setText compares the end of the text with
 * two string resources: countdown text shows a spinning loading icon, the short tip shows a
 * failure icon, and anything else hides the indicator.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.call2me.R;

public class SmsVerifyButton extends Button{
    private Animation rotateAnimation;
    private ImageView indicatorView;
    private View progressView;
    /**
     * Records which indicator is showing: -1 hidden, 0 loading spinner, 1 failure icon. setText
     * uses it to skip work when the state has not changed.
     */
    private int iconState = -1;

    public SmsVerifyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.setTextColor(0xff0294ff);
        } else {
            this.setTextColor(getContext().getResources().getColor(
                    R.color.hint_text_color));
        }
        super.setEnabled(enabled);
        // Keeps the progress view's enabled flag equal to the button's.
        if (progressView != null) {
            progressView.setEnabled(enabled);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // This also runs from the TextView constructor, before setIView can have been called, so
        // the indicator may still be null here.
        if (indicatorView != null) {
            if (text != null &&
                    text.toString().endsWith(getContext().getString(R.string.tell_me_code_after_seconds_base))) {
                // The countdown text changes on every tick, and this state check keeps the spinner
                // from being restarted each time.
                if (iconState != 0) {
                    indicatorView.setImageResource(R.drawable.img_dock_loading);
                    indicatorView.setVisibility(View.VISIBLE);
                    indicatorView.startAnimation(rotateAnimation);
                    iconState = 0;
                }
            } else if (text != null &&
                    text.toString().endsWith(getContext().getString(R.string.tell_me_code_short_tip))) {
                if (iconState != 1) {
                    // Stops the spinner if it was running before the static failure icon is shown.
                    indicatorView.clearAnimation();
                    indicatorView.setImageResource(R.drawable.img_send_fail);
                    indicatorView.setVisibility(View.VISIBLE);
                    iconState = 1;
                }
            } else {
                if (iconState != -1) {
                    indicatorView.clearAnimation();
                    indicatorView.setVisibility(View.GONE);
                    iconState = -1;
                }
            }
        }
    }

    public void setPView(View view) {
        progressView = view;
    }

    public void setIView(ImageView view) {
        indicatorView = view;
        if (indicatorView != null) {
            // One full turn every 600 ms around the image's center, repeated forever at constant
            // speed. The animation is built only here, so setText can spin the icon only after
            // setIView has run.
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(600);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
    }
}
