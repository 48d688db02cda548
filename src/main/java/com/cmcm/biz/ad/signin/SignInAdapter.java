/*
 * Binds a list of SignInItem rows to a ListView, styling the first signedCount rows as signed and
 * the rest as pending, with a TimeLineView segment in each row. getView fills the text, then calls
 * applyRowStyle and updateTimeLine. animateSignIn works on the already-laid-out row at position
 * signedCount - 1. It fades that row's background and text colours with blendColor, then calls
 * back and rebinds every row so the static style takes over. The binding path and the animation
 * share items and signedCount, so set the count before either runs.
 */
package com.cmcm.biz.ad.signin;

import com.yy.iheima.R;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到适配器
 */
public class SignInAdapter extends BaseAdapter {

    protected List<SignInItem> items;
    /**
     * Number of leading rows drawn as signed; row signedCount - 1 is the newest and gets the
     * enlarged timeline dot and the animation.
     */
    private int signedCount;
    private ListView listView;


    public SignInAdapter(ListView containerView, ArrayList<SignInItem> items) {
        this.items = items == null ? new ArrayList<SignInItem>() : items;
        listView = containerView;
    }

    public void setItems(List<SignInItem> items) {
        this.items = items == null ? new ArrayList<SignInItem>() : items;
        notifyDataSetChanged();
    }

    public void setSignedCount(int signedCount) {
        // Does not notify the list, so the new count shows only on the next rebind, such as the
        // one at the end of animateSignIn.
        this.signedCount = signedCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SignInItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled: a row is inflated and given a ViewHolder in its tag only when the
        // list has none to reuse. Otherwise the tagged holder is reused, so each bind below must
        // overwrite whatever state the previous position left.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(2130903076, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SignInItem item = getItemAt(position);
        holder.setText3(R.id.sign_in_conten, item.getTitle())
                .setText3(R.id.sign_in_credits, item.getCredits());

        applyRowStyle(holder, position);
        updateTimeLine(holder, position);
        return convertView;
    }

    private void applyRowStyle(ViewHolder holder, int position) {
        // Positions 0 to signedCount - 1 are signed: with signedCount 3, rows 0, 1 and 2 get the
        // filled style and row 3 onward the grey one; a count of 0 leaves every row pending.
        if (position < signedCount) {
            holder.setRowColor("#FF8A6FE1")
                    .setTextColor2(R.id.sign_in_conten, Color.WHITE)
                    .setTextColor2(R.id.sign_in_credits, Color.WHITE)
                    .setGradient(R.id.gradient_view, 2130837978);
        } else {
            holder.setRowColor("#00000000")
                    .setTextColor2(R.id.sign_in_conten, Color.parseColor("#FF939393"))
                    .setTextColor2(R.id.sign_in_credits, Color.parseColor("#FF939393"))
                    .setGradient(R.id.gradient_view, 2130837977);
        }

    }

    private void updateTimeLine(ViewHolder holder, int position) {
        TimeLineView timeLineView = holder.findView(R.id.timeline);
        // First row shows only the lower line, last only the upper, others both; with a single
        // item, position 0 matches the first test and gets type 0.
        if (position == 0) {
            timeLineView.setType(0);
        } else if (position == items.size() - 1) {
            timeLineView.setType(2);
        } else {
            timeLineView.setType(1);
        }
        // Only the newest signed row gets offset 4, which grows the dot and shortens both lines to
        // meet it; signedCount 0 matches no row.
        if (position == signedCount - 1) {
            timeLineView.setOffSet(4);
        } else {
            timeLineView.setOffSet(0);
        }
    }


    public interface AnimationEndCallback {
        void onFinished();
    }

    public void animateSignIn(final AnimationEndCallback callback) {
        // ListView children exist only for visible rows, so the position is shifted by the first
        // visible one: signed row 5 with first visible 2 is child 3. If the row is off screen,
        // getChildAt gives null and nothing runs, callback included.
        final View childAt = listView.getChildAt(signedCount - 1 - listView.getFirstVisiblePosition());

        if (childAt != null) {

            final GradientView gradientView = (GradientView) childAt.findViewById(R.id.gradient_view);
            gradientView.clearCanvas();

            final TextView textview = (TextView) childAt.findViewById(R.id.sign_in_credits);
            final TextView contentView = (TextView) childAt.findViewById(R.id.sign_in_conten);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(1200);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The callback runs before notifyDataSetChanged, so it sees rows still in
                    // their animated colours; the rebind then reapplies applyRowStyle to every
                    // visible row.
                    if (callback != null) {
                        callback.onFinished();
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    float fraction = (float) valueAnimator.getAnimatedValue();//0~1之间过度的比例,是时间上的插值
                    final Integer startColor = 0xffffffff;//起始色
                    final Integer endColor = Color.parseColor("#FF8A6FE1");
                    // Background fades from opaque white to the colour applyRowStyle gives signed
                    // rows, and text from the pending grey to white, so the last frame matches the
                    // static signed style.
                    int color = blendColor(fraction, startColor, endColor);

                    final Integer textstartColor = Color.parseColor("#FF939393");
                    final Integer textendColor = 0xffffffff;
                    int textColor = blendColor(fraction, textstartColor, textendColor);

                    childAt.setBackgroundColor(color);
                    textview.setTextColor(textColor);
                    contentView.setTextColor(textColor);

                }
            });

            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.start();
        }
    }

    /**
     * 按比例在两个 ARGB 颜色之间逐通道插值
     */
    public static int blendColor(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer objects or the cast throws. Each 8-bit channel moves toward
        // its end value by fraction, truncated toward zero: red from 0xFF to 0x8A at 0.5 gives 255
        // + (int)(0.5 * -117) = 197. Keep fraction in 0..1 so each channel stays within 0..255.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;
        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }

    /**
     * Caches one row's child views by id so repeated binds skip findViewById; setters return this
     * so calls chain.
     */
    private class ViewHolder {
        private final View rootView;
        private final SparseArray<View> viewCache = new SparseArray<>();

        public ViewHolder(View view) {
            rootView = view;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {

            View v = viewCache.get(id);
            if (v == null) {
                v = rootView.findViewById(id);
                viewCache.put(id, v);
            }
            return (T) v;
        }

        public ViewHolder setText3(int id, CharSequence sequence) {
            TextView textView = findView(id);
            textView.setText(sequence);
            return this;
        }

        public ViewHolder setTextColor2(int id, int color) {
            TextView textView = findView(id);
            textView.setTextColor(color);
            return this;
        }

        public ViewHolder setGradient(int id, int imgId) {
            GradientView gradientView = findView(id);
            gradientView.setBackaground(imgId);
            return this;
        }

        public ViewHolder setRowColor(String color) {
            rootView.setBackgroundColor(Color.parseColor(color));
            return this;
        }

    }
}
