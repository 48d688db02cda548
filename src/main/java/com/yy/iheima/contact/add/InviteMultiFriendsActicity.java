/*
 * Screen for picking contacts to invite by SMS. A background QueryTask first ranks the most-called
 * numbers and matches up to four call-log entries (frequentContacts). It then formats those
 * numbers, or for a non-zero source the caller's own number, into an SQL exclusion list and
 * queries the remaining phonebook rows, grouped into alphabet sections. Back on the UI thread,
 * showResults can add a header of pre-built rows (frequent contacts and optionally the caller's
 * own row), then attaches the cursor to the adapter and the alphabet bar. Selections live in two
 * lists: header rows go into manuallyCheckedPhones, and list rows go into the adapter's checked
 * keys, capped at 20. Tapping the invite area joins both lists into one smsto URI and hands it to
 * the SMS app with the invite text.
 */
package com.yy.iheima.contact.add;

import com.yy.yymeet.R;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.v.netutil.CollectionUtils;
import com.cmcm.invite.InviteFriendsManager;
import com.cmcm.util.IoUtils;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.calllog.CallLogFilter;
import com.yy.iheima.calllog.CallLogItem;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.invite.InviteShareHelper;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.util.share.ShareResourceManager;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class InviteMultiFriendsActicity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra keys read in readExtras; the int source value picks the header layout,
     * where 0 means frequent contacts are pre-checked and any other value puts the caller's own
     * row first.
     */
    public static String intentSourceExtra = "intent_source";
    public static String contactNameExtra = "contactname";
    public static String phoneNumberExtra = "phonenumber";

    private ProgressBar loadingBar;
    private ListView contactListView;
    private EditText searchInput;
    private ImageView clearButton;
    private Button actionButton;
    private TextView emptyView;

    /**
     * Gates the invite area in onClick. The header-building code sets it first, and after that
     * updateCanInvite recomputes it from the sizes of the two selection lists.
     */
    private boolean canInvite;
    private RelativeLayout inviteLayout;

    private InviteMultiFriendsAdapter adapter;
    /**
     * Invite text, fetched once in onCreate and passed as the SMS body when the invite is sent.
     */
    private String smsBody;

    private View dividerView;

    private ImageView refreshIcon;
    private RotateAnimation spinAnimation;

    private TextView countryCodeView;
    private TextView sectionHint;
    private TextView bottomTextView;
    private SDKUserData userData;
    private int sourceType;
    private String phoneNumber;
    private String contactName;

    /**
     * Phones checked in the header rows. Checked frequent contacts and the self row are added when
     * the header is built, and itemClickListener adds or removes a phone on each tap. composeSms
     * appends these phones after the list selections.
     */
    private List<String> manuallyCheckedPhones = new ArrayList<String>();
    /**
     * Points at the adapter's own checked-key list after the first list tap; updateCanInvite reads
     * only its size.
     */
    private List<String> selectedPhones = new ArrayList<String>();
    private AlphabetBar alphabetBar;
    /**
     * Extra_From value; when it is non-empty, showResults skips the header, so no frequent-contact
     * or self rows appear.
     */
    private String fromSource;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_invite_muti_friends);
        getWindow().setBackgroundDrawable(null);
        readExtras();
        // buildShareLink reads the uid from this object when a share link is built.
        userData = new SDKUserData(this);
        initViews();

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("Extra_From");

        smsBody = InviteShareHelper.getInviteText(this, "007");

        loadingBar.setVisibility(View.VISIBLE);
        // readExtras has already stored sourceType and phoneNumber, which buildPhoneFilter
        // and addHeader read from the background query onward.
        new QueryTask().execute();

    }

    private void readExtras() {
        Intent intent = getIntent();
        sourceType = intent.getIntExtra(intentSourceExtra, 0);
        phoneNumber = intent.getStringExtra(phoneNumberExtra);
        contactName = intent.getStringExtra(contactNameExtra);
    }

    /**
     * Set in onDestroy so that a query finishing later closes its cursor in onPostExecute instead
     * of touching views that are gone.
     */
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops the adapter's cursor before the base class tears the activity down.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    /**
     * Cursor over the call-count query; loadFrequentContacts opens it and closes it in its finally
     * block, both on the background thread.
     */
    public Cursor callsCursor;

    /**
     * Written on the background thread by loadFrequentContacts and read on the UI thread by
     * addHeader and its helpers after the task finishes, so it is null until the first query has
     * run.
     */
    List<CallLogItem> frequentContacts;

    /**
     * Endless linear spin around the view's centre, one turn every 2000 ms, started on the refresh
     * icon when the invite SMS is sent.
     */
    private void initSpinAnimation() {
        spinAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
        spinAnimation.setDuration(2000);
    }

    /**
     * Builds the non-selectable header above the contact list. For source 0, the frequent contacts
     * appear checked with the tip visible. For any other source, the caller's own row comes first,
     * already checked, followed by unchecked frequent contacts, so inviting is enabled at once.
     */
    private void addHeader(final Context context, final List<CallLogItem> frequentContacts, final ListView target) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View header = inflater.inflate(R.layout.contact_invite_list_header, null);
        TextView tipView = (TextView) header.findViewById(R.id.invite_tip);
        String promotionText = getResources().getString(R.string.contact_invite_tip);

        TextView stepsView = (TextView) header.findViewById(R.id.invite_steps);
        // The promotion string carries a format slot for the credit text and is rendered as HTML.
        stepsView.setText(Html.fromHtml(
                String.format(promotionText, InviteFriendsManager.getPromotionCreditsText())));
        LinearLayout rows = (LinearLayout) header.findViewById(R.id.contact_lists);

        if (sourceType == 0) {
            addContactRows(context, rows, tipView, true);
        } else {
            addSelfRow(context, rows, tipView);
            addContactRows(context, rows, tipView, false);
            canInvite = true;
        }
        // The header is added with null data and as not selectable, so it never reaches
        // onItemClick, which expects a Cursor item.
        target.addHeaderView(header, null, false);
    }

    /**
     * Inflates one row per frequent contact. When the rows start checked, their phones are also
     * registered in manuallyCheckedPhones, so the list matches the check boxes from the start. The
     * tip is shown only when there are contacts and they start checked.
     */
    private void addContactRows(final Context context, final LinearLayout rows, final TextView tipView, boolean checked) {
        if (frequentContacts.size() == 0 || !checked) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < frequentContacts.size(); i++) {
            View contactRow = LayoutInflater.from(context).inflate(R.layout.contact_frequentcontact_invite, null);
            View divider = contactRow.findViewById(R.id.divider);
            // Only the first row shows its divider, which separates the group from what sits above
            // it.
            if (i == 0) {
                divider.setVisibility(View.VISIBLE);
            }
            if (checked) {
                manuallyCheckedPhones.add(((MessageInfo) (frequentContacts.get(i).data)).thumbPath);
            }
            rows.addView(contactRow);
            bindContactRow(contactRow, ((MessageInfo) (frequentContacts.get(i).data)), i, checked);
        }
        // Depends only on whether any frequent contact exists. For a non-zero source, addHeader
        // then forces the flag to true.
        canInvite = frequentContacts.size() == 0 ? false : true;
    }

    /**
     * The caller's number goes into manuallyCheckedPhones here to match the check box that
     * bindSelfRow sets to checked.
     */
    private void addSelfRow(final Context context, final LinearLayout rows, final TextView tipView) {
        View selfRow = LayoutInflater.from(context).inflate(R.layout.contact_invite_self, null);
        manuallyCheckedPhones.add(phoneNumber);
        rows.addView(selfRow);
        bindSelfRow(selfRow);
        tipView.setVisibility(View.GONE);
    }

    /**
     * Sends the share link as plain text to one fixed target package. If that app is not
     * installed, the ActivityNotFoundException is swallowed and nothing visible happens.
     */
    final void shareToFacebook() {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareLink());
            shareIntent.setPackage("com.facebook.katana");
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private String buildShareLink() {
        return InviteShareHelper.buildBaseLink(this.activityContext, userData.uid);
    }

    /**
     * Fills the caller's own row. The name falls back to the self string when no contact-name
     * extra was passed, and the phone text is left unset when no number came in. The row tag holds
     * phoneNumber so that itemClickListener can toggle it.
     */
    private void bindSelfRow(final View contactRow) {
        YYAvatar avatar = (YYAvatar) contactRow.findViewById(R.id.avatar);

        TextView nameView = (TextView) contactRow.findViewById(R.id.contact_name);
        TextView phoneView = (TextView) contactRow.findViewById(R.id.contact_phone);
        CompoundButton checkBox = (CompoundButton) contactRow.findViewById(R.id.check_box);
        TextView splitLine = (TextView) contactRow.findViewById(R.id.line);
        // The separator under the self row is shown only when frequent-contact rows follow it.
        if (frequentContacts.size() == 0) {
            splitLine.setVisibility(View.GONE);
        } else {
            splitLine.setVisibility(View.VISIBLE);
        }
        checkBox.setChecked(true);

        avatar.setColorIndex(2);
        if (contactName != null) {
            nameView.setText(contactName);
        } else {
            nameView.setText(getResources().getString(R.string.self));
        }

        if (phoneNumber != null) {
            phoneView.setText(phoneNumber);
        }

        contactRow.setOnClickListener(itemClickListener);
        contactRow.setTag(phoneNumber);
    }

    /**
     * The contact's thumbPath serves as its phone number here: it is displayed, used as the row
     * tag, and used as the avatar key when url is empty.
     */
    private void bindContactRow(final View contactRow, final MessageInfo contact, final int position,
            boolean checked) {
        SafeImageView avatar = (SafeImageView) contactRow.findViewById(R.id.contact_avatar);
        TextView nameView = (TextView) contactRow.findViewById(R.id.contactname);
        TextView phoneView = (TextView) contactRow.findViewById(R.id.contact_phone);
        CompoundButton checkBox = (CompoundButton) contactRow.findViewById(R.id.check_box);
        checkBox.setChecked(checked);
        String ava = contact.url;
        // Avatar is keyed by the raw phone, or by the formatted phone number when the key is null or empty.
        avatar.setImageDrawable(ContactAvatarHelper.getAvatar((TextUtils.isEmpty(ava)) ? contact.thumbPath : ava, contact.name));
        nameView.setText(contact.name);
        phoneView.setText(contact.thumbPath);

        contactRow.setOnClickListener(itemClickListener);
        contactRow.setTag(contact.thumbPath);
    }

    /**
     * Shared by every header row. It reads the phone from the row tag, flips the row's check box,
     * and keeps manuallyCheckedPhones in step. List.remove(Object) drops only the first match, so
     * a phone listed twice stays in the list once after being unchecked.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String phone = (String) v.getTag();
            CompoundButton checkBox = (CompoundButton) v.findViewById(R.id.check_box);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                manuallyCheckedPhones.remove(phone);
            } else {
                checkBox.setChecked(true);
                manuallyCheckedPhones.add(phone);
            }
            updateCanInvite();
        }
    };

    protected MutilWidgetRightTopbar topBar;
    protected TextView selectedCountText;

    protected TextView headerCountText;

    /**
     * Wires the layout widgets. Inviting is triggered from inviteLayout, because the top-bar
     * action button is hidden.
     */
    protected void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        contactListView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        dividerView = findViewById(R.id.list_divider);
        dividerView.setBackgroundResource(R.color.invite_text);
        dividerView.setVisibility(View.GONE);
        selectedCountText = (TextView) findViewById(R.id.invite_onchecked);

        bottomTextView = (TextView) findViewById(R.id.invite_bottom_text);

        final View searchHeader = LayoutInflater.from(this).inflate(R.layout.contact_search_header_invite, null);
        searchInput = (EditText) searchHeader.findViewById(R.id.edt_search);
        searchInput.addTextChangedListener(this);
        clearButton = (ImageView) searchHeader.findViewById(R.id.btn_search_clear);
        clearButton.setOnClickListener(this);
        View headView = LayoutInflater.from(this).inflate(R.layout.contact_invite_count_header, null);
        headerCountText = (TextView) headView.findViewById(R.id.invite_onchecked);
        // Shows a zero count before any data loads. headerCountText has to be assigned first,
        // because updateSelectedCount writes to both count views.
        updateSelectedCount(null);
        refreshIcon = (ImageView) findViewById(R.id.refresh);
        adapter = new InviteMultiFriendsAdapter(this);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        actionButton = (Button) findViewById(R.id.topbar_action_btn);
        actionButton.setText(R.string.invite);
        actionButton.setVisibility(View.GONE);
        topBar.setTitle(R.string.contact_invite_title);
        sectionHint = (TextView) findViewById(R.id.section_hint);
        inviteLayout = (RelativeLayout) findViewById(R.id.invite_action_view);
        inviteLayout.setEnabled(true);
        inviteLayout.setOnClickListener(this);
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Passes each scroll state to the adapter, which can then vary how it binds rows
                // while the list moves.
                adapter.setFilterState(state);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        countryCodeView = (TextView) findViewById(R.id.invite_text_code);
        // The credit text is shown with a leading plus sign, for example "+" followed by the
        // promotion credits string.
        countryCodeView.setText("+" + InviteFriendsManager.getPromotionCreditsText());
        initSpinAnimation();
    }

    /**
     * Called from showResults once the adapter is attached, so the sections come from the loaded
     * adapter. While a section is dragged, its label appears in sectionHint; the hint is hidden
     * for a blank label or on release.
     */
    private void initAlphabetBar() {
        alphabetBar = (AlphabetBar) findViewById(R.id.alphabet_bar);
        alphabetBar.bringToFront();
        alphabetBar.setListView(contactListView);
        alphabetBar.setSeciton((String[]) adapter.getSections());
        alphabetBar.setOnSectionChangedListener(new AlphabetBar.SectionListener() {

            @Override
            public void onSectionSelected(int section) {
                String theText = adapter.getSectionLabel(section);
                if (StringUtil.isBlank(theText)) {
                    sectionHint.setVisibility(View.GONE);
                } else {
                    sectionHint.setVisibility(View.VISIBLE);
                    sectionHint.setText(theText);
                }
            }

            @Override
            public void onSectionReleased() {
                sectionHint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles a list row in the adapter's checked-key list, which is mutated in place and keyed by
     * lookupKey. A key that is already present is always removed. A new key is added only when the
     * check box is visible and fewer than 20 keys are held. With 20 keys, the toast is shown and
     * the toggle is undone.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor c = (Cursor) adapterView.getAdapter().getItem(position);
        if (c == null) {
            return;
        }
        InviteMultiFriendsAdapter.ContactRow row = new InviteMultiFriendsAdapter.ContactRow(c);
        InviteMultiFriendsAdapter.ContactViewHolder holder = (InviteMultiFriendsAdapter.ContactViewHolder) view.getTag();
        holder.checkBox.toggle();
        List<String> keys = adapter.getCheckedKeys();
        // The add branch depends on the check box's visibility, not on its checked state after the
        // toggle.
        boolean checked = holder.checkBox.getVisibility() == View.VISIBLE;
        int idx = keys.indexOf(row.lookupKey);
        if (idx != -1) {
            keys.remove(idx);
        } else if (checked) {
            if (keys.size() >= 20) {
                Toast.makeText(this, R.string.contact_invite_max_number, Toast.LENGTH_SHORT)
                        .show();
                holder.checkBox.toggle();
                return;
            }
            keys.add(row.lookupKey);
        }
        updateSelectedCount(keys);
        // Stores the adapter's list itself, so later changes made through the adapter also show up
        // here.
        selectedPhones = keys;
        updateCanInvite();
    }

    /**
     * Inviting is allowed when either selection list has any entry. If either reference were null,
     * the flag would keep its last value.
     */
    public void updateCanInvite() {
        if (selectedPhones != null && manuallyCheckedPhones != null) {
            if (selectedPhones.size() == 0 && manuallyCheckedPhones.size() == 0) {
                canInvite = false;
            } else {
                canInvite = true;
            }
        }
    }

    /**
     * Formats the selected count together with the invite-minutes text, then colours that minutes
     * substring. For example, with 3 keys the success string is built from 3 and the minutes text,
     * and the span starts where the minutes text first occurs in the result. A null or empty list
     * counts as 0.
     */
    protected void updateSelectedCount(List<String> keys) {
        int i = CollectionUtils.isCollectionEmpty(keys) ? 0 : keys.size();
        String foreColor = getString(R.string.contact_invite_min, ShareResourceManager.getInstance().getInviteMinute());
        String result = getString(R.string.contact_invite_success, i, foreColor);
        int starti = result.indexOf(foreColor);

        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        ForegroundColorSpan blue = new ForegroundColorSpan(getResources().getColor(
                R.color.invite_count));
        builder.setSpan(blue, starti, starti + foreColor.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerCountText.setText(builder);
        selectedCountText.setText(builder);
    }

    // Quotes a value for use inside an SQL IN list
    private static String quoteSql(String value) {
        // Doubles each single quote, so O'Neil becomes 'O''Neil'; a null value becomes the quoted
        // text null through String.valueOf.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds the comma-separated, quoted list that fills both NOT IN clauses of the contact query.
     * Source 0 uses the frequent-contact phones, and any other source uses only the caller's
     * phone. For example, phones 123 and 456 give '123','456'. With no frequent contacts, the
     * result is an empty string, which SQLite reads as an empty list that excludes nothing.
     */
    private String buildPhoneFilter() {
        String result = "";
        if (sourceType == 0) {
            if (frequentContacts.size() == 0) {
                result = "";
            } else {
                StringBuffer filter = new StringBuffer();
                for (int i = 0; i < frequentContacts.size(); i++) {

                    // The last element gets no trailing comma, so the list stays valid SQL.
                    if (i == frequentContacts.size() - 1) {
                        filter.append(quoteSql(((MessageInfo) frequentContacts.get(i).data).thumbPath));
                    } else {
                        filter.append(quoteSql(((MessageInfo) frequentContacts.get(i).data).thumbPath) + ",");
                    }
                }
                result = filter.toString();
            }
        } else {
            result = quoteSql(phoneNumber);
        }
        return result;
    }

    /**
     * Counts the calls per phone for uid 0 and keeps the top 20 by count. It then matches those
     * numbers against the filtered device call log to fill frequentContacts. A read failure is
     * printed and whatever numbers were collected so far are still matched.
     */
    private void loadFrequentContacts(SQLiteDatabase db) {

        callsCursor = db.rawQuery("select phone,predict_name,type,count( * ) as count " +
                                          "from calls " +
                                          " where uid=0" +
                                          " group by phone" +
                                          " order by count desc limit 20", null);

        CallLogFilter callLogFilter = new CallLogFilter();
        List<CallLogItem> logs = callLogFilter.filterCallLogs(InviteMultiFriendsActicity.this);
        List<String> mostCalledPeoplels = new ArrayList<String>();
        try {
            if (callsCursor != null) {
                while (callsCursor.moveToNext()) {
                    String mostCalledPerson = callsCursor.getString(callsCursor
                            .getColumnIndex("phone"));
                    SdkLog.info("watchphone", "电话：" + mostCalledPerson + "联系次数:" + callsCursor.getCount()
                                                      + "名字："
                                                      + callsCursor.getString(callsCursor
                                                                                      .getColumnIndex("predict_name"))
                                                      + "类型："
                                                      + callsCursor.getInt(callsCursor
                                                                                   .getColumnIndex("type")));
                    mostCalledPeoplels.add(mostCalledPerson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callsCursor != null) {
                callsCursor.close();
            }
        }
        frequentContacts = matchFrequentContacts(logs, mostCalledPeoplels);
    }

    /**
     * Walks the ranked numbers in count order and, for each one, scans every log item, comparing
     * against the item's normalised phone. It returns as soon as four items are collected. For
     * example, if the top number matches three log items and the second matches two, the result is
     * those three plus the first match of the second number.
     */
    private List<CallLogItem> matchFrequentContacts(List<CallLogItem> logs,
            List<String> mostCalledPersonLs) {
        List<CallLogItem> frequentContacts = new ArrayList<CallLogItem>();
        for (String mostCalledPerson : mostCalledPersonLs) {
            if (mostCalledPerson != null) {
                for (CallLogItem callLogItem : logs) {
                    MessageInfo message = (MessageInfo) callLogItem.data;
                    if (message == null) {
                        continue;
                    }
                    String dbphoneString = PhoneNumUtil.normalizePhone(message.thumbPath,
                            InviteMultiFriendsActicity.this);
                    // Reassigning the loop variable means a number with a plus sign is normalised
                    // only once per outer pass; later comparisons reuse the normalised form.
                    if (mostCalledPerson.contains("+")) {
                        mostCalledPerson = PhoneNumUtil.normalizePhone(mostCalledPerson, InviteMultiFriendsActicity.this);
                    }
                    if (mostCalledPerson.equals(dbphoneString)) {
                        frequentContacts.add(callLogItem);
                    }
                    if (frequentContacts.size() >= 4) {
                        return frequentContacts;
                    }
                }
            }
        }
        return frequentContacts;
    }

    /**
     * Starts the spinner, hands the recipients to the SMS app (which also finishes this activity),
     * and then records the invite time in the SP_IVITE preferences.
     */
    public void sendInviteSms() {
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.startAnimation(spinAnimation);
        composeSms(smsBody);
        SharedPreferences sp = getSharedPreferences("SP_IVITE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("INVITE_TIME", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Concatenates the list-selected keys first and the header phones after them, each followed by
     * a separator. The separator is a comma for one manufacturer and a semicolon for all others.
     * For example, keys [a] and header phones [b] give "a;b;" on most devices. With nothing
     * selected, the URI carries no recipient.
     */
    @SuppressLint("NewApi")
    protected void composeSms(String text) {
        List<String> numbers = null;
        int count = 0;
        StringBuilder builder = new StringBuilder();
        char SEPARATOR = Build.MANUFACTURER.equalsIgnoreCase("Samsung") ? ',' : ';';
        numbers = new ArrayList<String>();
        List<String> keys = adapter.getCheckedKeys();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                numbers.add(key);
                count++;
                builder.append(key).append(SEPARATOR);
            }
        }
        if (manuallyCheckedPhones != null && !manuallyCheckedPhones.isEmpty()) {
            for (String key : manuallyCheckedPhones) {
                numbers.add(key);
                count++;
                builder.append(key).append(SEPARATOR);
            }
        }
        launchSmsApp(builder, text, count);
    }

    /**
     * Finishes the activity before starting the SENDTO intent. On KitKat and later, the intent is
     * pinned to the default SMS package when one is set. If no app handles it, a toast reports
     * that no invite application is available.
     */
    private void launchSmsApp(StringBuilder builder, String text, int count) {

        finish();
        Uri uri = Uri.parse("smsto:" + builder.toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        SdkLog.error("mark", "INVITE SMS URI: " + uri);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);
                if (defaultApplication != null) {
                    intent.setPackage(defaultApplication);
                }
                intent.putExtra("sms_body", text);
                startActivity(intent);
            } else {
                intent.putExtra("sms_body", text);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_invite_no_invite_application), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the contact query off the UI thread. The resulting cursor is either shown, or closed
     * when the activity is already destroyed or the task is cancelled.
     */
    private class QueryTask extends AsyncTask<String, Void, Cursor> {

        /**
         * Opens the call database, refreshes frequentContacts, and only then builds the exclusion
         * filter, because buildPhoneFilter reads that list. It returns null when no database is
         * available.
         */
        protected Cursor queryContacts(String... inText) {
            Cursor cursor = null;
            CallDatabaseFactory.init(InviteMultiFriendsActicity.this);
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            if (db != null) {
                loadFrequentContacts(db);
                List<Long> checkedEntities = new ArrayList<Long>();
                StringBuilder entityIds = new StringBuilder();
                if (checkedEntities != null && !checkedEntities.isEmpty()) {
                    for (Long id : checkedEntities) {
                        entityIds.append(id).append(',');
                    }
                    entityIds.deleteCharAt(entityIds.length() - 1);
                }
                if (inText != null && inText.length > 0) {
                    String searchText = inText[0];
                }
                String phoneFilter = buildPhoneFilter();
                // The first SELECT yields one type-0 row per section letter. A–Z are kept as-is,
                // ']' stays ']', and anything else maps to '['. The second SELECT yields the
                // type-2 contact rows, one per phone. Ordering by section and then type places
                // each section row before its contacts.
                final String baseSql = " SELECT _id, NULL AS contact_id,NULL AS uid, NULL AS name, 0 AS block, "
                                               +
                                               "                    (CASE WHEN section_name >= 'A' AND section_name <= 'Z' THEN section_name WHEN section_name = ']' THEN ']' ELSE '[' END) AS section_name, "
                                               +
                                               "                    0 AS type, NULL AS pinyin ," +
                                               " phone ," +
                                               " format_phone" +
                                               " FROM " +
                                               "                    (SELECT _id, SUBSTR(pinyin1, 1, 1) AS section_name," +
                                               " phone ," +
                                               " format_phone" +
                                               " FROM sub_phonebook WHERE "
                                               +
                                               "                    contact_id IN (SELECT contact_id FROM sub_phonebook where " +
                                               "format_phone not in (%s)))" +
                                               " GROUP BY section_name"
                                               +
                                               "                    UNION ALL                     SELECT t1._id AS _id,"
                                               +
                                               " t1.contact_id AS contact_id, t1.uid AS uid, t1.name AS name, 0 AS block,"
                                               +
                                               "                    (CASE WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' "
                                               +
                                               "THEN SUBSTR(t1.pinyin1, 1, 1) ELSE '[' END) AS section_name, "
                                               +
                                               "                    2 AS type, t1.pinyin1 AS pinyin ," +
                                               " t1.phone AS phone ," +
                                               " t1.format_phone AS format_phone"
                                               + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info" +
                                               " AS t2 ON t2.friend=1 " +
                                               "                    WHERE t1.contact_id IN (SELECT contact_id FROM sub_phonebook where format_phone not in (%s))"
                                               +
                                               " GROUP BY t1.phone "
                                               +
                                               "                    ORDER BY block, section_name, type, t1.pinyin1";
                // The same filter fills both %s slots, so both halves of the UNION exclude the
                // same numbers.
                String sql = String.format(baseSql, phoneFilter, phoneFilter);
                cursor = db.rawQuery(sql, null);
            }
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            if (destroyed) {
                releaseCursor(result);
                return;
            }
            showResults(result);
        }

        @Override
        protected String getTaskName() {
            return "InviteMultiFriendsActicity##QueryTask";
        }

        @Override
        protected Cursor doInBackground(String... inText) {
            return queryContacts(inText);
        }

        protected void releaseCursor(Cursor oldResults) {
            IoUtils.closeCursor(oldResults);
        }

        @Override
        protected void onCancelled(Cursor result) {
            releaseCursor(result);
        }

        /**
         * The header is added only when no Extra_From value was passed. The adapter, the click
         * listener and the alphabet bar are attached before the cursor is swapped in.
         */
        protected void showResults(Cursor results) {
            if (TextUtils.isEmpty(fromSource)) {
                addHeader(InviteMultiFriendsActicity.this, frequentContacts, contactListView);
            }
            contactListView.setAdapter(adapter);
            contactListView.setOnItemClickListener(InviteMultiFriendsActicity.this);
            initAlphabetBar();
            adapter.changeCursor(results);
            loadingBar.setVisibility(View.GONE);
            // The empty view is shown only when the new cursor gives the adapter no rows.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            actionButton.setText(R.string.invite);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        String inputText = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            clearButton.setVisibility(View.GONE);
            new QueryTask().execute();
            alphabetBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            new QueryTask().execute(inputText);
            emptyView.setVisibility(View.GONE);
            alphabetBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The invite area sends only when canInvite is set and otherwise shows a nothing-checked
     * toast. Clearing the search text triggers afterTextChanged, which runs the query again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_action_view:
                if (canInvite) {
                    sendInviteSms();
                } else {
                    Toast.makeText(InviteMultiFriendsActicity.this, getString(R.string.contact_back_no_checked), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_search_clear:
                searchInput.setText("");
                break;
            default:
                break;
        }
    }
}
