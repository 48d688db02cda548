/*
 * Lets the user edit one name and hands it back to the caller as the activity result instead of
 * saving it here. onCreate builds the top bar with a save item, limits the input using the "max"
 * and "min" extras, and sets up the length indicator differently depending on whether a "name"
 * extra was passed. initAfterServiceBound then fills the input, falling back to the account name
 * from AccountOutlets only when no name was passed. Tapping the save item checks the network and
 * the trimmed text, then returns the text in a "name" extra with RESULT_OK and finishes.
 */
package com.yy.iheima.settings;

import com.yy.iheima.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DisplayUtil;
import com.yy.iheima.widget.ClearableEditText;
import com.yy.iheima.widget.EditTextLengthIndicate;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import galrerio.util.NetworkUtil2;

/**User name setting UI
 */
@SuppressWarnings("deprecation")
public class AccountSettingActivity extends BaseActivity implements OnClickListener {
    private MutilWidgetRightTopbar topBar;
    private RelativeLayout nameContainer;
    private TextView tipView;
    private ClearableEditText nameInput;
    private EditTextLengthIndicate lengthIndicator;
    /**
     * Holds the "name" extra, or null when the caller gave none; null makes onCreate bind the
     * counting indicator and makes initAfterServiceBound load the account's stored name instead.
     */
    private String originalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        View customItem = LayoutInflater.from(this).inflate(R.layout.layout_accountsetting_item, null);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        topBar.setTitle(R.string.name);
        // The inflated item is placed on the right of the top bar and acts as the save button; its
        // name_container is the click target handled in onClick.
        topBar.addRightView(customItem, true, 90);
        nameContainer = (RelativeLayout) customItem.findViewById(R.id.name_container);
        nameContainer.setOnClickListener(this);
        tipView = (TextView) customItem.findViewById(R.id.tv_accountsetting_save);
        tipView.setText(getString(R.string.setting_save));
        // The layout's generic text view, input and clear button are hidden so that only
        // only_name_setting_input and the count row are shown.
        findViewById(R.id.tv_account_setting_temp).setVisibility(View.GONE);
        findViewById(R.id.et_accountsetting).setVisibility(View.GONE);
        findViewById(R.id.ib_accountsetting_clear).setVisibility(View.GONE);
        findViewById(R.id.ll_accountsetting_num).setVisibility(View.VISIBLE);
        lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.num);
        nameInput = (ClearableEditText) findViewById(R.id.only_name_setting_input);
        nameInput.setVisibility(View.VISIBLE);
        // Default length limit comes from resources; a "max" extra overrides it, so max=20 lets
        // the LengthFilter accept at most 20 characters.
        int max = getResources().getInteger(R.integer.setting_name_length_limit);
        Intent intent = getIntent();
        if (intent != null) {
            originalName = intent.getStringExtra("name");
            max = intent.getIntExtra("max", max);
            // "min" defaults to 1 and sets the field's minimum width in ems, not a minimum number
            // of characters.
            nameInput.setMinEms(intent.getIntExtra("min", 1));
        }
        nameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(max)});
        // With no passed name the indicator is bound to the input with the limit but then hidden.
        if (originalName == null) {
            lengthIndicator.bindEditText(nameInput, max);
            lengthIndicator.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lengthIndicator.getLayoutParams();
            // Uses wrap-content params when the view has none, so the gravity and margin changes
            // below have an object to go on.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);						
            }
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.rightMargin = 0;
            lp.topMargin = DisplayUtil.dpToPx(this, 10.0f);
            lengthIndicator.setLayoutParams(lp);
            lengthIndicator.setTextColor(getResources().getColor(R.color.color_tv_time));
            lengthIndicator.setTextSize(13f);
            lengthIndicator.setText(R.string.account_setting_name_tips2);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
        try {
            // Runs only after service binding because AccountOutlets.getName throws
            // YYServiceUnboundException otherwise; when it throws, the input keeps whatever text
            // it had.
            nameInput.setText(originalName == null ? AccountOutlets.getName() : originalName);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Puts the cursor after the last character, or at 0 when the text is empty.
        nameInput.setSelection(nameInput.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_container:
                // When offline, only the network toast from checkNetworkAndShowToast appears and
                // no result is set.
                if (NetworkUtil2.isNetworkAvailable(this)) {
                    // This intent is never started; it only carries the name back through
                    // setResult.
                    Intent intent = new Intent(this, AccountSettingActivity.class);
                    String name = nameInput.getEditableText().toString().trim();
                    // A name that is empty or only whitespace is rejected with a toast and the
                    // screen stays open.
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(this, R.string.name_empty_tips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    checkNetworkAndShowToast();
                }
                break;
        }
    }
}
