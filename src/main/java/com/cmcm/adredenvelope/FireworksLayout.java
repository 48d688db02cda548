/*
 * Hosts five firework bursts inflated from one layout and fires them as a staggered group. Three
 * go off at once, then the other two follow at 600 ms and 800 ms.
 */
package com.cmcm.adredenvelope;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.call2me.R;

public class FireworksLayout extends FrameLayout {
	private FireworksView firework1;

	private FireworksView firework2;

	private FireworksView firework3;

	private FireworksView firework4;

	private FireworksView firework5;

	public FireworksLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FireworksLayout(Context context) {
		this(context, null);
	}

	/**
	 * The other two constructors chain here, so inflation happens exactly once, whichever
	 * constructor the framework uses.
	 */
	public FireworksLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflates into this layout itself, so the `findViewById` calls below find the children.
		// The casts require those ids to be `FireworksView` in the layout.
		View.inflate(getContext(), R.layout.fireworks_layout, this);

		firework1 = (FireworksView) findViewById(R.id.firework_1);
		firework2 = (FireworksView) findViewById(R.id.firework_2);
		firework3 = (FireworksView) findViewById(R.id.firework_3);
		firework4 = (FireworksView) findViewById(R.id.firework_4);
		firework5 = (FireworksView) findViewById(R.id.firework_5);
	}

	/**
	 * Each view posts its own delayed start, so all delays count from this call rather than from
	 * each other.
	 */
	public void startFireworks() {
		firework5.startAfterDelay(0);
		firework4.startAfterDelay(0);
		firework3.startAfterDelay(0);
		firework2.startAfterDelay(600);
		firework1.startAfterDelay(800);
	}
}
