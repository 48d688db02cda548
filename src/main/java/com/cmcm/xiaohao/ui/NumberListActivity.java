/*
 * Lists the numbers NumberManager currently holds and lets the user pick one and bind it. onCreate
 * reads the from-type and entrance extras and wires the buttons. onResume redraws the list from
 * the manager's shared list and resets the selection. Binding goes through a credit confirmation
 * when the rate is non-zero. On success a NoticeDialog leads to the SMS tab. Refresh and some bind
 * failures call updateNumberList, which asks the manager for a new list. Each step is reported
 * through NumberReceiveReport under the current entrance.
 */
package com.cmcm.xiaohao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.country.RegionResolver;
import com.cmcm.infoc.report.NumberReceiveReport;
import com.cmcm.xiaohao.OnCompleteListener;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

import java.util.List;
import com.yy.iheima.R;

/**
 * Number list activity helps user to select and bind numbers
 */

public class NumberListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "NumberListActivity";

    private ListView numberList;
    private NumberListAdapter adapter;
    private TextView addButton;
    private ProgressBar loadingProgress; // shown while a number is being bound
    private TextView bindButton;
    /**
     * Index into NumberManager's list. The adapter draws the matching row disabled to mark it as
     * chosen. It resets to 0 on every resume and list reload.
     */
    private int selectedIndex;
    /**
     * Set only from NumberSelectorActivity's extra in onNewIntent. It drives the tip in onResume
     * when fromType is 2.
     */
    private boolean areaCodeSame = true;
    private TextView areaCodeTip;
    /**
     * 1 comes from start() and the timeline path, 2 from NumberSelectorActivity. isFromStart()
     * is true only for 1.
     */
    private int fromType;
    private byte entrance;
    private ProgressBar listProgress;
    private TextView refreshButton;
    /**
     * Static, so it is shared by all instances. Set on a successful bind and cleared on each
     * resume. onDestroy reads it to decide whether to report an exit without binding.
     */
    private static boolean isBanded = false;

    public static void start(Context context, byte entrance) {
        Intent intent = new Intent(context, NumberListActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_entrance", entrance);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_list);
        // 0 when the extra is absent, which makes isFromStart false and skips the fromType 2
        // branch in onResume.
        fromType = getIntent().getIntExtra("extra_from", 0);
        entrance = getIntent().getByteExtra("extra_entrance", (byte) 0);
        loadingProgress = (ProgressBar) findViewById(R.id.m_progress_dialog);
        listProgress = (ProgressBar) findViewById(R.id.m_loading_progress);
        numberList = (ListView) findViewById(R.id.number_list);
        adapter = new NumberListAdapter(this);
        numberList.setAdapter(adapter);
        numberList.setOnItemClickListener(this);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        areaCodeTip = (TextView) findViewById(R.id.not_areacode_tip);
        addButton = (TextView) findViewById(R.id.add_more_phone);
        addButton.setText(getString(R.string.dzl_select_number_title));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberReceiveReport.reportNumberReceive(entrance, isFromStart(), (byte) 4, 0);
                Intent intent = new Intent(NumberListActivity.this, NumberSelectorActivity.class);
                // Entrance 0 is not forwarded, so the selector falls back to its own 0 default.
                if (entrance != 0)  intent.putExtra("extra_entrance", entrance);
                startActivityForResult(intent, 0);
            }
        });

        bindButton = (TextView) findViewById(R.id.select_number_bind);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindSelectedNumber();
            }
        });

        refreshButton = (TextView) findViewById(R.id.refresh_area_number);
        refreshButton.setText(getString(R.string.dzl_refresh_area_number));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberReceiveReport.reportNumberReceive(entrance, isFromStart(), isFromStart() ? (byte) 5 : (byte) 6, 0);
                updateNumberList(true);
            }
        });

        // Entering this screen resets the guide-shown pref and puts notifications and ads into
        // setup mode.
        AppPrefs.setNumberGuideShown(this, false);
        NotifyClearUtils.initNumberService(this);
        SdkLog.error(TAG, "on create");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NumberSelectorActivity returns 101 after getting 102 from its own child, so the whole
        // chain closes back past this list.
        if (resultCode == 101) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays in
        // the task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        try {
            startActivity(home);
        } catch (Exception e) {
            SdkLog.error(TAG, "error goto category home");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NumberReceiveReport.reportNumberReceive(entrance, isFromStart(), (byte) 1, 0);
        // Cleared here so that a bind in this visit decides the report in onDestroy.
        isBanded = false;
        List<NumberInfo> list = NumberManager.getInstance().getNumberList();
        // The first number's state string supplies the flag and area code shown in the header.
        // With an empty list the header is left as it was.
        if (!list.isEmpty()) {
            String number = list.get(0).getState();
            RegionResolver resolver = RegionResolver.getInstance();
            Bitmap flag = resolver.getFlag(number);
            ((ImageView) findViewById(R.id.company_logo)).setImageBitmap(flag);
            ((TextView) findViewById(R.id.not_areacode)).setText(PhoneFormatter.getAreaCode(number));
        }
        // The area-code tip is only toggled for the selector path. A mismatch is reported with
        // code 5.
        if (fromType == 2) {
            if (!areaCodeSame) {
                NumberReceiveReport.reportNumberReceive(entrance, false, (byte) 5, 0);
            }
            if (areaCodeTip != null) {
                areaCodeTip.setVisibility(areaCodeSame ? View.GONE : View.VISIBLE);
            }
        }
        // The list may have changed while paused, so the selection goes back to the first row and
        // the rows are redrawn.
        selectedIndex = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Only the from-type and area-code match are refreshed from the new intent. The entrance
        // keeps its value from onCreate.
        fromType = intent.getIntExtra("extra_from", 0);
        areaCodeSame = intent.getBooleanExtra("extra_area_code_same", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Code 3 marks leaving this screen without a successful bind.
        if (!isBanded) {
            NumberReceiveReport.reportNumberReceive(entrance, isFromStart(), (byte) 3, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    private List<NumberInfo> getNumberList() {
        return NumberManager.getInstance().getNumberList();
    }

    private void bindSelectedNumber() {
        final NumberInfo number;
        // The size check guards against a selection left over from a longer list. An out-of-range
        // index, or a number with an empty state, makes the bind button do nothing.
        if (getNumberList().size() > selectedIndex) {
            number = getNumberList().get(selectedIndex);
        } else {
            number = null;
        }

        if (number == null || TextUtils.isEmpty(number.getState())) {
            return;
        }

        int rate = NumberManager.getInstance().getRate();
        // A non-zero rate asks the user to confirm spending that many credits, with the amount
        // highlighted. A rate of 0 binds at once.
        if (rate != 0) {
            String rateText = getString(R.string.dzl_credit_text, CreditFormatter.format(rate));
            String msg = getString(R.string.dzl_bind_number_credit_tip, rateText);

            showConfirmDialog(0, NumberDialogs.highlightText(msg, rateText, getResources().getColor(R.color.credit_text)),
                    R.string.dzl_confirm, R.string.dzl_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    boolean isCanceled = (v.getId() == R.id.common_dialog_negative) ? true : false;
                    if (!isCanceled) bandNumber(number);
                }
            });
        } else {
            bandNumber(number);
        }
    }

    private void bandNumber(final NumberInfo number) {
        SdkLog.error(TAG, "bandNumber");
        setBindLoading(true);
        NumberManager.getInstance().bindNumber(number, new NumberManager.BandCallback() {
            @Override
            public void onSuccess() {
                SdkLog.error(TAG, "bandNumber onBanded");
                NotifyClearUtils.reopenNotify();
                // Set before the dialog and the report, so onDestroy, even if it runs after
                // finish, skips the unbound report.
                isBanded = true;
                setBindLoading(false);
                // The callback can arrive after the activity has finished, so no dialog is
                // attached then.
                if (!isFinishingOrDestroyed()) {
                    new NoticeDialog(NumberListActivity.this).setCallback(loginCallback).show();
                }
                NumberReceiveReport.reportNumberReceive(entrance, isFromStart(), (byte) 2, 1);
                NumberManager.getInstance().updateNumberInfo(null);
            }

            @Override
            public void onFailure(int errCode) {
                SdkLog.error(TAG, "bandNumber onFail:" + errCode);

                NumberReceiveReport.reportNumberReceive(entrance, isFromStart(), (byte) 2, errCode);
                setBindLoading(false);
                // 2100 leads to the credits dialog, and only while this activity is alive. 337,
                // 2609 and 2604 each toast their own message. Any other code toasts the generic
                // message with the code appended.
                if (errCode == 2100) {
                    if (!isFinishingOrDestroyed()) {
                        NumberDialogs.showCreditsDialog(NumberListActivity.this);
                    }
                } else if (errCode == 337) {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_no_network), Toast.LENGTH_LONG).show();
                } else if (errCode == 2609) {
                    // Passes false so the reload shows progress on the bind button, not the list
                    // spinner.
                    updateNumberList(false);
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_block_number_alert), Toast.LENGTH_LONG).show();
                } else if (errCode == 2604) {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_has_binded), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_no_number_tip) + ",error num: " + errCode, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void updateNumberList(final boolean showLoading) {
        SdkLog.error(TAG, "updateNumberList");
        // From the start path the area code is empty. From the selector path it is the code the
        // user entered there, carried in the extra_area_code extra.
        final String areaCode = isFromStart() ? "" : getIntent().getStringExtra("extra_area_code");
        // true shows the list spinner in place of the refresh button. false shows the loading state
        // on the bind button. Both callbacks undo the same one.
        if (showLoading) {
            setListLoading(true);
        } else {
            setBindLoading(true);
        }
        NumberManager.getInstance().requestNumberList(isFromStart(), areaCode, new NumberManager.StatusCallback() {
            @Override
            public void onResult(boolean sameAreaCode) {
                SdkLog.error(TAG, "updateNumberList onApplied");
                if (showLoading) {
                    setListLoading(false);
                } else {
                    setBindLoading(false);
                }
                if (areaCodeTip != null) {
                    areaCodeTip.setVisibility(sameAreaCode ? View.GONE : View.VISIBLE);
                }
                // A new list may be shorter, so the selection goes back to the first row.
                selectedIndex = 0;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode) {
                SdkLog.error(TAG, "updateNumberList onFail:" + errCode);
                if (showLoading) {
                    setListLoading(false);
                } else {
                    setBindLoading(false);
                }
                // 337 and 2603 show the page-failed toast. Other codes get the generic message
                // with the code.
                if (errCode == 337 || errCode == 2603) {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_page_falied), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.dzl_no_number_tip) + ",error num: " + errCode, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setBindLoading(boolean loading) {
        if (loadingProgress != null) {
            // INVISIBLE keeps the spinner's space in the layout, so the button does not shift when
            // loading toggles.
            loadingProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
        if (bindButton != null) {
            bindButton.setEnabled(!loading);
            // The text is cleared while loading so the spinner can show in its place.
            bindButton.setText(loading ? "" : getString(R.string.dzl_bind_number));
        }
    }

    /**
     * Unlike setBindLoading, this uses GONE, so the refresh button and the list spinner swap places.
     */
    private void setListLoading(boolean loading) {
        if (refreshButton != null)
            refreshButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (listProgress != null)
            listProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads NumberManager's list on every call instead of keeping a copy. Counts and rows
     * therefore follow the manager's current list once notifyDataSetChanged runs.
     */
    private class NumberListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        NumberListAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return getNumberList().size();
        }

        @Override
        public Object getItem(int i) {
            return getNumberList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ListItemHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.dialback_item, null);
                holder = new ListItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (ListItemHolder) view.getTag();
            }
            // The selected row is the one drawn disabled. Recycled rows are set on both branches
            // so the state never carries over.
            if (position == selectedIndex) {
                holder.container.setEnabled(false);
            } else {
                holder.container.setEnabled(true);
            }
            NumberInfo number = getNumberList().get(position);
            final String numberText = number.getState();
            holder.numberText.setText(PhoneFormatter.formatPhoneNumber(numberText));
            return view;
        }
    }

    private class ListItemHolder {
        private TextView numberText;
        private View container;

        ListItemHolder(View view) {
            container = view.findViewById(R.id.number_container);
            numberText = (TextView) view.findViewById(R.id.number_item_text);
        }
    }

    private boolean isFromStart() {
        return fromType == 1;
    }

    /**
     * Run from the NoticeDialog after a successful bind. It opens the SMS tab with the login
     * action and then closes this list.
     */
    private OnCompleteListener loginCallback = new OnCompleteListener() {
        @Override
        public void onComplete() {
            MainPage.openTabWithAction(NumberListActivity.this, "sms", "ACT_FROM_LOGIN");
            finish();
        }
    };
}
