/*
 * Runs a full-screen red envelope opening sequence. `onCreate` calls the overridable hooks in a
 * fixed order: layout, bind, click listeners, background. After the first layout pass,
 * `applyInitialState` either shows the content at once on low memory or starts a chain. The card
 * scales in, then the flap swings open. At mid-flip the views are restacked and the envelope rise,
 * coin bounce and content fade-in are scheduled. Fireworks start when the rising envelope first
 * reaches its resting height, and the listener is told when the content animations end. Two flags
 * keep the mid-flip and fireworks triggers to once per dialog instance.
 */
package com.cmcm.adredenvelope;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.ui.dialog.BaseDialog;
import com.cmcm.util.MemoryUtil;
import com.yy.iheima.mainpage.helper.StatusBarUtil;

import net.call2me.R;

public class RedEnvelopeDialog extends BaseDialog implements View.OnClickListener {
	protected View card;
	private View flap;
	private View envelopeBack;
	private View coinStack;
	private FireworksLayout fireworksLayout;
	private View envelopeFront;
	private View coinOne;
	protected TextView bonusText;
	protected TextView balanceText;
	private View coinTwo;
	private View coinThree;

	protected TextView titleText;
	private LinearLayout contentLayout;
	protected TextView closeButton;
	protected View anchorView;
	protected View dimBackground;
	/**
	 * Cleared at the flap's mid-flip and never set again, so the staging below runs once per
	 * instance.
	 */
	private boolean firstAnimationPending = true;
	/**
	 * Cleared when the envelope first reaches its rest height, so the fireworks start once per
	 * instance.
	 */
	private boolean finishPending = true;
	/**
	 * Called when the final content animation set ends; if it is null, that step is skipped.
	 */
	private AnimationFinishListener listener;
	
	public RedEnvelopeDialog(Activity ctx) {
		super(ctx, R.style.dialog_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarStyle(getWindow(), true);
		getWindow().setGravity(Gravity.CENTER | Gravity.FILL);
		// Makes the dialog window fill the screen, so the dim background covers everything behind
		// it.
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		// Order matters: `bindViews` needs the content view set, and `applyDimBackground` needs
		// `dimBackground` bound. Subclasses that override these hooks rely on the same order.
		setContentLayout();
		bindViews();
		setupClickListeners();
		applyDimBackground();
	}

	protected void setContentLayout() {
		setContentView(R.layout.red_envelope_dialog_layout);
	}

	protected void bindViews() {
		dimBackground = findViewById(R.id.dialog_dim_background);
		card = findViewById(R.id.card);
		flap = findViewById(R.id.flap);
		envelopeBack = findViewById(R.id.envelope_back);
		coinStack = findViewById(R.id.coin_stack);
		fireworksLayout = (FireworksLayout) findViewById(R.id.fireworks_layout);
		envelopeFront = findViewById(R.id.envelope_front);
		coinOne = findViewById(R.id.coin_one);
		bonusText = (TextView) findViewById(R.id.bonus_text);
		balanceText = (TextView) findViewById(R.id.balance_number_text);
		coinTwo = findViewById(R.id.coin_two);
		coinThree = findViewById(R.id.coin_three);
		titleText = (TextView) findViewById(R.id.title_text);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_content_layout);
		closeButton = (TextView) findViewById(R.id.title_close);
		anchorView = findViewById(R.id.anim_anchor_view);

		// 在envelopeFront定位好之后 applyInitialState
		envelopeFront.post(new Runnable() {

			@Override
			public void run() {
				applyInitialState();
			}

		});
	}

	private void applyInitialState() {
		// Low memory skips the animation chain and sets the faded views to full opacity and the
		// front envelope to visible, so nothing depends on the animations running.
		if (MemoryUtil.isLowMemory(MemoryUtil.getMemoryInfo())) {
			// 低内存跳过动画
			titleText.setAlpha(1);
			contentLayout.setAlpha(1);
			closeButton.setAlpha(1);
			envelopeFront.setVisibility(View.VISIBLE);
		} else {
			// The flap is raised to the top and tilted to -160 degrees about its bottom-centre
			// hinge before the card scales in, so it starts folded back.
			ViewParent parent = flap.getParent();
			parent.bringChildToFront(flap);
			flap.setPivotX(flap.getWidth() / 2.0f);
			flap.setPivotY(flap.getHeight());
			flap.setRotationX(-160);
			animateCardIn();
		}
	}


	public void applyDimBackground() {
		// Black with alpha 0xCC, which is 204 of 255.
		dimBackground.setBackgroundColor(Color.parseColor("#" + "cc" + "000000"));
	}

	private void setupClickListeners() {
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_close) {
			// Only the close button is registered in `setupClickListeners`, so this is the one
			// click that reaches here.
			dismiss();
		}
	}

	/**
	 * 卡片缩放动画
	 */
	private void animateCardIn() {
		// Scales the card from nothing to full size on both axes over 200 ms, then opens the flap.
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(card, "scaleX", 0,
				1);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(card, "scaleY", 0,
				1);
		AnimatorSet scaleSet = new AnimatorSet();
		scaleSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				animateFlapOpen();
			}
		});
		scaleSet.playTogether(scaleXAnim, scaleYAnim);
		scaleSet.setDuration(200);
		scaleSet.start();
	}

	/**
	 * 封套挡板向上翻
	 */
	private void animateFlapOpen() {
		final ViewParent parent = flap.getParent();
		// The pivot is set again at the bottom centre, so the flap hinges on its lower edge and
		// uses its measured size at this point.
		flap.setPivotX(flap.getWidth() / 2.0f);
		flap.setPivotY(flap.getHeight());
		ObjectAnimator rotateFlap = ObjectAnimator.ofFloat(flap, "rotationX",
				-160, 0);
		rotateFlap.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 翻过一半时调整 Z 顺序并安排后续动画
				float animatedValue = (float) animation.getAnimatedValue();
				// The value runs from -160 to 0. At -90 the flap is edge-on, so the restack is
				// hidden. The views end up stacked over the flap with `coinStack` on top.
				if (animatedValue >= -90 && firstAnimationPending) {
					firstAnimationPending = false;

					parent.bringChildToFront(envelopeBack);
					parent.bringChildToFront(envelopeFront);
					parent.bringChildToFront(coinTwo);
					parent.bringChildToFront(coinThree);
					parent.bringChildToFront(coinStack);

					envelopeFront.post(new Runnable() {
						
						@Override
						public void run() {
							// Positions for the rise are read before the view is shown, so its
							// laid-out spot is the target.
							animateEnvelopeOut(envelopeFront);
							// 设置可见 开始动画
							envelopeFront.setVisibility(View.VISIBLE);
						}
					});
					
					// Both delays count from the mid-flip: the coin bounces 600 ms later and the
					// text fades in 1000 ms later.
					envelopeFront.postDelayed(new Runnable() {

						@Override
						public void run() {
							bounceCoin();
						}
						
					},600);

					envelopeFront.postDelayed(new Runnable() {

						@Override
						public void run() {
							showContent();
						}
					}, 1000);
				}
			}
		});
		rotateFlap.setDuration(1000);
		rotateFlap.start();
	}

	/**
	 * 封套上抬一点弹到最终位置
	 *
	 * @param v 封套前层
	 */
	private void animateEnvelopeOut(final View v) {
		// 封套 前层动画
		FloatPoint p0 = new FloatPoint(v.getX(), v.getY() + v.getMeasuredHeight() / 2);
		// The path runs from half a height below rest, to a quarter height above, then back to
		// rest, each leg taking half the time. For y 500 and height 200, that is 600, then 450,
		// then 500.
		FloatPoint p1 = new FloatPoint(v.getX(), v.getY() - v.getMeasuredHeight() / 4);
		final FloatPoint p2 = new FloatPoint(v.getX(), v.getY());
		// 动画
		ValueAnimator envelopeMove = ValueAnimator.ofObject(new PointEvaluator(), p0,
				p1, p2);

		envelopeMove
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						FloatPoint p = (FloatPoint) animation.getAnimatedValue();
						v.setX(p.x);
						v.setY(p.y);
						
						// With the example path this is first true midway through the first leg,
						// when y passes 500 on the way up. So the fireworks start before the
						// overshoot, not at the end.
						if (p.y <= p2.y && finishPending) {
							finishPending = false;
							fireworksLayout.startFireworks();
						}
					}
				});

		envelopeMove.setDuration(700);

		// Integer division: for a coin 90 px tall this starts 30 px below rest and peaks 60 px
		// above.
		FloatPoint f0 = new FloatPoint(coinTwo.getX(), coinTwo.getY() + coinTwo.getMeasuredHeight() * 1 / 3);
		FloatPoint f1 = new FloatPoint(coinTwo.getX(), coinTwo.getY() - coinTwo.getMeasuredHeight() * 2 / 3);
		FloatPoint f2 = new FloatPoint(coinTwo.getX(), coinTwo.getY());
		ValueAnimator coinTwoMove = ValueAnimator.ofObject(new PointEvaluator(), f0,
				f1, f2);

		coinTwoMove
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						FloatPoint p = (FloatPoint) animation.getAnimatedValue();
						coinTwo.setX(p.x);
						coinTwo.setY(p.y);
					}
				});

		coinTwoMove.setDuration(700);

		// The third coin starts and peaks two thirds of its height away; for 90 px that is 60 px
		// below and then 60 px above.
		FloatPoint c0 = new FloatPoint(coinThree.getX(), coinThree.getY() + coinThree.getMeasuredHeight() * 2 / 3);
		FloatPoint c1 = new FloatPoint(coinThree.getX(), coinThree.getY() - coinThree.getMeasuredHeight() * 2 / 3);
		FloatPoint c2 = new FloatPoint(coinThree.getX(), coinThree.getY());
		ValueAnimator coinThreeMove = ValueAnimator.ofObject(new PointEvaluator(), c0,
				c1, c2);

		coinThreeMove
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						FloatPoint p = (FloatPoint) animation.getAnimatedValue();
						coinThree.setX(p.x);
						coinThree.setY(p.y);
					}
				});

		coinThreeMove.setDuration(700);

		// Tilts the envelope by -20 degrees and straightens it over 300 ms, during the first part
		// of the 700 ms rise.
		ObjectAnimator envelopeRotateAnim = ObjectAnimator.ofFloat(v, "rotation", -20, 0);

		envelopeRotateAnim.setDuration(300);

		AnimatorSet outSet = new AnimatorSet();
		// The envelope rise, its tilt and the second coin start together, and the third coin
		// follows 100 ms later.
		outSet.play(envelopeMove).with(envelopeRotateAnim).with(coinTwoMove);
		outSet.play(coinThreeMove).after(100);
		outSet.start();
	}

	/**
	 * Linear interpolation per leg. The result is cut to whole pixels, for example 600 to 450 at
	 * fraction 0.5 gives 525.
	 */
	class PointEvaluator implements TypeEvaluator {
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			FloatPoint startPoint = (FloatPoint) startValue;
			FloatPoint endPoint = (FloatPoint) endValue;
			float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
			float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
			return new FloatPoint((int) x, (int) y);
		}
	}

	/**
	 * An inner, non-static class, so each point keeps a reference to its dialog.
	 */
	public class FloatPoint {
		public float x;
		public float y;

		public FloatPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * The coin dips 40 px and returns, 200 ms each way.
	 */
	private void bounceCoin() {
		FloatPoint c0 = new FloatPoint(coinOne.getX(), coinOne.getY());
		FloatPoint c1 = new FloatPoint(coinOne.getX(), coinOne.getY() + 40);
		FloatPoint c2 = new FloatPoint(coinOne.getX(), coinOne.getY());
		ValueAnimator coinOneMove = ValueAnimator.ofObject(new PointEvaluator(), c0,
				c1, c2);

		coinOneMove
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						FloatPoint p = (FloatPoint) animation.getAnimatedValue();
						coinOne.setX(p.x);
						coinOne.setY(p.y);
					}
				});

		coinOneMove.setDuration(400);
		
		coinOneMove.start();
	}

	/**
	 * 文本内容淡入动画与弹跳动画
	 */
	private void showContent() {
		// All six content animators last 500 ms and are started together below.
		final ObjectAnimator titleAlphaAnim = ObjectAnimator.ofFloat(titleText, "alpha", 0, 1);
		titleAlphaAnim.setDuration(500);

		final ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 0, 1);
		contentAlphaAnim.setDuration(500);

		final ObjectAnimator buttonAlphaAnim = ObjectAnimator.ofFloat(closeButton, "alpha", 0, 1);
		buttonAlphaAnim.setDuration(500);

		// The title slides from the anchor view's height to its own laid-out height.
		FloatPoint p0 = new FloatPoint(titleText.getX(), anchorView.getY());
		FloatPoint p1 = new FloatPoint(titleText.getX(), titleText.getY());
		// 动画
		ValueAnimator titleMove = ValueAnimator.ofObject(new PointEvaluator(), p0,
				p1);

		titleMove
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						FloatPoint p = (FloatPoint) animation.getAnimatedValue();
						titleText.setX(p.x);
						titleText.setY(p.y);
					}
				});

		titleMove.setDuration(500);

		// The content starts halfway into the gap between its bottom and the close button. For
		// content y 300, height 100 and close y 500, the gap is 100, so it starts at 350.
		FloatPoint f0 = new FloatPoint(contentLayout.getX(), contentLayout.getY() + (closeButton.getY() - contentLayout.getY() - contentLayout.getMeasuredHeight()) / 2);
		FloatPoint f1 = new FloatPoint(contentLayout.getX(), contentLayout.getY());
		ValueAnimator contentMove = ValueAnimator.ofObject(new PointEvaluator(), f0,
				f1);

		contentMove
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						FloatPoint p = (FloatPoint) animation.getAnimatedValue();
						contentLayout.setX(p.x);
						contentLayout.setY(p.y);
					}
				});

		contentMove.setDuration(500);

		// The close button starts halfway between the content top and its own y. For 300 and 500
		// that is 400.
		FloatPoint c0 = new FloatPoint(closeButton.getX(), closeButton.getY() - (closeButton.getY() - contentLayout.getY()) / 2);
		FloatPoint c1 = new FloatPoint(closeButton.getX(), closeButton.getY());
		ValueAnimator closeMove = ValueAnimator.ofObject(new PointEvaluator(), c0,
				c1);

		closeMove
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						FloatPoint p = (FloatPoint) animation.getAnimatedValue();
						closeButton.setX(p.x);
						closeButton.setY(p.y);
					}
				});

		closeMove.setDuration(500);

		AnimatorSet finalSet = new AnimatorSet();

		finalSet.play(titleMove).with(contentMove).with(closeMove).with(titleAlphaAnim).with(contentAlphaAnim).with(buttonAlphaAnim);

		finalSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onAnimationsFinished();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		finalSet.start();
	}

	/**
	 * Receives the callback once the text fade-in set completes, which is the last step of the
	 * sequence.
	 */
	public interface AnimationFinishListener {
		public void onAnimationsFinished();
	}
}
