/*
 * Shows and edits the signed-in user's account: name, avatar, formatted phone number, login
 * account, and links to the wallet and account-setting screens. initViews reads display state from
 * AccountOutlets, SyncSettings and AppPrefs, then loadData fetches the uid, the contact struct and
 * a temp photo file. Name edits return as an activity result and go through
 * UserOutlets.updateUserInfo, the contacts provider and a profile upload. Avatar changes run photo
 * choice, crop, an HTTP upload with an MD5 check, then a server and provider update. Both flows
 * share contactInfo, which loadContactInfo fetches only while it is null.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.SidebarAccountReport;
import com.cmcm.phone.R;
import com.cmcm.util.UserIconUtil;
import com.cmcm.widget.SafeImageView;
import com.cmcm.xiaohao.manager.NumberManager;
import com.loopj.android.http.RequestParams;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contactinfo.ContactInfoHelper;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.AccountHelper;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.AsyncHttpHelper;
import com.yy.iheima.util.AvatarUtil;
import com.yy.iheima.util.SelectPhotoHelper;
import com.yy.iheima.widget.textview.ThickUnderlineSpan;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.appuser.PrivacyDataEncoder;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.ContactProvider;

import java.io.File;
import java.util.HashMap;

/**
 * 账号设置界面
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar topBar;
    private TextView nameText;
    private TextView phoneText;
    private TextView copyButton;
    private TextView accountLabel;
    private TextView accountValueText;
    private LinearLayout accountContainer;
    private SafeImageView avatarView;
    /**
     * Set by loadData; it stays 0 if the service was unbound, and it keys the contact lookups and
     * the nick-name row update.
     */
    private int myUid;

    /**
     * The user's own contact struct; it supplies the phone for name uploads and carries the new
     * avatar URLs.
     */
    private ContactInfoStruct contactInfo;
    /**
     * Passed to the photo-choice dialog and used as the copy target and crop input for returned
     * photos.
     */
    private File photoFile = null;

    /**
     * Time of the last accepted copy tap, for the 2000 ms debounce; its start value of 0 lets the
     * first tap through.
     */
    private long mLastTimecopy = 0L;
    /**
     * Entry source from the extra_from extra, attached to every SidebarAccountReport call and
     * forwarded to PhoneNumberActivity.
     */
    private byte fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Views are bound before loadData loads the uid, contact info and temp photo file.
        // Clicks that use photoFile arrive only after both calls have run.
        initViews();
        loadData();
    }

    private void initViews() {
        topBar = (DefaultRightTopBar) findViewById(2131690412);
        topBar.setTitle(R.string.title_account);

        // With profile editing disabled, the avatar-change and account-setting rows are hidden;
        // their click listeners are still set below but cannot be reached.
        if (LoginStatus.isProfileEditDisabled(this)) {
            findViewById(R.id.rl_head_video).setVisibility(View.GONE);
            findViewById(R.id.rl_account_setting).setVisibility(View.GONE);
        }

        findViewById(R.id.rl_head_video).setOnClickListener(this);
        findViewById(R.id.rl_wallet).setOnClickListener(this);
        findViewById(R.id.rl_account_setting).setOnClickListener(this);

        avatarView = (SafeImageView) findViewById(R.id.iv_head_icon);
        avatarView.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.account_name);
        phoneText = (TextView) findViewById(R.id.account_phone_and_call_id);
        copyButton = (TextView) findViewById(R.id.id_phone_copy_button);
        copyButton.setOnClickListener(this);

        accountLabel = (TextView) findViewById(R.id.account_type_label);
        accountValueText = (TextView) findViewById(R.id.account_value);
        accountContainer = (LinearLayout) findViewById(R.id.account_type_container);

        try {
            String name = AccountOutlets.getName();
            String avatar = AccountOutlets.getHeadIconUrl();
            // An empty name shows the tap-to-change prompt. The avatar starts as a letter icon
            // built from the name and is swapped for the URL image only when a URL exists.
            nameText.setText(TextUtils.isEmpty(name) ? MyApplication.getAppContext().getResources().getString(R.string.click_to_change_nick_name) : name );
            avatarView.setImageDrawable(UserIconUtil.getLetterIcon(name));
            if(!TextUtils.isEmpty(avatar)) {
                avatarView.setImageUrl(avatar);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        String number = PhoneNumberFormatter.formatNumber(SyncSettings.getNumber(), this);
        // The copy link is styled only when a number exists; otherwise its text is cleared, though
        // it stays clickable.
        if (!TextUtils.isEmpty(number)) {
            phoneText.setText(number);
            SpannableString span = new SpannableString(getString(R.string.id_phone_copy_btn));
            // The underline and the text colour use the same opaque ARGB value and cover the whole
            // label.
            ThickUnderlineSpan underLineSpan = new ThickUnderlineSpan(0xff8a6fe1);
            span.setSpan(underLineSpan, 0, span.length(), 0);
            span.setSpan(new ForegroundColorSpan(0xff8a6fe1), 0, span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            copyButton.setText(span);
        } else {
            copyButton.setText("");
        }

        // The checks run in this order and the first matching login type wins; with none, the
        // container is hidden.
        if (LoginStatus.isFacebookLogin(this)) {
            accountContainer.setVisibility(View.VISIBLE);
            accountLabel.setText(getString(R.string.account_type_facebook));
            accountValueText.setText(AppPrefs.getFacebookAccount(this));
        } else if (LoginStatus.isGooglePlusLogin(this)) {
            accountContainer.setVisibility(View.VISIBLE);
            accountLabel.setText(getString(R.string.account_type_google_plus));
            accountValueText.setText(AppPrefs.getGoogleAccount(this));
        } else if (LoginStatus.isMailLogin(this)) {
            accountContainer.setVisibility(View.VISIBLE);
            accountLabel.setText(getString(R.string.account_type_mail));
            accountValueText.setText(AppPrefs.getMailAccount(this));
        } else {
            accountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads extra_from, which defaults to 0 when the extra is absent, and reports operation 1 each
     * time the screen opens.
     */
    private void readFromSource() {
        if (getIntent() != null) {
            fromSource = getIntent().getByteExtra("extra_from", (byte) 0);
        }
        SidebarAccountReport.reportAccountOperation(fromSource, (byte) 1);
    }

    private void loadData() {
        readFromSource();
        try {
            // If this throws, myUid stays 0 and contactInfo is not loaded, but photoFile is still
            // set below.
            myUid = AccountOutlets.getUid(); 
            this.loadContactInfo();
        } catch (YYServiceUnboundException e) {
            SdkLog.error("AccountActivity", "init contactInfoStruct fail : YYServiceUnboundException");
        }
        photoFile = AvatarFileUtils.getTempPhotoFile();
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()) {
        case R.id.iv_head_icon:
            AvatarUtil.showBigAvatar(this);
            break;
        case R.id.rl_head_video:
            SelectPhotoHelper.showPhotoChoiceDialog(this, photoFile);
            break;
        case R.id.rl_account_setting:
            // onPendingResult matches request code 0x10 and reads the new name from the result.
            startActivityForResult(new Intent(this, AccountSettingActivity.class), 0x10);
            break;
        case R.id.rl_wallet:
            SidebarAccountReport.reportAccountOperation(fromSource, (byte) 3);
            Intent intent = new Intent(this, PhoneNumberActivity.class);
            intent.putExtra("extra_from", fromSource);
            startActivity(intent);
            break;
        case R.id.id_phone_copy_button:
            copyNumberToClipboard();
            SidebarAccountReport.reportAccountOperation(fromSource, (byte) 2);
            break;
        }
    }

    @Override
    protected void onPendingResult(int requestCode, int resultCode, Intent intent) {
        super.onPendingResult(requestCode, resultCode, intent);
        // The broadcast goes out for both photo request codes before resultCode is checked, so a
        // cancelled pick sends it too.
        if (requestCode == 3345 || requestCode == 3344) {
            sendBroadcast(new Intent("action_unfreeze_strategy"));
        }

        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                SdkLog.error("AccountActivity","handleActivityResult: data == null requestCode = " + requestCode);
            } else {
                // Photo path: 3345 returns a content URI that is first copied into photoFile, 3344
                // crops photoFile as it is, and a 4400 result carrying image_path starts the
                // upload. Every case needs a non-null intent.
                switch (requestCode) {
                case 0x10:
                    updateNameFromResult(intent);
                    break;
                case 3345:
                    Uri photoUri = intent.getData();
                    AvatarFileUtils.copyUriToFile(photoUri, photoFile);
                    SelectPhotoHelper.cropImage(this, photoFile);
                    break;
                case 3344:
                    SelectPhotoHelper.cropImage(this, photoFile);
                    break;
                case 4400:
                    String path = intent.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(path)) {
                        uploadAvatar(path);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateNameFromResult(Intent intent) {
        String name = intent.getStringExtra("name");
        // Skips empty names and names equal to the one on screen, so no request goes out for an
        // unchanged name.
        if (!TextUtils.isEmpty(name) && !name.equals(nameText.getText())) {
            updateUserNickName(myUid, name);
        }
    }

    private void updateUserNickName(final int uid, final String nickName) {
        showLoadingDialog();
        HashMap<String, String> userData = new HashMap<String, String>();
        userData.put("nick_name", nickName);
        SdkLog.warn("AccountActivity", "updating user nick name:" + nickName);
        try {
            UserOutlets.updateUserInfo(userData, new IResultListener() {
                @Override
                public IBinder asBinder() {
                    return null;
                }
                @Override
                public void onSuccess() throws RemoteException {
                    SdkLog.warn("AccountActivity", "update user nick name success");
                    dismissLoadingDialog();
                    if (nameText != null) {
                        nameText.setText(TextUtils.isEmpty(nickName) ? MyApplication.getAppContext().getResources().getString(R.string.click_to_change_nick_name) : nickName);
                    }
                    try {
                        AccountOutlets.setName(nickName);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    ContentValues values = new ContentValues();
                    values.put("name", nickName);

                    getContentResolver().update(ContactProvider.ContactInfoUris.contactsInfoUri, values,
                            "uid=\"" + uid + "\"", null);
                    // Observers of contactsInfoUri are told after the row has been updated.
                    getContentResolver().notifyChange(ContactProvider.ContactInfoUris.contactsInfoUri, null);

                    ContactInfoStruct newContactInfo = new ContactInfoStruct();
                    newContactInfo.name = nickName;
                    if (contactInfo != null) {
                        newContactInfo.phone = contactInfo.phone;
                    }
                    AccountHelper.uploadProfile(newContactInfo);
                }

                @Override
                public void onError(int errCode) throws RemoteException {
                    dismissLoadingDialog();
                }

            });
        } catch (YYServiceUnboundException e) {
            SdkLog.error("AccountActivity", "updateUserNickName fail : " + e);
        }
    }

    private void copyNumberToClipboard() {
        // Debounced at 2000 ms: of taps at 0, 1500 and 2500 ms, the first and third copy and the
        // second is ignored. The timestamp moves even when no number exists.
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastTimecopy > 2000) {
            mLastTimecopy = currentTime;
            ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String callNumber = NumberManager.getInstance().getNumber();
            if(!TextUtils.isEmpty(callNumber)){
                // The first character is dropped, so a 6-character number copies its last 5; the
                // toast shows only after a copy.
                clipboardManager.setText(callNumber.substring(1));
                Toast.makeText(getApplicationContext(), R.string.copied_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null path or no network returns before any dialog is shown. Every later failure ends in
     * onUploadAvatarFailed.
     */
    private void uploadAvatar(final String filePath) {
        if (filePath == null || !checkNetworkAndShowToast()) {
            SdkLog.error("AccountActivity", "uploadAvatar fail : path == null || !checkNetworkStatOrToast()");
            return;
        }
        // The dialog maximum is the file size in bytes, cast to int, with progress 0; onProgress
        // later resets both from the transfer totals.
        showProgressDialog(R.string.personal_uploading_head_icon, (int)(new File(filePath)).length(), 0);

        byte[] myCookie;
        try {
            myCookie = AccountOutlets.getCookie();
        } catch (YYServiceUnboundException e) {
            SdkLog.error("AccountActivity", "uploadAvatar getCookie fail : " + e);
            onUploadAvatarFailed();
            return;
        }

        if (myCookie == null) {
            SdkLog.error("AccountActivity", "uploadAvatar fail : myCookie == null");
            onUploadAvatarFailed();
            return;
        }
        RequestParams requestParams = AsyncHttpHelper.createFileParams(filePath);
        if (requestParams == null) {
            SdkLog.error("AccountActivity", "uploadAvatar fail : params == null");
            onUploadAvatarFailed();
            return;
        }
        // 开始上传
        AsyncHttpHelper.uploadBytes(myCookie, MyApplication.getAppContext(), requestParams,new AsyncHttpHelper.TransferCallback() {
            @Override
            public void onSuccess(int res, String result) {
                SdkLog.warn("AccountActivity", "uploadAvatar res:" + res + ", result:" + result);
                // In the parsed pair, first is stored as the big URL and checked against the file,
                // and second becomes headIconUrl, which the server later receives as data1.
                Pair<String, String> pair = AsyncHttpHelper.parseUrlJson(result);
                if (pair != null && pair.first != null && pair.second != null) {
                    String urlMd5 = AsyncHttpHelper.extractYyCallId(pair.first);
                    String fileMd5 = AppUtil.getFileMd5(filePath);
                    SdkLog.warn("AccountActivity", "uploadAvatar urlMd5 = " + urlMd5 + ", fileMd5=" + fileMd5);
                    // The id taken from the big URL must equal the MD5 of the uploaded file; a
                    // mismatch or any missing part of the pair fails the upload.
                    if (TextUtils.equals(urlMd5, fileMd5)) {
                        // loadContactInfo fetches only when contactInfo is null; if both lookups
                        // still return null, the URLs are not stored and updateAvatarUrlToServer
                        // reports failure.
                        AccountActivity.this.loadContactInfo();
                        if (contactInfo != null) {
                            contactInfo.headIconUrl = pair.second;
                            contactInfo.headIconUrlBig = pair.first;
                        }
                        AccountActivity.this.updateAvatarUrlToServer();
                        StatOutlet.reportEvent("uploadHeadIconWithThumb.ProfileSetting");
                    } else {
                        AccountActivity.this.onUploadAvatarFailed();
                    }
                } else {
                    AccountActivity.this.onUploadAvatarFailed();
                }
            }

            @Override
            public void onProgress(long progress, long total) {
                // total and progress are cast to int for the dialog.
                showProgressDialog(R.string.personal_uploading_head_icon, (int)total, (int) progress);
            }

            @Override
            public void onError(int res, String result, Throwable t) {
                SdkLog.error("AccountActivity", "uploadAvatar error:" + res + ", result:" + result + ", t:" + t);
                AccountActivity.this.onUploadAvatarFailed();
            }
        });
    }

    private void updateAvatarUrlToServer() {
        if (contactInfo == null) {
            SdkLog.error("AccountActivity", "updateAvatarUrlToServer fail : mContactInfoStruct == null");
            onUploadAvatarFailed();
            return;
        }

        // contactInfo already holds the new URLs from uploadAvatar when it is encoded here.
        String privateData = PrivacyDataEncoder.encode(contactInfo);
        HashMap<String, String> userData = new HashMap<String, String>();
        userData.put("data1", contactInfo.headIconUrl);
        userData.put("data2", privateData);

        try {
            UserOutlets.updateUserInfo(userData, new IResultListener() {
                @Override
                public void onSuccess() throws RemoteException {
                    // All work depends on contactInfo being non-null; the provider update and
                    // notify sit in a try whose exceptions are dropped, so the profile upload
                    // still runs.
                    if (contactInfo != null) {
                        dismissProgressDialog();
                        ContactInfoUtils.addOrUpdateContacts(AccountActivity.this, new ContactInfoStruct[] { contactInfo });
                        if (avatarView != null) {
                            String strUrl = contactInfo.headIconUrl;
                            if (!TextUtils.isEmpty(strUrl)) {
                                avatarView.setImageUrl(strUrl);
                            }
                        }
                        try {
                            AccountOutlets.setHeadIconUrl(contactInfo.headIconUrl);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                        ContentValues values = new ContentValues();
                        // Both URL columns are written to the row whose uid matches
                        // contactInfo.uid, then observers are notified.
                        values.put("head_icon_url_big",
                                contactInfo.headIconUrlBig);
                        values.put("head_icon_url", contactInfo.headIconUrl);
                        try {
                            getContentResolver().update(ContactProvider.ContactInfoUris.contactsInfoUri, values,
                                    "uid=\"" + contactInfo.uid + "\"",
                                    null);
                            getContentResolver().notifyChange(ContactProvider.ContactInfoUris.contactsInfoUri,
                                    null);
                        } catch (Exception e) {
                        }
                        AccountHelper.uploadProfile(contactInfo);
                    }
                }

                @Override
                public void onError(int code) throws RemoteException {
                    SdkLog.error("AccountActivity", "updateAvatarUrlToServer fail reason : " + code);
                    onUploadAvatarFailed();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            SdkLog.warn("AccountActivity", "updateAvatarUrlToServer fail : ", e);
            onUploadAvatarFailed();
        }
    }

    /**
     * Shared end of every failed upload step after the dialog appears: it closes the progress
     * dialog and shows the failure toast.
     */
    private void onUploadAvatarFailed() {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), R.string.personal_upload_failure_toast,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Tries the cached struct first, then queryContactInfo with the uid as key; its callback may
     * later overwrite contactInfo with the result. A non-null struct is kept as is, so repeat
     * calls do no lookup.
     */
    private void loadContactInfo() {
        if (contactInfo == null) {
            contactInfo = ContactInfoHelper.getInstance().getContactInfo(myUid);
        }
        if (contactInfo == null) {
            contactInfo = ContactInfoHelper.getInstance().queryContactInfo(myUid,
                    new ContactInfoHelper.QueryCallback<ContactInfoStruct>() {
                        @Override
                        public void onResult(ContactInfoStruct result, String key) {
                            contactInfo = result;
                        }
                    }, String.valueOf(myUid));
        }
    }
}
