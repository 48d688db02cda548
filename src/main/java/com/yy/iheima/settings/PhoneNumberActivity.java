/*
 * Shows the signed-in number, formatted from SyncSettings, with a top-bar overflow menu whose
 * single entry leads to a confirmation for dropping that number. The Intent byte extra
 * "extra_from" becomes fromSource, which tags every SidebarAccountReport call with the screen's
 * entry point. Confirming the drop shows a progress dialog and asks NumberManager to drop the
 * number. On success it reloads the number list before opening NumberListActivity; on failure it
 * closes the dialog and shows a toast chosen by error code. A guide link opens HowtouseActivity.
 */
package com.yy.iheima.settings;

import com.yy.iheima.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security.util.ToastUtils;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.NumberPageReport;
import com.cmcm.infoc.report.SidebarAccountReport;
import com.cmcm.ui.widget.PopupMenu;
import com.cmcm.xiaohao.manager.NumberManager;
import com.cmcm.xiaohao.ui.NumberListActivity;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.synconfig.SyncSettings;

/**
 * Display user phone number in this activity.
 */
public class PhoneNumberActivity extends BaseActivity {

    private TextView    numberText;
    private MutilWidgetRightTopbar topBar;
    private View headerView;
    /**
     * Entry point read from the launching Intent; it stays 0 when there is no Intent or no byte
     * extra under "extra_from".
     */
    private byte fromSource;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        // initViews runs before fromSource is read, but fromSource is used only in click
        // handlers, which cannot fire until onCreate has returned.
        initViews();
        readFromSource();
    }
    
    private void readFromSource() {
        Intent intent = getIntent();
        if (intent != null) {
            // getByteExtra only matches a value stored as a byte; an extra put as another type,
            // such as an int, yields the default 0.
            fromSource = intent.getByteExtra("extra_from", (byte) 0);
        }
    }
    
    /**
     * 1. Add topbar modification menu;
     * 2. Display the user phone number;
     * 3. Click the user guide to jump to the guide page.
     */
    private void initViews() {
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.phone_number_top_bar);
        topBar.setTitle(R.string.user_phone_number);
        // Inflated with a null parent, so the top bar decides its layout; the whole inflated view,
        // not only the icon inside it, takes the click and serves as the popup anchor.
        headerView = LayoutInflater.from(this).inflate(R.layout.top_bar_aciton_menu, null);
        AppCompatImageView editButton = (AppCompatImageView) headerView.findViewById(R.id.top_bar_edit_button);
        editButton.setImageResource(R.drawable.ic_more_vert_white_18px);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });
        topBar.addRightView(headerView, true);
        numberText = (TextView) findViewById(R.id.phone_number_text);
        // Formatted once here; nothing in this class updates the text afterwards, including after
        // a successful drop.
        numberText.setText(PhoneNumberFormatter.formatNumber(SyncSettings.getNumber(), PhoneNumberActivity.this));
        findViewById(R.id.user_guide_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Operation code 4 is reported before the guide screen starts.
                SidebarAccountReport.reportAccountOperation(fromSource, (byte) 4);
                final Intent intent = new Intent(PhoneNumberActivity.this, HowtouseActivity.class);
                startActivity(intent);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    private void showPopupMenu(final View anchorView) {
        // Returns before reporting or building the popup when the activity is going away, so no
        // menu is attached to a window that is being torn down.
        if (isFinishing() || isFinishingOrDestroyed()) {
            return;
        }
        SidebarAccountReport.reportAccountOperation(fromSource, (byte) 5);
        final PopupMenu.Builder builder = new PopupMenu.Builder();
        // Only one item, id 1, is added; selecting it opens the drop confirmation and sends the
        // page report and operation-6 report, while any other id does nothing.
        builder.addItem(1, getString(R.string.guide_how_to_use_intro));
        builder.setListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public void onItemSelected(final int id) {
                switch (id) {
                    case 1:
                        showDropNumberDialog();
                        NumberPageReport.reportNumberPageAction();
                        SidebarAccountReport.reportAccountOperation(fromSource, (byte) 6);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.build(this, anchorView).show();
    }
    
    /**
     * Confirmation for dropping the number. The Drop button (the dialog's negative one) starts the
     * drop and the other counts as cancel; the alert is dismissed right away on both paths, while
     * the feedback dialog stays up for the request.
     */
    private void showDropNumberDialog() {
        showDialogWithResMessage(0, R.string.free_number_set_desc, R.string.cancel, R.string.drop, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.common_dialog_negative) {
                    showFeedbackDialog(R.string.dropping);
                    // The callbacks below post their dialog and toast work through runOnUiThread,
                    // so they are written to run on any thread; the feedback dialog stays up until
                    // a callback dismisses it.
                    NumberManager.getInstance().dropNumber(new NumberManager.DropCallback() {
                        @Override
                        public void onSuccess() {
                            SidebarAccountReport.reportAccount(fromSource, (byte) 7, (byte) 1, 0);
                            // Success is followed by a forced list refresh (first argument true).
                            // The progress dialog closes only when that refresh answers, and
                            // NumberListActivity opens with an int extra_from of 1 whatever
                            // isFavEmpty is. A failed refresh just closes the dialog.
                            NumberManager.getInstance().requestNumberList(true, null, new NumberManager.StatusCallback() {
                                @Override
                                public void onResult(final boolean isFavEmpty) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissFeedbackDialog();
                                        }
                                    });
                                    Intent intent = new Intent(PhoneNumberActivity.this, NumberListActivity.class);
                                    intent.putExtra("extra_from", 1);
                                    startActivity(intent);
                                }
                                
                                @Override
                                public void onFailure(final int reason) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissFeedbackDialog();
                                        }
                                    });
                                }
                            });
                        }
                        
                        @Override
                        public void onFailure(final int code, final Object obj) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SidebarAccountReport.reportAccount(fromSource, (byte) 7, (byte) 2, code);
                                    dismissFeedbackDialog();
                                    // Error code 2610 gets its own message, formatted with the
                                    // number 15; every other code, which is also sent in the
                                    // report, falls back to the generic drop_failed toast.
                                    if (code == 2610) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.xiaohao_number_issue, 15), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtils.show(PhoneNumberActivity.this.activityContext, R.string.drop_failed);
                                    }
                                }
                            });
                        }
                    });
                    // Reported as soon as the request is sent, before its outcome is known.
                    NumberPageReport.reportNumberPageBoxTwo();
                } else {
                    SidebarAccountReport.reportAccountOperation(fromSource, (byte) 8);
                    NumberPageReport.reportNumberPageBoxThree();
                }
                dismissAlertDialog();
            }
        });
    }
}
