/*
 * Inflates the envelope layout into a `RelativeLayout` and binds the same envelope, coin,
 * fireworks and text parts that the dialog uses, as fields that subclasses can reach. Every
 * constructor inflates, so the child views exist as soon as the view is built.
 * `setAnimatorEndListener` stores a listener for the end of the animation.
 */
package com.cmcm.adredenvelope;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.call2me.R;

public class RedEnvelopeView extends RelativeLayout {
	private boolean autoPlay = true;
	private boolean showOnAttach = true;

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
	protected View anchorView;
	private EndListener endListener;

	public RedEnvelopeView(Context context) {
		super(context);
		initLayout(context);
	}

	public RedEnvelopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public RedEnvelopeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout(context);
	}

	private void initLayout(Context context) {
		// Inflates with this view as the parent, so the children are attached and `findViewById`
		// below can find them.
		LayoutInflater.from(context).inflate(R.layout.red_envelope_view, this);
		findViews();
	}

	/**
	 * Runs from the constructor. An override in a subclass therefore runs before that subclass's
	 * own field initializers, which can later overwrite what it assigned.
	 */
	protected void findViews() {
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
		anchorView = findViewById(R.id.anim_anchor_view);
	}

	public void setAnimatorEndListener(EndListener listener) {
		endListener = listener;
	}
	
	/**
	 * Declares no methods.
	 */
	public static interface EndListener {
		
	}

}
