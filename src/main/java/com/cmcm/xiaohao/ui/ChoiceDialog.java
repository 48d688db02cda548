/*
 * Shows a full-width dialog with three text rows and a count read from
 * NumberRedirectManager.getRates2(). setTexts turns resource ids into strings, stores them and
 * pushes them to any views already found. onCreate finds the views, attaches the two constructor
 * listeners and applies whatever texts were stored. The count is read again on each of those
 * calls, so it shows the value at that moment.
 */
package com.cmcm.xiaohao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcm.xiaohao.manager.NumberRedirectManager;
import com.yy.iheima.R;

public class ChoiceDialog extends FullWidthDialog {
    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;
    private TextView countView;
    private String firstText;
    private String secondText;
    private String thirdText;

    /**
     * These listeners are attached to views only in onCreate, so changing these fields after the
     * dialog is created has no effect.
     */
    View.OnClickListener firstListener;
    View.OnClickListener secondListener;

    public ChoiceDialog(Activity activity,
                        View.OnClickListener firstListener,
                        View.OnClickListener secondListener) {
        super(activity);
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }

    /**
     * May be called before or after creation. Before onCreate the view fields are still null, so
     * only the strings are kept and onCreate applies them later.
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
        return R.layout.dialog_use_choice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstView = findView(R.id.text_first);
        secondView = findView(R.id.text_second);
        thirdView = findView(R.id.text_third);
        countView = findView(R.id.first_count);
        thirdView.setOnClickListener(firstListener);
        secondView.setOnClickListener(secondListener);
        // A stored text that is empty or was never set leaves the layout's own text in place
        // instead of blanking the view.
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
