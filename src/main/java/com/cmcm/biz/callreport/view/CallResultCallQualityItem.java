/*
 * Asks the user to rate a call with one of three options and then shows a matching result message.
 * Tapping an option records it in selectedType and restyles all three options so that only the
 * chosen one is highlighted. The confirm button calls showResult, which swaps the options for the
 * result layout, reports the choice and tags the result layout. A later tap on the result layout
 * hands that tag to the registered listener. Before any option is chosen, confirm only shows a
 * toast.
 */
package com.cmcm.biz.callreport.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.infoc.report.GpRateReport;
import com.yy.iheima.R;

public class CallResultCallQualityItem extends LinearLayout implements View.OnClickListener {
    /**
     * Receives the result layout's tag, either "tag_Feedback" or "tag_GP", when the user taps that
     * layout.
     */
    public interface OnItemActionListener {
        void onTagSelected(String tag);
    }

    private Context context;

    private View rootView;

    private LinearLayout optionsLayout;
    private TextView option1View;
    private TextView option2View;
    private TextView option3View;
    private TextView confirmView;

    private LinearLayout resultLayout;
    private ImageView optionIconView;
    private TextView hintView;
    private TextView messageView;

    /**
     * Stays 0 until the user taps an option, then becomes 1, 2 or 3 for the good, poor and
     * low-credits options; it can change until confirm hides the options.
     */
    private int selectedType;

    /**
     * May stay null; taps on the result layout are then ignored.
     */
    private OnItemActionListener itemListener;

    public CallResultCallQualityItem(Context context) {
        super(context);
        this.context = context;
        initViews(context);
        // setupListeners uses the views found by initViews, so it must run second.
        setupListeners();
    }

    public void setItemListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.call_result_call_quality_item, this);

        optionsLayout = (LinearLayout) rootView.findViewById(R.id.quality_options);
        option1View = (TextView) rootView.findViewById(R.id.good_sound_quality_option);
        option2View = (TextView) rootView.findViewById(R.id.poor_sound_quality_option);
        option3View = (TextView) rootView.findViewById(R.id.low_credits_option);
        confirmView = (TextView) rootView.findViewById(R.id.ok_button);
        // Starts with the options shown and the result hidden; only showResult swaps them.
        optionsLayout.setVisibility(View.VISIBLE);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.quality_msg_layout);
        optionIconView = (ImageView) rootView.findViewById(R.id.option_icon);
        hintView = (TextView) rootView.findViewById(R.id.option_hint);
        messageView = (TextView) rootView.findViewById(R.id.option_msg);
        resultLayout.setVisibility(View.GONE);
    }

    private void setupListeners() {
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The result layout is also a click target, routed through onClick to the item listener.
        resultLayout.setOnClickListener(this);
    }

    /**
     * Resets all three options first, so choosing a second option removes the highlight from the
     * first. For example, tapping good and then poor leaves only the poor option with its selected
     * drawable and orange text.
     */
    public void highlightOption(TextView optionView, int resId) {
        applyDefaultStyles();

        Drawable selectedDrawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds the drawable already has, so they are first
        // set to its minimum size; with empty bounds the icon would not appear.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(),
                selectedDrawable.getMinimumHeight());
        optionView.setCompoundDrawables(null, selectedDrawable, null, null);
        optionView.setTextColor(getResources().getColor(R.color.leao_orange));
    }

    /**
     * Gives each option its unselected drawable and dark grey text, loading fresh drawables from
     * resources on every call.
     */
    private void applyDefaultStyles(){
        //option1
        Drawable drawable = context.getResources().getDrawable(R.drawable.call_result_smiley_face_good);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        option1View.setCompoundDrawables(null, drawable, null, null);
        option1View.setTextColor(getResources().getColor(R.color.font_dark_grey));

        //option2
        drawable = context.getResources().getDrawable(R.drawable.call_result_smiley_face_bad);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        option2View.setCompoundDrawables(null, drawable, null, null);
        option2View.setTextColor(getResources().getColor(R.color.font_dark_grey));

        //option3
        drawable = context.getResources().getDrawable(R.drawable.call_result_smiley_face_slightly_unhappy);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        option3View.setCompoundDrawables(null, drawable, null, null);
        option3View.setTextColor(getResources().getColor(R.color.font_dark_grey));
    }

    private void showResult() {
        // Good and poor quality share the thumb-up result with the hint hidden and the feedback
        // tag; they differ only in the byte sent to GpRateReport.
        if (selectedType == 1 || selectedType == 2) {
            optionsLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            resultLayout.setTag("tag_Feedback");

            optionIconView.setImageResource(R.drawable.call_result_thumb_up);
            messageView.setText(getResources().getString(R.string.call_quality_option_result_above));
            if (selectedType == 1) {
                GpRateReport.reportGpRate((byte)2);
            } else {
                GpRateReport.reportGpRate((byte)3);
            }
        } else if (selectedType == 3) {
            optionsLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            resultLayout.setTag("tag_GP");

            optionIconView.setImageResource(R.drawable.call_result_credit_warning);
            messageView.setText(getResources().getString(R.string.call_quality_option_result_below));
            GpRateReport.reportGpRate((byte)4);
        } else {
            Toast.makeText(context, getResources().getString(R.string.call_tuto_toast), Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_sound_quality_option:
                selectedType = 1;
                highlightOption(option1View, R.drawable.call_result_smiley_face_good_selected);
                break;
            case R.id.poor_sound_quality_option:
                selectedType = 2;
                highlightOption(option2View, R.drawable.call_result_smiley_face_bad_selected);
                break;
            case R.id.low_credits_option:
                selectedType = 3;
                highlightOption(option3View, R.drawable.call_result_smiley_face_slightly_unhappy_selected);
                break;
            case R.id.ok_button:
                showResult();
                break;
            case R.id.quality_msg_layout:
                if (itemListener != null) {
                    // The result layout is hidden until showResult runs, so a tap here always
                    // finds one of the two tags showResult set.
                    itemListener.onTagSelected((String)v.getTag());
                }

                break;

            default:
                break;
        }

    }
}
