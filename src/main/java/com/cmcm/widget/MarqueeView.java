/*
 * Configures a ViewFlipper from the MarqueeViewStyle attributes of its layout: flip interval, an
 * optional animation duration, the auto-flip flag, text size, text color and gravity. init reads
 * them, applies the interval and installs anim_bottom_in and anim_top_out as the in and out
 * animations. The notice list and item listener are only stored here, and getPosition reads the
 * current child's tag as its position.
 */
package com.cmcm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.cmcm.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import net.call2me.R;

public class MarqueeView extends ViewFlipper {
    /**
     * True only when the layout sets animDuration; otherwise both animations keep the durations
     * from their resources.
     */
    private boolean hasCustomDuration = false;
    private int flipInterval = 2000; // 翻页时间
    private int animDuration = 500; // 动画时间
    private List<String> notices;// 滚轮动的notice
    private int textSize = 14; // 字号
    private int textColor = 0xffffffff; // textview 颜色
    private boolean autoFlip = false; // 是否执行动画
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; // gravity
    private OnItemClickListener onItemClickListener;// 点击事件绑定
    private Context context;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context c, AttributeSet attrs, int defStyle) {
        context = c;
        // Gives getNotices an empty list until setNotices replaces it.
        if (notices == null) {
            notices = new ArrayList<String>();
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);

        this.flipInterval = a.getInteger(R.styleable.MarqueeViewStyle_flipInterval, flipInterval);
        hasCustomDuration = a.hasValue(R.styleable.MarqueeViewStyle_animDuration);
        this.autoFlip = a.getBoolean(R.styleable.MarqueeViewStyle_autoFlip, false);
        this.animDuration = a.getInteger(R.styleable.MarqueeViewStyle_animDuration, animDuration);
        if (a.hasValue(R.styleable.MarqueeViewStyle_textSize)) {
            // Read as pixels, truncated to int and passed through DimenUtil.pxToSp; without the
            // attribute the field keeps 14.
            this.textSize = (int) a.getDimension(R.styleable.MarqueeViewStyle_textSize, textSize);
            this.textSize = DimenUtil.pxToSp(this.context, this.textSize);
        }

        this.textColor = a.getColor(R.styleable.MarqueeViewStyle_textColor, textColor);
        // 1 selects centre, and 2 selects right with vertical centring; 0 or any other value keeps
        // the left, vertically centred default.
        int gravityVal = a.getInt(R.styleable.MarqueeViewStyle_gravity, 0);
        switch (gravityVal) {
        case 1:
            this.gravity = Gravity.CENTER;
            break;
        case 2:
            this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            break;
        default:
            break;
        }

        a.recycle();

        setFlipInterval(this.flipInterval);

        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_bottom_in);

        if (hasCustomDuration) {
            animIn.setDuration(this.animDuration);
        }
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_top_out);
        if (hasCustomDuration) {
            animOut.setDuration(this.animDuration);
        }
        setOutAnimation(animOut);
    }

    public int getPosition() {
        // Throws NullPointerException when there is no current child or its tag is null, and
        // ClassCastException when the tag is not an Integer.
        return (Integer) getCurrentView().getTag();
    }

    public List<String> getNotices() {
        return this.notices;
    }

    public void setNotices(List<String> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
    }

}
