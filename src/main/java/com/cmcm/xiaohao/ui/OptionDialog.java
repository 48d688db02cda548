/*
 * Shows a full-width dialog with three text rows, a count from NumberRedirectManager.getRates2()
 * and a number field that displays the integer passed to the constructor. setTexts stores the
 * strings for its resource ids and applies them at once if the views exist. Otherwise onCreate
 * applies them. The count is read fresh on each of those calls.
 */
package com.cmcm.xiaohao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcm.xiaohao.manager.NumberRedirectManager;
import com.yy.iheima.R;

public class OptionDialog extends FullWidthDialog {
    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;
    private TextView countView;
    private String firstText;
    private String secondText;
    private String thirdText;


    /**
     * Written out with String.valueOf, so 3 is shown as "3". It is set only at construction and
     * shown once, in onCreate.
     */
    int number;
    View.OnClickListener firstListener;
    View.OnClickListener secondListener;

    public OptionDialog(Activity activity, int number,
                        View.OnClickListener firstListener,
                        View.OnClickListener secondListener) {
        super(activity);
        this.firstListener = firstListener;
        this.secondListener = secondListener;
        this.number = number;
    }

    /**
     * Before onCreate the view fields are null, so only the strings are kept here and onCreate
     * applies them later. After onCreate the views update at once.
     */
    public void setTexts(int firstTextId, int secondTextId, int thirdTextId) {
        firstText = hostActivity.getString(firstTextId);
        secondText = hostActivity.getString(secondTextId);
        thirdText = hostActivity.getString(thirdTextId);
        if (firstView != null) {
            firstView.setText(firstText);
        }
        if (secondView != null) {
            secondView.setText(secondText);
        }
        if (thirdView != null) {
            thirdView.setText(thirdText);
        }
        String count2 = String.valueOf(NumberRedirectManager.getInstance().getRates2());
        if (countView != null) {
            countView.setText(count2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_use_option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstView = findView(R.id.text_first);
        secondView = findView(R.id.text_second);
        thirdView = findView(R.id.text_third);
        thirdView.setOnClickListener(firstListener);
        secondView.setOnClickListener(secondListener);
        countView = findView(R.id.first_count);
        final TextView numberView = findView(R.id.number);
        numberView.setText(String.valueOf(number));
        // A stored text that is empty or was never set keeps the layout's own text instead of
        // blanking the view.
        if (!TextUtils.isEmpty(firstText)) {
            firstView.setText(firstText);
        }
        if (!TextUtils.isEmpty(secondText)) {
            secondView.setText(secondText);
        }
        if (!TextUtils.isEmpty(thirdText)) {
            thirdView.setText(thirdText);
        }
        String count2 = String.valueOf(NumberRedirectManager.getInstance().getRates2());
        if (countView != null) {
            countView.setText(count2);
        }
    }
}
