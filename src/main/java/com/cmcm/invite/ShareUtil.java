/*
 * Builds the invite-sharing target list and the intents that send the invite text.
 * loadShareTargets reads the configured targets from resource arrays. refreshResolvedTargets then
 * queries which activities accept a plain-text send, keeps them for findResolveInfo, and matches
 * them against the configured targets to fill the visible list and the four availability flags, so
 * it must run after loading. startChooser offers the system chooser for resolved apps that are not
 * configured targets. The remaining methods copy the invite text, clear first-click flags and show
 * a link share dialog.
 */
package com.cmcm.invite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.android.permission.EasyPermissions;
import com.android.permission.y;
import com.cmcm.infoc.report.ReportCodes;
import com.cmcm.invite.model.InviteItem;
import com.cmcm.invite.receiver.ShareMoreAppChoiceReceiver;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.yy.iheima.invite.InviteShareHelper;
import com.yy.iheima.prefs.DialBackGainPrefs;
import com.yy.iheima.settings2.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.call2me.R;

public class ShareUtil {
    /**
     * These four flags are set to true by matchTargets when the matching app resolves.
     * refreshResolvedTargets sets them back to false before matching.
     */
    public static boolean whatsappAvailable = false;
    public static boolean messengerAvailable = false;
    public static boolean imoAvailable = false;
    public static boolean composerAvailable = false;
    /**
     * Blocks a second startChooser call while one is still running.
     */
    private static boolean sharing = false;
    /**
     * Package-name fragments that identify mail apps for the "mail" target; matchTargets tests
     * them against class names, and findResolveInfo tests them against package names.
     */
    private static final ArrayList<String> mailPackages = new ArrayList<String>();
    /**
     * Class names from the last loadShareTargets call; isBuiltinTarget uses them to keep
     * configured targets out of the chooser.
     */
    private static final List<String> builtinTargetNames = new ArrayList<String>();
    private static List<ResolveInfo> resolvedActivities = new ArrayList<ResolveInfo>();

    static {
        mailPackages.add("com.android.mail");
        mailPackages.add("com.android.email");
        mailPackages.add("com.google.android.gm");
    }

    /**
     * Configured targets in resource order; matchTargets mutates these same objects, so the
     * visible items are shared with this list.
     */
    private static List<InviteItem> shareTargets = new ArrayList<InviteItem>();

    /**
     * 从配置文件中加载分享的App列表
     */
    public static void loadShareTargets(Context context) {
        shareTargets.clear();
        builtinTargetNames.clear();

        boolean hasReadSmsPermission = EasyPermissions.z(context, y.y);
        TypedArray taIds = context.getResources().obtainTypedArray(R.array.share_action_ids);

        int appCount = taIds.length();
        for (int i = 0; i < appCount; i++) {
            // Each entry of share_action_ids is itself a typed-array resource for one target:
            // index 0 is the class name (stored as subtitle), 1 the channel name, 2 a type byte
            // defaulting to CODE_0, 3 the title, and an optional 4 the icon.
            int id = taIds.getResourceId(i, 0);
            TypedArray ta = context.getResources().obtainTypedArray(id);
            int taLength = ta.length();
            // Entries with fewer than four items are skipped, but their array is still recycled.
            if (taLength >= 4) {
                String className = ta.getString(0);
                // The com.android.mms entry is dropped when the permission check above fails;
                // every other entry is kept.
                if (hasReadSmsPermission || !"com.android.mms".equals(className)) {
                    builtinTargetNames.add(className);
                    InviteItem shareItem = new InviteItem();
                    shareItem.setSubtitle(className);
                    shareItem.setName(ta.getString(1));
                    shareItem.setType((byte) ta.getInt(2, ReportCodes.CODE_0.byteValue()));
                    shareItem.setTitle(ta.getString(3));

                    if (taLength >= 5) {
                        shareItem.setIcon(ContextCompat.getDrawable(context, ta.getResourceId(4, 0)));
                    }

                    shareTargets.add(shareItem);
                }
            }
            ta.recycle();
        }
        taIds.recycle();
    }

    public static void refreshResolvedTargets(Context context) {
        // Results and flags are cleared before the query, so an app removed since the last refresh
        // no longer shows and no longer sets its flag.
        resolvedActivities.clear();
        visibleTargets.clear();
        whatsappAvailable = false;
        messengerAvailable = false;
        imoAvailable = false;
        composerAvailable = false;
        // An empty target name yields the generic text/plain send intent, so the query lists every
        // activity that accepts shared text. The local list shadows the field, hence the qualified
        // name on the next line.
        List<ResolveInfo> resolvedActivities = ActivityLauncher.queryActivities(context, createAppShareIntent(context, "", ""), 0);
        ShareUtil.resolvedActivities.addAll(resolvedActivities);
        visibleTargets.addAll(matchTargets(context, resolvedActivities));
    }

    private static List<InviteItem> visibleTargets = new ArrayList<InviteItem>();

    public static List<InviteItem> getVisibleTargets() {
        return visibleTargets;
    }


    public static Intent createTargetIntent(final Context context, final InviteItem shareItem) {
        if (shareItem == null) {
            return buildSendIntent(null, "share", "share");
        }

        final String targetName = shareItem.getSubtitle();
        final String channel = shareItem.getName();
        return createAppShareIntent(context, targetName, channel);
    }

    public static Intent createAppShareIntent(Context context, String targetName, String channel) {
        Intent intent;
        if (TextUtils.isEmpty(targetName)) {
            intent = buildSendIntent(null, "share", "share");
        } else {
            String text = InviteShareHelper.getInviteText(context, channel);
            Uri imageUri = null;

            // Only these three targets get an image attached; all others, and any case where no
            // image file is found, carry text only.
            switch (targetName) {
                case "com.whatsapp.ContactPicker":
                case "com.bsb.hike.ui.ComposeChatActivity":
                case "com.twitter.android.DMActivity":
                    imageUri = getShareImageUri(context, R.drawable.push_cmlocker_logo);
                    break;
            }

            intent = buildSendIntent(imageUri, "share", text);
        }

        return intent;
    }

    private static Intent buildSendIntent(Uri imageUri, String subject, String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        if (imageUri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        return intent;
    }

    private static Uri getShareImageUri(Context context, int id) {
        File file = getShareImageFile(context);
        return file == null ? null : Uri.fromFile(file);
    }

    private static File getShareImageFile(Context context) {
        File file = null;

        File dir = context.getExternalCacheDir();
        if (dir != null) {
            file = new File(dir, "textone_share.jpg");
            if (file.exists()) {
                return file;
            }
        }

        // A cached file that exists is returned first. Otherwise, when this check passes, the
        // public Pictures path is returned without checking that it exists. When the check fails,
        // the result is the non-existing cache path, or null when there is no external cache dir.
        if (EasyPermissions.z(context, y.z)) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "textone_share.jpg");
        }
        return file;
    }

    private static List<InviteItem> matchTargets(Context context, List<ResolveInfo> activities) {
        List<InviteItem> targets = new ArrayList<InviteItem>();
        for (InviteItem shareItem : shareTargets) {
            // The description serves as the match marker, so it is reset before each scan.
            shareItem.setDescription(null);
            for (ResolveInfo r : activities) {
                String className = getActivityName(r);
                // For the mail entry, the break leaves only the package loop, so scanning goes on
                // and the last matching activity sets the icon and label.
                if ("mail".equals(shareItem.getSubtitle())) {
                    for (String mailPackage : mailPackages) {
                        if (className.contains(mailPackage)) {
                            shareItem.setIcon(r.loadIcon(context.getPackageManager()));
                            shareItem.setDescription(r.loadLabel(context.getPackageManager()).toString());
                            break;
                        }
                    }
                } else {
                    // Other entries match when the class name contains the subtitle, and the break
                    // below stops at the first matching activity.
                    if (className.contains(shareItem.getSubtitle())) {
                        shareItem.setIcon(r.loadIcon(context.getPackageManager()));
                        shareItem.setDescription(r.loadLabel(context.getPackageManager()).toString());

                        if ("com.whatsapp.ContactPicker".equals(shareItem.getSubtitle())) {
                            whatsappAvailable = true;
                        } else if ("com.facebook.messenger.intents.ShareIntentHandler".equals(shareItem.getSubtitle())) {
                            messengerAvailable = true;
                        } else if ("com.imo.android.imoim.activities.SharingActivity".equals(shareItem.getSubtitle())) {
                            imoAvailable = true;
                        } else if ("com.facebook.composer.shareintent.ImplicitShareIntentHandler".equals(shareItem.getSubtitle())) {
                            composerAvailable = true;
                        }

                        break;
                    }
                }
            }

            // 自己支持使用的posting share
            switch (shareItem.getSubtitle()) {
                // These entries get fixed descriptions whether or not any app resolved, so
                // whenever they are configured they are always visible.
                case "more":
                    shareItem.setDescription(context.getResources().getString(R.string.share_more));
                    break;
                case "copy":
                    shareItem.setDescription(context.getResources().getString(R.string.share_copy));
                    break;
                case "com.android.mms":
                    shareItem.setDescription(context.getResources().getString(R.string.inviteshare_contact_sms));
                    break;
            }

            // Example: a configured target whose class name is contained in no resolved activity's
            // name keeps a null description and is left out.
            if (shareItem.getDescription() != null) {
                targets.add(shareItem);
            }
        }
        return targets;
    }

    public static String getActivityName(ResolveInfo r) {
        // targetActivity is set for activity aliases and names the real activity; otherwise the
        // declared name is used.
        String className = r.activityInfo.targetActivity;
        if (className == null) {
            className = r.activityInfo.name;
        }
        return className;
    }

    public static ResolveInfo findResolveInfo(String className) {
        if (resolvedActivities == null || resolvedActivities.size() == 0) {
            return null;
        }

        for (ResolveInfo target : resolvedActivities) {
            String activityName = getActivityName(target);

            // Unlike matchTargets, mail is found by package name and other targets by exact class
            // name, so a name that matched there by substring may not be found here.
            if (className.equals("mail")) {
                for (String mailPackage : mailPackages) {
                    if (target.activityInfo.packageName.contains(mailPackage)) {
                        return target;
                    }
                }
            } else if (activityName.equals(className)) {
                return target;
            }
        }

        return null;
    }

    private static boolean isBuiltinTarget(String className) {
        for (String builtinTargetName : builtinTargetNames) {
            // This is a substring test: an activity counts as builtin when its class name contains
            // any configured name.
            if (className.contains(builtinTargetName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows the system chooser for apps that are not already offered as configured targets.
     * Returns without doing anything if a call is already running, no activity resolves, or every
     * resolved activity is a configured target.
     */
    public static void startChooser(Context context, Intent intent, String title, String text) {
        if (sharing) {
            return;
        }
        sharing = true;

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

        if (activities.isEmpty()) {
            sharing = false;
            return;
        }

        List<Intent> targetIntents = new ArrayList<Intent>();
        List<LabeledIntent> newIntents = new ArrayList<LabeledIntent>();

        Intent chooserTarget = new Intent(intent);
        boolean packageSet = false;
        // Example: resolved activities from packages A (configured), B, B and C pin the main
        // intent to B, skip both B activities, and add one initial intent for C.
        for (ResolveInfo rInfo : activities) {
            Intent finalIntent = new Intent(Intent.ACTION_SEND);
            finalIntent.setType(intent.getType());

            String packageName = rInfo.activityInfo.packageName;
            String activityName = getActivityName(rInfo);
            if (isBuiltinTarget(activityName)) {
                // Skip the configured share targets
                continue;
            }

            // The main intent is pinned to the first non-builtin package, so the chooser does not
            // list every app. Non-builtin activities of other packages are added to
            // EXTRA_INITIAL_INTENTS.
            if (!packageSet) {
                chooserTarget.setPackage(packageName);
                packageSet = true;
            }
            // Activities of the pinned package are skipped because the main intent already reaches
            // that package.
            if (packageName.equals(chooserTarget.getPackage())) {
                continue;
            }
            finalIntent.setPackage(packageName);

            targetIntents.add(finalIntent);

            // Each initial intent names the exact component and carries only the given text, not
            // the caller's other extras; it is labeled with the app's label and icon.
            Intent newIntent = new Intent();
            newIntent.setComponent(new ComponentName(packageName, rInfo.activityInfo.name));
            newIntent.setAction(Intent.ACTION_SEND);
            newIntent.setType(intent.getType());
            newIntent.putExtra(Intent.EXTRA_TEXT, text);
            newIntents.add(new LabeledIntent(newIntent, packageName, rInfo.loadLabel(pm), rInfo.icon));
        }

        if (!packageSet) {
            sharing = false;
            return;
        }

        final LabeledIntent[] labeledIntents = newIntents.toArray(new LabeledIntent[newIntents.size()]);
        Intent chooserIntent = null;
        // From API 22 the chooser sends the PendingIntent's broadcast to
        // ShareMoreAppChoiceReceiver with the chosen component. FLAG_UPDATE_CURRENT reuses a
        // single PendingIntent across repeated shares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final Intent receiverIntent = new Intent(context, ShareMoreAppChoiceReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            chooserIntent = Intent.createChooser(chooserTarget, title, pending.getIntentSender());
        } else {
            chooserIntent = Intent.createChooser(chooserTarget, title);
        }
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents);
        try {
            // Launch failures are swallowed. startActivity returns without waiting for the user,
            // so the flag is cleared right after it.
            context.startActivity(chooserIntent);
        } catch (Exception e) {}

        sharing = false;
    }

    /**
     * 复制邀请码
     */
    public static void copyInviteCode(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", InviteShareHelper.getInviteText(context, "008"));
        clipboard.setPrimaryClip(clip);
    }

    public static void clearFirstClickFlags(Context context) {
        // inviteViaSms runs first. Then each of the two first-click keys that is marked charged is
        // saved as false in SettingsStore and its charged mark is cleared; keys that are not
        // charged are left untouched.
        InviteShareHelper.inviteViaSms(context);
        if (DialBackGainPrefs.isGainCharged(context, "first_click_01")) {
            SettingsStore.getInstance().save(new Pair<String, Boolean>("first_click_01", false));
            DialBackGainPrefs.clearGainCharged(context, "first_click_01");
        }

        if (DialBackGainPrefs.isGainCharged(context, "first_click_sms_invite")) {
            SettingsStore.getInstance().save(new Pair<String, Boolean>("first_click_sms_invite", false));
            DialBackGainPrefs.clearGainCharged(context, "first_click_sms_invite");
        }
    }

    public static void showFacebookShare(Activity activity, String url, String description) {
        // Uri.parse does not validate the url; the dialog is shown over the given activity.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setContentDescription(description)
                .build();
        ShareDialog.show(activity, content);
    }
}
