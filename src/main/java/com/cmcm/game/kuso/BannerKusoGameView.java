/*
 * Banner view that inflates its layout into itself on construction, finds the close and delete
 * image buttons, and sets the close button's image. Only the delete button is exposed, so callers
 * can attach behavior to it.
 */
package com.cmcm.game.kuso;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import net.call2me.R;

public class BannerKusoGameView extends FrameLayout {
    private ImageView closeBtn;
    private ImageView kusoDelBtn;


    /**
     * Each constructor chains to the three-argument one, so initView runs exactly once per
     * instance.
     */
    public BannerKusoGameView(Context context) {
        this(context, null);
    }

    public BannerKusoGameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BannerKusoGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's views directly, which is why
     * findViewById can locate the buttons right after.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.banner_kuso_view, this);
        closeBtn = (ImageView) findViewById(R.id.bannerkuso_close_btn);
        kusoDelBtn = (ImageView) findViewById(R.id.bannerkuso_del_btn);
        closeBtn.setImageResource(R.drawable.kusogame_banner_crush_corner);
    }

    public ImageView getKusoDelBtn() {
        return kusoDelBtn;
    }
}
