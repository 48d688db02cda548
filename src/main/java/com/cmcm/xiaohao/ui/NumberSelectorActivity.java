/*
 * Lets the user type or pick an area code and asks NumberManager for numbers in that area. The
 * code is checked with AreaCodeChecker first. The check is synchronous when the checker is loaded
 * and goes through a callback otherwise. A valid code with results opens NumberListActivity with
 * from-type 2, the match flag and the code, then finishes. Errors are shown inline or as toasts.
 * Each step is reported under the entrance read from the launching intent.
 */
package com.cmcm.xiaohao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.infoc.report.NumberReceiveReport;
import com.cmcm.xiaohao.AreaCodeChecker;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.BaseActivity;

import java.util.List;
import com.yy.iheima.R;

public class NumberSelectorActivity extends BaseActivity implements View.OnClickListener, CustomEditText.EditDoneListener, CustomEditText.DeleteActionListener {
    TextView confirmButton;
    CustomEditText numberInput;
    TextView messageText;
    View errorView;

    AreaCodeChecker numberChecker;
    ProgressBar progressBar;
    byte entrance;
    /**
     * Static and shared by all instances. Reset on each resume and set just before moving to the
     * list. onDestroy uses it to report leaving without choosing.
     */
    private static boolean navigatedToList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_selector);
        numberChecker = AreaCodeChecker.getInstance();
        confirmButton = (TextView) findViewById(R.id.confirm_select_number);
        confirmButton.setOnClickListener(this);
        // Stays disabled until a suggested code is tapped or a typed code passes the edit-done
        // check.
        confirmButton.setEnabled(false);
        numberInput = (CustomEditText) findViewById(R.id.number_input);
        numberInput.setDelActionListener(this);
        numberInput.setEditDoneListener(this);
        messageText = (TextView) findViewById(R.id.request_message);
        progressBar = (ProgressBar) findViewById(R.id.m_progress_dialog);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView = findViewById(R.id.wrong_area_code);
        readEntrance();
        initSuggestedCodes();
    }

    private void initSuggestedCodes() {
        List<Integer> codes = NumberManager.getInstance().getCodes();
        final int[] codeViewIds = {R.id.city_code_1, R.id.city_code_2, R.id.city_code_3};
        // At most three suggestions are filled. For example, five codes fill all three views,
        // while two codes leave the third view without text or a listener from here.
        int count = Math.min(codes.size(), codeViewIds.length);
        for (int i = 0; i < count; i++) {
            TextView codeView = (TextView) findViewById(codeViewIds[i]);
            codeView.setText(String.valueOf(codes.get(i)));
            codeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NumberReceiveReport.reportNumberReceiveResult(entrance, (byte) 6);
                    TextView textView = (TextView) v;
                    messageText.setText("");
                    // A suggestion is assumed valid, so it clears any error and enables confirm
                    // without the area-code check.
                    confirmButton.setEnabled(true);
                    numberInput.setText(textView.getText().toString());
                    errorView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("BaseActivity", "onActivityResult: resultCode = " + resultCode);
        // 102 from a child is passed up as 101, which NumberListActivity treats as a signal to
        // finish.
        if (resultCode == 102) {
            setResult(101);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume so a later exit without navigating is still reported.
        navigatedToList = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Code 4 marks leaving without reaching the list.
        if (!navigatedToList) {
            NumberReceiveReport.reportNumberReceiveConfirm(entrance, (byte) 4, 0);
        }
    }

    private void readEntrance() {
        Intent intent = getIntent();
        if (intent != null) {
            entrance = intent.getByteExtra("extra_entrance", (byte) 0);
            // Code 1 is reported once per creation when an intent is present.
            NumberReceiveReport.reportNumberReceiveConfirm(entrance, (byte) 1, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_select_number: {
                final String number = numberInput.getText();
                if (!TextUtils.isEmpty(number)) {
                    // An empty input does nothing. A loaded checker answers directly. Otherwise
                    // the button is locked while the check runs.
                    if (numberChecker.isLoaded()) {
                        searchNumber(numberChecker.isAreaCode(number), number);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        confirmButton.setEnabled(false);
                        confirmButton.setText("");
                        // The Handler is created on the UI thread, so the callback can touch
                        // views. The spinner is hidden and the text restored after searchNumber
                        // has run.
                        numberChecker.checkAreaCode(number, new Handler(), new AreaCodeChecker.AreaCodeCallback() {
                            @Override
                            public void onResult(boolean isAreaCode) {
                                searchNumber(isAreaCode, number);
                                progressBar.setVisibility(View.INVISIBLE);
                                confirmButton.setText(R.string.dzl_confirm);
                            }
                        });
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onDeleteKey() {
        messageText.setText("");
        confirmButton.setEnabled(false);
        errorView.setVisibility(View.GONE);
    }


    @Override
    public void onEditDone(String number) {
        // If the checker has not loaded, editing changes nothing, and the check is left to the
        // confirm click.
        if (numberChecker.isLoaded()) {
            if (!numberChecker.isAreaCode(number)) {
                showMessage(R.string.dzl_wrong_area_code);
                NumberReceiveReport.reportNumberReceiveResult(entrance, (byte) 5);
                errorView.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * The message fades in from alpha 0 to 1 over 300 ms each time it is set.
     */
    private void setMessage2(String msg) {
        messageText.setText(msg);
        messageText.setAlpha(0);
        messageText.animate().alpha(1.0f).setDuration(300).start();
    }

    private void showMessage(@StringRes int msgId) {
        setMessage2(getString(msgId));
    }

    private void searchNumber(boolean isAreaCode, final String number) {
        if (isAreaCode) {
            setLoading(true);
            NumberManager.getInstance().requestNumberList(false, number, new NumberManager.StatusCallback() {
                @Override
                public void onResult(boolean sameArea) {
                    // A different area with an empty list stays on this screen with the no-numbers
                    // message. A different area that still has numbers goes on to the list.
                    if (!sameArea && NumberManager.getInstance().getNumberList().isEmpty()) {
                        setMessage2(getString(R.string.dzl_no_area_number, numberInput.getText()));
                        NumberReceiveReport.reportNumberReceiveResult(entrance, (byte) 7);
                        confirmButton.setEnabled(false);
                    } else {
                        NumberReceiveReport.reportNumberReceiveConfirm(entrance, (byte) 2, 0);
                        // Set before finish so onDestroy does not report an exit without choosing.
                        navigatedToList = true;
                        setLoading(false);
                        Intent intent = new Intent(AppContextHolder.getContext(), NumberListActivity.class);
                        // From-type 2 makes the list use extra_area_code when it refreshes, and
                        // show the mismatch tip from extra_area_code_same.
                        intent.putExtra("extra_from", 2);
                        if (entrance != 0)  intent.putExtra("extra_entrance", entrance);
                        intent.putExtra("extra_area_code_same", sameArea);
                        intent.putExtra("extra_area_code", number);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(int errCode) {
                    NumberReceiveReport.reportNumberReceiveConfirm(entrance, (byte) 3, errCode);
                    setLoading(false);
                    // 337 toasts a no-wifi message. 2603 is shown inline like a wrong code and
                    // disables confirm. Anything else toasts with the code appended.
                    if (errCode == 337) {
                        Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_no_wifi), Toast.LENGTH_LONG).show();
                    } else if (errCode == 2603) {
                        NumberReceiveReport.reportNumberReceiveResult(entrance, (byte) 5);
                        setMessage2(getString(R.string.dzl_no_area_number, numberInput.getText()));
                        confirmButton.setEnabled(false);
                        errorView.setVisibility(View.VISIBLE);
                        numberInput.performClick();
                    } else {
                        Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_no_number_tip) + ",error num: " + errCode, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // A code that fails the check is reported as a confirm failure with code 100 and shown
            // inline.
            NumberReceiveReport.reportNumberReceiveConfirm(entrance, (byte) 3, 100);
            showMessage(R.string.dzl_wrong_area_code);
            NumberReceiveReport.reportNumberReceiveResult(entrance, (byte) 5);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text is cleared while loading so the spinner can show over the button.
     */
    private void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        confirmButton.setEnabled(!isLoading);
        confirmButton.setText(isLoading ? "" : getString(R.string.dzl_confirm));
    }
}
