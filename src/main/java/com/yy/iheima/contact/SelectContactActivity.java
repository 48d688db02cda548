/*
 * Takes an incoming intent and turns it into a dial number or a share payload, then sends the user
 * to the keypad or sms tab of MainPage. The intent can be a contact profile row, a shortcut, a
 * tel: dial or call URI, or a text or stream share. onCreate drops any action outside
 * allowedActions and sends users who still need a burner mode choice, or who are logged out, to
 * other screens. It then fills dialNumber or the share fields through the matching read or handle
 * method. With the service bound and connected it navigates at once. Otherwise it shows a layout
 * and waits for onConnectionChanged or the login callbacks, each of which ends in openTargetPage
 * and finish, while a 30-second timer falls back to the keypad tab.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.infoc.report.WhatsCallReport;
import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.startup.SplashActivity;
import com.yy.sdk.service.ILoginResultListener;

import java.util.HashSet;

public class SelectContactActivity extends Activity implements YYGlobals.ConnectionListener, ILoginResultListener {
    String dialNumber = null;
    String shareSubject = null;
    String shareText = null;
    Uri shareUri = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fallback posted in onCreate: if no connection or login callback has closed the activity
     * within the delay, it opens the keypad tab without any number and closes.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!SelectContactActivity.this.isFinishing()) {
                Intent intent = new Intent(SelectContactActivity.this, MainPage.class);
                intent.putExtra("tab", "keypad");
                SelectContactActivity.this.startActivity(intent);
                SelectContactActivity.this.finish();
            }
        }
    };

    /**
     * Any action not in this set, including a null action, makes onCreate finish without doing
     * anything else.
     */
    private static final HashSet<String> allowedActions = new HashSet<String>();
    static {
        allowedActions.add(Intent.ACTION_VIEW);
        allowedActions.add("net.call2me.EXTRA_SHORTCUT_OPEN");
        allowedActions.add(Intent.ACTION_DIAL);
        allowedActions.add(Intent.ACTION_CALL);
        allowedActions.add(Intent.ACTION_SEND);
        allowedActions.add(Intent.ACTION_SEND_MULTIPLE);
    }
    @Override
    public void finish() {
        // Cancels the pending fallback so it cannot launch MainPage after the activity has already
        // closed itself on another path.
        handler.removeCallbacks(timeoutRunnable);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the listener added in registerContactListener, in case the activity closes before
        // onConnectionChanged ever fires.
        YYGlobals.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (!allowedActions.contains(action)) {
            finish();
            return;
        }

        // Set for every allowed action, before any branch that may finish early.
        WhatsCallReport.callSource = 5;

        // Started even on paths that finish right after. Those paths call finish(), which removes
        // the timer again.
        handler.postDelayed(timeoutRunnable, 30 * 1000);

        // The burner mode choice is checked before login, so such users never reach intent
        // parsing.
        if (LoginStatus.needsBurnerModeChoice(this)) {
            BurnerModeChooseActivity.launchFromContext((Context) this);
            finish();
        } else {
            if (LoginStatus.isLoggedIn(this)) {
                Log.d("SelectContactActivity", "getAction = " + getIntent().getAction());
                Log.d("SelectContactActivity", "getData = " + getIntent().getData());

                boolean readIntentSuccess = false;
                // ACTION_VIEW is handled only for this MIME type. Any other VIEW intent leaves
                // readIntentSuccess false and finishes below.
                if (Intent.ACTION_VIEW.equals(action)) {
                    if ("vnd.android.cursor.item/net.call2me.profile.call".equals(intent.getType())) {
                        readIntentSuccess = readCallNumber(intent);
                    }
                } else if ("net.call2me.EXTRA_SHORTCUT_OPEN".equals(action)) {
                    // handleShortcut navigates on its own and always returns false, so this path
                    // always reaches the finish below.
                    readIntentSuccess = handleShortcut(intent);
                } else if (Intent.ACTION_DIAL.equals(action) || Intent.ACTION_CALL.equals(action)) {
                    readIntentSuccess = handleDial(intent);
                } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                    readIntentSuccess = handleShare(intent);
                }

                // 只要其中的一个即可
                if (!readIntentSuccess || (TextUtils.isEmpty(dialNumber) && TextUtils.isEmpty(shareText) && TextUtils.isEmpty(shareSubject) && shareUri == null)) {
                    finish();
                    return;
                }

                // Three cases: ready, so navigate now; service not bound, so bind and wait for
                // onConnectionChanged; bound but link down, so connect and wait for the login
                // callbacks.
                if ( YYGlobals.isBound() && LinkdStatus.isConnected() ) {
                    String formatPhone = ContactPool.getInstance().formatPhone(dialNumber);
                    boolean isSelfNumber = formatPhone != null && formatPhone.equals(ContactPool.getInstance().getOwnPhone());
                    // A dial number whose formatted form equals the user's own phone is refused
                    // with a toast instead of opening the keypad.
                    if (isSelfNumber) {
                        Toast.makeText(getApplicationContext(), 2131231958, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        openTargetPage();
                        finish();
                    }
                } else if ( ! YYGlobals.isBound() ) { // service not bound
                    initView();
                    registerContactListener();
                } else { // not connected
                    initView();
                    // LinkdStatus.connect is handed this activity, which implements the
                    // onLoginSuccess and onLoginFailure callbacks below.
                    connectService();
                }

            } else {
                // Logged-out users go to the splash screen. The parsed intent data is not passed
                // on.
                Intent loginIntent = new Intent(this, SplashActivity.class);
                startActivity(loginIntent);
                finish();
            }
        }
    }

    /**
     * Returns true unless the query throws, even when the cursor is null or empty. Only the first
     * row's DATA7 column is read, with formatting stripped. The finally block closes the cursor on
     * every path.
     */
    private boolean readCallNumber(Intent intent) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(intent.getData(), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                dialNumber = PhoneNumberFormatter.stripFormatting(cursor.getString(cursor.getColumnIndex(Data.DATA7)));
            }
        } catch (Exception e) {
            Log.e("SelectContactActivity", "query call phone number exception");
            return false;
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return true;
    }

    /**
     * A non-zero key_uid opens that contact directly. Otherwise the key_phone extra, which may be
     * null, is opened by name with contact id -1.
     */
    private boolean handleShortcut(Intent intent) {
        int uid = intent.getIntExtra("key_uid", 0);
        if (uid != 0) {
            ContactNavigator.openDefault(this, uid);
            Log.e("SelectContactActivity", "shortcut uid=" + uid);
        } else {
            String phone = intent.getStringExtra("key_phone");
            Log.e("SelectContactActivity", "shortcut number=" + phone);
            ContactNavigator.openContactByName(this, -1L, phone, null);
        }

        return false;
    }

    /**
     * Strips the scheme by length, for example "tel:5551234" with prefixLen 4 gives "5551234". The
     * rest of uri.toString() is decoded. A bare "tel:" is rejected.
     */
    private boolean handleDial(Intent intent) {
        boolean success = false;
        Uri uri = intent.getData();
        // The scheme match ignores case, and the prefix is removed by length, so "TEL:555" also
        // gives "555".
        if (uri != null && "tel".equalsIgnoreCase(uri.getScheme())) {
            String uriString = uri.toString();
            int prefixLen = "tel".length() + 1;
            if (uriString.length() > prefixLen ) {
                dialNumber = Uri.decode(uriString.substring(prefixLen));
                success = true;
            } else {
                Log.e("SelectContactActivity", "invalid dial uri");
            }
        } else {
            Log.e("SelectContactActivity", "null dial uri");
        }
        return success;
    }

    /**
     * Returns true if EXTRA_STREAM or EXTRA_TEXT is present, and both may be filled. EXTRA_SUBJECT
     * is read only when EXTRA_TEXT exists, and a share with no extras fails.
     */
    private boolean handleShare(Intent intent) {
        boolean success = false;
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        if (extras.containsKey(Intent.EXTRA_STREAM)) {
            shareUri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
            success = true;
        }
        if (extras.containsKey(Intent.EXTRA_TEXT)) {
            shareSubject = extras.getString(Intent.EXTRA_SUBJECT);
            shareText = extras.getString(Intent.EXTRA_TEXT);
            success = true;
        }
        return success;
    }

    /**
     * Runs only on the waiting paths. requestWindowFeature must come before setContentView, or
     * Android throws.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903097);
    }

    private void registerContactListener() {
        YYGlobals.addListener(this);
        YYGlobals.bind(getApplicationContext());
    }

    private void connectService() {
        LinkdStatus.connect(this);
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // The listener removes itself first, so only the first connection event is acted on.
        // Events after finish, such as after the timeout, are ignored.
        YYGlobals.removeListener(this);
        if (!isFinishing()) {
            if (isConnected) {
                if ( LinkdStatus.isConnected() ) {
                    openTargetPage();
                    finish();
                }else {
                    // Service bound but link still down: starts the connect step, whose result
                    // comes through the login callbacks.
                    connectService();
                }
            } else {
                Toast.makeText(this, 2131232060, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        if (!isFinishing()) {
            openTargetPage();
            finish();
        }
    }

    @Override
    public void onLoginFailure(int resCode, String reason) throws RemoteException {
        if (!isFinishing()) {
            Toast.makeText(this, 2131232060, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * A dial number takes precedence. The share fields are used only when there is no number.
     */
    private void openTargetPage() {
        if (!TextUtils.isEmpty(dialNumber)) {
            openDialPage(dialNumber);
        } else if (!TextUtils.isEmpty(shareSubject) || !TextUtils.isEmpty(shareText) || shareUri != null) {
            openSmsPage(shareSubject, shareText, shareUri);
        }
    }

    private void openDialPage(String number) {
        Intent intent = new Intent(this, MainPage.class);
        intent.putExtra("tab", "keypad");
        // The number travels under this extra key together with the keypad tab selection.
        intent.putExtra("from_system_contact_phone_call", number);
        startActivity(intent);

        WhatsCallReport.callSource = 5;
    }

    private void openSmsPage(String subject, String text, Uri uri) {
        Intent intent = new Intent(this, MainPage.class);
        intent.putExtra("tab", "sms");
        intent.putExtra("extra_share_title", subject);
        intent.putExtra("extra_share_content", text);
        // Any of the three share values may be null. All are put in the intent regardless.
        intent.putExtra("extra_share_uri", uri);
        startActivity(intent);
    }

}
