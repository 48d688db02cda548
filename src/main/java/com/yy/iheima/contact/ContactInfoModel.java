/*
 * Builds the detail view of one person, who may first be known only by uid, formatted phone or
 * phonebook contact id, by combining the local sub_phonebook table, cached account structs and a
 * remote user-info fetch. LoadContactTask does the local work: it resolves the missing identifiers
 * once, groups phonebook rows with the account struct into an InternalContactData, and
 * onPostExecute stores that as contactData and tells listeners. When a load ends without an
 * account struct and finds a uid that differs from targetUid, QueryContactInfoTask fetches that
 * uid. Its callback clears reloading and goes through QueryContactInfoEndTask back into a local
 * load flagged as remote, which may post a pinyin check. Pool, stranger and friend-request
 * callbacks start fresh loads, and each new task of a kind cancels the one before it.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.util.IoUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactDetail;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.NotifyState;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.ContactsReader;
import com.yy.iheima.contacts.phonebook.ExecutorManager;
import com.yy.iheima.contacts.phonebook.FriendRequestHelper;
import com.yy.iheima.contacts.phonebook.PhoneBookUtil;
import com.yy.iheima.contacts.phonebook.StrangerPuller;
import com.yy.iheima.contactinfo.ContactInfoHelper;
import com.yy.iheima.content.AppUserUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserInfoFetcher;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.util.TaskTimer;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactInfoModel implements StrangerPuller.Listener,
                FriendRequestHelper.ContactsListener,
                ContactPool.ContactPoolListener {

    /**
     * Called after each published local load; found reports whether that load produced contact
     * data.
     */
    public interface ContactInfoListener {
        void onInfoUpdated(boolean found);
    }

    public enum RelationDegree {
        NOT_REGISTED, ONE, SECOND, OTHER;
    }

    /**
     * One phone entry for the person, built either from a phonebook item or from an account
     * struct. The type is chosen the same way in both cases: a uid found in the pool's sub uid set
     * is a friend, uid 0 with a phone the pool does not know as a user phone is unregistered, and
     * anything else is a registered user.
     */
    public class ContactItem2 {
        String phone;
        private boolean showPhone = true;
        long contactId;
        int uid;
        int phoneType;
        SimpleStructType type;
        String formatPhone;

        public void fillFromContact(com.yy.iheima.contacts.ContactItem2 contact) {
            // Fields are copied as the phonebook entry names them: contactId from lastUpdated, phone from
            // sourceName, phoneType from rawId.
            this.contactId = contact.lastUpdated;
            this.phone = contact.sourceName;
            this.showPhone = true;
            this.phoneType = contact.rawId;
            this.formatPhone = normalizePhone(contact.number);
            // The uid comes from the pool's lookup by phone; a 0 here still counts as a registered
            // user when the pool knows the phone as a user phone.
            this.uid = ContactPool.getInstance().countByPhone(phone);
            if (ContactPool.getInstance().containsSubUid(uid)) {
                type = SimpleStructType.WEIHUI_FRIEND;
            } else if (uid == 0 && !ContactPool.getInstance().isUserPhone(phone)) {
                type = SimpleStructType.NO_REGISTED;
            } else {
                type = SimpleStructType.WEIHUI_USER;
            }
        }

        /**
         * Built from an account struct, the entry has no phonebook contact id (loadInfo sets it
         * afterwards when a contact exists), a fixed phone type 2, and phone visibility taken from
         * isShowPhoneAllowed.
         */
        public void fillFromStruct(final ContactInfoStruct info) {
            this.uid = info.uid;
            this.contactId = 0;
            this.phone = info.phone;
            this.showPhone = info.isShowPhoneAllowed();
            this.formatPhone = normalizePhone(info.phone);
            this.phoneType = 2;
            if (ContactPool.getInstance().containsSubUid(uid)) {
                type = SimpleStructType.WEIHUI_FRIEND;
            } else if (uid == 0 && !ContactPool.getInstance().isUserPhone(phone)) {
                type = SimpleStructType.NO_REGISTED;
            } else {
                type = SimpleStructType.WEIHUI_USER;
            }
        }
    }

    private enum SimpleStructType {
        NO_REGISTED, WEIHUI_FRIEND, WEIHUI_USER;
    }

    public enum MoreItemType {
        MODIFY_REMOARK, EDIT_CONTACT, RECOMMEND, SEND_CONTACT, SAVE_CONTACT, ADD_TO_DESKTOP, ADD_BLACK, SHIELD_CONTACT, IMPEACH, DELETE_CONTACT,
        DELETE_FRIEND, DELETE_CONTACT_AND_FRIEND, ADD_STARRED, DEL_STARRED
    }


    /**
     * Phonebook rows of one contact id merged with the account view. weihuiPhones holds the phones
     * whose row has a uid and notRegistPhones holds the rest. loadInfo builds friendItems and
     * otherItems from those two sets, and primaryItem from the account struct.
     */
    private class ContactGroupItem {
        int uid;
        long contactId;
        long linkedPrimaryDataId;
        int starred;
        String weihuiFormatPhone;
        String recentFormatPhone;

        Set<String> notRegistPhones;
        Set<String> weihuiPhones;

        ContactItem2 primaryItem;
        List<ContactItem2> friendItems;
        List<ContactItem2> otherItems;

        ContactDetail combinedInfo;
        ContactInfoStruct contactStruct;

        /**
         * Both lists are created lazily, so null means no entries, and every reader checks for
         * null before iterating.
         */
        void addOtherItem(ContactItem2 item) {
            if (otherItems == null) {
                otherItems = new ArrayList<ContactItem2>();
            }
            otherItems.add(item);
        }

        void addFriendItem(ContactItem2 item) {
            if (friendItems == null) {
                friendItems = new ArrayList<ContactItem2>();
            }
            friendItems.add(item);
        }

        /**
         * Gathers the phones of all friend and other entries and asks the calls table for the one
         * used most recently. With no entries the query is skipped and recentFormatPhone keeps its
         * current value, which is null on a new group.
         */
        private void fetchRecentFormatPhone() {
            List<String> formatPhones = new ArrayList<String>();
            if (friendItems != null && friendItems.size() > 0) {
                for (ContactItem2 item : friendItems) {
                    formatPhones.add(item.phone);
                }
            }

            if (otherItems != null && otherItems.size() > 0) {
                for (ContactItem2 item : otherItems) {
                    formatPhones.add(item.phone);
                }
            }

            if (formatPhones.size() > 0) {
                recentFormatPhone = queryRecentFormatPhone2(formatPhones);
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ContactGroupItem(uid=").append(uid);
            sb.append(",contactId=" + contactId);
            sb.append(",linkedPrimaryDataId=" + linkedPrimaryDataId);
            sb.append(",weihuiFormatPhone=" + weihuiFormatPhone);
            sb.append(",recentFormatPhone=" + recentFormatPhone);
            sb.append(",recentFormatPhone=" + recentFormatPhone).append(",notRegistPhones=").append(notRegistPhones);
            sb.append(", weihuiPhones=" + weihuiPhones);
            sb.append(",weihuiContactInfoStruct=" + contactStruct + ")");
            return sb.toString();
        }
    }

    /**
     * Result of one load: the group plus four relation flags filled by analyseRelation.
     * onPostExecute stores it as contactData.
     */
    private class InternalContactData {
        ContactGroupItem groupItem;

        boolean isWeihuiUser;
        boolean isContactUser;
        boolean isBlocked;
        boolean isWeihuiFriend;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("InternalContactData(");
            builder.append("mIsWeihuiUser=" + isWeihuiUser);
            builder.append(", mIsContactUser=" + isContactUser);
            builder.append(", mIsBlocked=" + isBlocked);
            builder.append(", mIsWeihuiFriend=" + isWeihuiFriend);
            builder.append(", groupItem=" + groupItem);
            return builder.toString();
        }

        boolean isWeihuiUser() {
            return isWeihuiUser;
        }

        /**
         * A primary item means an account is known, and only then are blocked and friend states
         * queried from storage; a nonzero contact id means the person is in the phonebook. With a
         * null group the flags keep their current values, which are false on a new instance.
         */
        private void analyseRelation() {
            if (groupItem != null) {
                isWeihuiUser = groupItem.primaryItem != null;
                if (groupItem.primaryItem != null) {
                    isBlocked = checkBlocked();
                    isWeihuiFriend = checkWeihuiFriend();
                } else {
                    isBlocked = false;
                    isWeihuiFriend = false;
                }
                isContactUser = groupItem.contactId != 0;
            }
            SdkLog.info(TAG, "analyseRelation mIsWeihuiUser= " + isWeihuiUser + ", mIsWeihuiFriend=" + isWeihuiFriend + ", mIsBlocked="
                            + isBlocked + ", mIsContactUser=" + isContactUser);
        }

        /**
         * Relies on analyseRelation having set isWeihuiUser first; without it, or with a null
         * context, the answer is false.
         */
        private boolean checkBlocked() {
            boolean blocked = false;
            if (isWeihuiUser && context != null) {
                blocked = ContactInfoUtils.isBlocked(context, groupItem.uid);
            }
            return blocked;
        }

        /**
         * Same precondition as checkBlocked: isWeihuiUser must already be set, and a null context
         * gives false.
         */
        private boolean checkWeihuiFriend() {
            boolean isFriend = false;
            if (isWeihuiUser) {
                if (context == null) {
                    SdkLog.info(TAG, "updateFriendState return false for context == null");
                } else {
                    SdkLog.info(TAG, "updateFriendState queryUid=" + groupItem.uid);
                    isFriend = ContactInfoUtils.isFriend(context, groupItem.uid);
                }
            }
            return isFriend;
        }
    }

    private static final String TAG = "ContactInfoModel";
    /**
     * While this is null every load, fetch, group query and phone normalization returns early,
     * returns null or only marks the query done.
     */
    Context context;
    private List<ContactInfoListener> listeners = new ArrayList<ContactInfoListener>();

    /**
     * Only the latest task of each kind is kept, because starting a new one cancels the previous
     * one.
     */
    private QueryContactInfoTask remoteTask;
    private LoadContactTask localTask;

    /**
     * The three target identifiers may start partly unknown, with uid 0 or contact id 0 or -1.
     * findUidAndContactId fills in the gaps from the pool, and onPostExecute may later replace the
     * uid.
     */
    int targetUid;
    String targetFormatPhone;
    long targetContactId;

    /**
     * Fallback account struct used as the primary item when no struct is found for a known uid.
     * When it is set, an unfinished load still gets its relations analysed.
     */
    ContactInfoStruct localContact;
    /**
     * Phonebook account key of the loaded contact, captured in loadInfo; resolveTargetContactId
     * uses it to re-map a changed contact id.
     */
    String accountKey;
    InternalContactData contactData;

    /**
     * Copied from the latest account struct found by loadInfo; both fields keep their old values
     * when none is found.
     */
    boolean isVip;
    int vipExpireDate;
    /**
     * Set once a pinyin check has run, so later remote-driven loads stop posting new checks.
     */
    boolean pinyinUpdated;

    /**
     * Set after the first identifier lookup, so later loads reuse the resolved identifiers instead
     * of looking them up again.
     */
    AtomicBoolean uidLookupDone;
    /**
     * True while a remote fetch is outstanding, and the content observer skips reloads during that
     * time.
     */
    AtomicBoolean reloading;
    /**
     * Set when a remote query ends, fails or is skipped because of a null context or uid 0.
     */
    AtomicBoolean queryDone;
    /**
     * Set after the first load result has been published.
     */
    boolean loaded;

    /**
     * Looked up in the first finished load from the target phone; a 0 answer is asked again on the
     * next finished load.
     */
    int appUserUid;
    /**
     * Cached account uid of the current user, filled in lazily by getMyUid.
     */
    private int myUid;
    /**
     * isBlockedStatus treats 204 as blocked, which makes loadInfo skip the cached account lookup.
     */
    private int statusCode;

    /**
     * A stranger-list change only needs a fresh local load.
     */
    @Override
    public void onChanged() {
        SdkLog.debug(TAG, "onStrangerLoadCompleted()");
        reloadContactInfo();
    }

    /**
     * A friend-request change refetches the account from the server; completion of that fetch
     * leads back to a local load.
     */
    @Override
    public void onContactsLoaded(List<NotifyState> data) {
        SdkLog.debug(TAG, "OnFriendRequestChange() : data.size = " + (data == null ? 0 : data.size()));
        queryLatestContactInfoFromRemote();
    }

    /**
     * A change in the contact pool only needs a fresh local load.
     */
    @Override
    public void onPoolChanged() {
        SdkLog.debug(TAG, "onFriendLoaded()");
        reloadContactInfo();
    }

    /**
     * finished is false when a uid is known but no account struct was found, and onPostExecute
     * then decides whether to fetch remotely.
     */
    static class LoadResult {
        InternalContactData data;
        boolean finished;
    }

    /**
     * Iterates over a copy, so a listener can add or remove listeners inside its callback without
     * breaking the loop.
     */
    protected void notifyListeners(boolean found) {
        List<ContactInfoListener> listenerList = new ArrayList<ContactInfoListener>(listeners);
        for (ContactInfoListener listener : listenerList) {
            listener.onInfoUpdated(found);
        }
    }

    public void reloadContactInfo() {
        queryContactInfoFromLocal(false);
    }

    /**
     * Fills in the missing identifiers in three steps: the uid from the phone, the contact id from
     * the phone (taking the phone from the pool by uid first), and, if the phone is still empty,
     * the phone from the cached account struct. It returns that struct so loadInfo can reuse it,
     * or null when none was read. Example: with only uid 42 and no pool phone, getContactInfo(42)
     * supplies the phone, but the contact id was already looked up with the empty phone.
     */
    ContactInfoStruct findUidAndContactId() {
        SdkLog.info(TAG, "findUidAndContactId enter mTargetFormatPhone=" + targetFormatPhone + ", mTargetUid=" + targetUid + ", mTargetContactId="
                        + targetContactId);
        ContactInfoStruct infoStruct = null;
        int uidTemp = resolveTargetUid();
        resolveTargetContactId();
        String formatPhoneTemp = targetFormatPhone;
        if (TextUtils.isEmpty(formatPhoneTemp)) {
            if (uidTemp != 0) {
                infoStruct = ContactInfoHelper.getInstance().getContactInfo(uidTemp);
                if (infoStruct != null) {
                    formatPhoneTemp = infoStruct.phone;
                }
            }
            targetFormatPhone = formatPhoneTemp;
        }
        SdkLog.info(TAG, "findUidAndContactId exit mTargetFormatPhone=" + targetFormatPhone + ", mTargetUid=" + targetUid + ", mTargetContactId="
                        + targetContactId);
        // Set even when nothing could be resolved, so later loads do not retry the lookup.
        uidLookupDone.set(true);
        return infoStruct;
    }

    /**
     * A nonzero uid is kept; a zero uid is replaced by the pool's uid for the target phone, which
     * may still be 0.
     */
    private int resolveTargetUid() {
        int uidTemp;
        if (this.targetUid != 0) {
            uidTemp = this.targetUid;
        } else {
            this.targetUid = ContactPool.getInstance().countByPhone(this.targetFormatPhone);
            uidTemp = this.targetUid;
        }
        return uidTemp;
    }

    /**
     * Only a 0 or -1 id is looked up from the phone. A positive id is then checked against the
     * phonebook using the account key captured by an earlier load, and a different answer other
     * than -1 replaces it. For example, a stored 120 with a lookup of 135 becomes 135, while a
     * lookup of -1 keeps 120. A null context leaves the fields untouched and returns 0.
     */
    private long resolveTargetContactId() {
        long contactId = 0;
        Context context = this.context;
        if (context != null) {
            if (this.targetContactId == 0 || this.targetContactId == -1) {
                if (TextUtils.isEmpty(this.targetFormatPhone) && this.targetUid != 0) {
                    this.targetFormatPhone = ContactPool.getInstance().getPhoneById(this.targetUid);
                }
                this.targetContactId = ContactPool.getInstance().getContactIdByFormatPhone(this.targetFormatPhone);
            }
            if (this.targetContactId > 0 && accountKey != null) {
                long contactIdTemp = ContactsReader.lookupContactId(context, this.targetContactId, accountKey);
                if (contactIdTemp != -1 && contactIdTemp != this.targetContactId) {
                    SdkLog.info(TAG, "contact id changed, from " + this.targetContactId + " to " + contactIdTemp);
                    this.targetContactId = contactIdTemp;
                }
            }
            contactId = this.targetContactId;
        }
        return contactId;
    }

    /**
     * Any running fetch is cancelled before a new one starts for the current targetUid on the
     * shared cached executor.
     */
    public void queryLatestContactInfoFromRemote() {
        if (remoteTask != null) {
            remoteTask.cancel(true);
        }
        SdkLog.info(TAG, "queryLatestContactInfoFromRemote mTargetUid=" + targetUid);
        remoteTask = new QueryContactInfoTask();
        remoteTask.executeOnExecutor(ExecutorManager.getInstance().getCachedExecutor(), targetUid);
    }

    /**
     * The flag tells the load whether it follows a remote fetch; only such loads post the pinyin
     * check.
     */
    private void queryContactInfoFromLocal(boolean fromRemoteFetchTask) {
        SdkLog.info(TAG, "queryContactInfoFromLocal fromRemoteTask=" + fromRemoteFetchTask);
        if (localTask != null) {
            localTask.cancel(true);
            localTask = null;
        }
        localTask = new LoadContactTask();
        localTask.executeOnExecutor(ExecutorManager.getInstance().getCachedExecutor(), fromRemoteFetchTask);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Caches the uid after the first nonzero answer. While the service is unbound it returns 0 and
     * tries again on the next call, and callers treat 0 as unknown.
     */
    private int getMyUid() {
        if (myUid == 0) {
            try {
                myUid = AccountOutlets.getUid();
            } catch (YYServiceUnboundException e) {
            }
        }
        return myUid;
    }

    /**
     * Returns the struct only when the last load found an account; otherwise it returns null.
     */
    public ContactInfoStruct getContactInfoStruct() {
        return isContactDataLoaded() && contactData != null ? contactData.groupItem.contactStruct : null;
    }

    public ContactDetail getContactGroupInfo() {
        return contactData != null && contactData.groupItem != null ? contactData.groupItem.combinedInfo : null;
    }

    public boolean isBlockedStatus() {
        return getStatusCode() == 204;
    }

    public boolean isContactDataLoaded() {
        // True only when the last load produced a primary item, not just when some load has
        // finished.
        return contactData == null ? false : contactData.isWeihuiUser();
    }

    public String getContactName() {
        return contactData != null && contactData.groupItem != null && contactData.groupItem.combinedInfo != null ? contactData.groupItem.combinedInfo.name
                        : null;
    }

    /**
     * Recomputes pinyin for the phonebook name and for the account's name and remark, and asks
     * storage to refresh only the values that differ, ignoring case. It runs on the database
     * handler, posted by a remote-driven load, and sets pinyinUpdated even when nothing was
     * refreshed.
     */
    public void updatePinyinIfExpired() {
        String name = getContactName();
        String oldPinyin = "";
        ContactDetail detail = getContactGroupInfo();
        if (detail != null) {
            oldPinyin = detail.pinyin;

            if (!StringUtil.isBlank(name)) {
                String transName = PinyinUtils.convertName(context, name);
                String newPinyin = PinyinUtils.toPinyin(transName);
                if (newPinyin != null && !newPinyin.equalsIgnoreCase(oldPinyin)) {
                    SdkLog.info(TAG, "Contact pinyin expired, updatePinyin fields. old:" + oldPinyin + " new:" + newPinyin);
                    PhoneBookUtil.getInstance().updatePinyinByContact(detail.contactId);
                }
            }
        }

        // Separate flags let one updatePinyin call refresh the name and remark pinyin
        // independently, for example only the remark when only the remark differs.
        boolean contactInfoPinyinExpired = false;
        boolean contactInfoRemarkPinyinExpired = false;
        ContactInfoStruct struct = getContactInfoStruct();
        if (struct != null) {
            if (!StringUtil.isBlank(struct.name)) {
                String transName = PinyinUtils.convertName(context, struct.name);
                String newPinyin = PinyinUtils.toPinyin(transName);
                if (newPinyin != null && !newPinyin.equalsIgnoreCase(struct.namePinyin)) {
                    contactInfoPinyinExpired = true;
                    SdkLog.info(TAG, "ContactInfo pinyin expired, updatePinyin fields. old:" + oldPinyin + " new:" + newPinyin);
                }
            }
            if (!StringUtil.isBlank(struct.remark)) {
                String transName = PinyinUtils.convertName(context, struct.remark);
                String newPinyin = PinyinUtils.toPinyin(transName);
                if (newPinyin != null && !newPinyin.equalsIgnoreCase(struct.remarkPinyin)) {
                    contactInfoRemarkPinyinExpired = true;
                    SdkLog.info(TAG, "ContactInfo pinyin expired, updatePinyin fields. old:" + oldPinyin + " new:" + newPinyin);
                }
            }
            if (contactInfoPinyinExpired || contactInfoRemarkPinyinExpired) {
                ContactInfoUtils.updatePinyin(context, struct.uid, contactInfoPinyinExpired, contactInfoRemarkPinyinExpired);
            }
        }
        pinyinUpdated = true;
    }

    /**
     * Reached through QueryContactInfoEndTask after a remote fetch ends, and reloads locally with
     * the from-remote flag set.
     */
    void onQueryContactInfoReturn2() {
        SdkLog.debug(TAG, "onQueryContactInfoReturn()");
        queryContactInfoFromLocal(true);
    }

    /**
     * Parses the phone with the device context. When the first part of the parsed pair equals the
     * home country code and the second part is non-empty, the second part is returned. Otherwise,
     * including on a parse failure, the input comes back unchanged. A null context returns null.
     */
    String normalizePhone(String phone) {
        String normalizedPhone = phone;
        if (context == null) {
            normalizedPhone = null;
        } else {
            Pair<String, String> phonePair = null;
            try {
                phonePair = PhoneNumUtil.parsePhoneNumber(context, phone);
            } catch (NumberFormatException e) {
                SdkLog.warn("textone-contact", "profile setting.onPullDone parse phone fail:" + phone);
            }
            if (phonePair != null) {
                String homeIso = PhoneNumUtil.getCountryCode(context);
                if (TextUtils.equals(homeIso, phonePair.first) && !TextUtils.isEmpty(phonePair.second)) {
                    normalizedPhone = phonePair.second;
                }
            }
        }
        return normalizedPhone;
    }

    /**
     * Reads the primary raw-contact rows of the contact id from sub_phonebook. When the row picked
     * by the extra filter has a linked primary data id, only rows sharing that id are read;
     * otherwise every row is read. Returns null when no row is kept (for example, when the only
     * row is the user's own hidden entry) or when the query throws.
     */
    ContactGroupItem applyContactGroupRule(long contactId, int whId, String weihuiPhone) {
        if (context == null) {
            return null;
        }
        // When the user's own entry may not be shown, rows carrying the current account uid are
        // skipped below.
        boolean includeSelf = LoginStatus.isSelfVisible(MyApplication.getAppContext());
        ContactGroupItem group = null;
        Cursor cursor = null;

        try {
            // The filter picks the row whose linked primary data id scopes the group. For example,
            // contactId 7, uid 42 and phone 5550100 give contact_id = 7 and uid = 42 and
            // format_phone = '5550100'.
            StringBuilder extraParams = new StringBuilder();
            extraParams.append(" contact_id = ").append(contactId);
            if (whId != 0) {
                extraParams.append(" and uid = ").append(whId);
            }
            if (!TextUtils.isEmpty(weihuiPhone)) {
                // Single quotes are doubled because the phone is spliced straight into the SQL
                // text.
                extraParams.append(" and format_phone = ").append("'").append(weihuiPhone.replace("'", "''")).append("'");
            }
            // uid_flag is 1 for rows that have a uid. Sorting by it in descending order handles
            // registered phones before unregistered ones, each group ordered by phone.
            String sql = "select format_phone, uid, (CASE WHEN uid IS NOT NULL THEN 1 ELSE 0 END) AS uid_flag, linked_primary_data_id, starred from sub_phonebook where  raw_contact_id = linked_raw_contact_id and contact_id=%1$s and "
                            + " case when (select linked_primary_data_id from sub_phonebook where %2$s) is null then 1 else "
                            + " linked_primary_data_id = (select linked_primary_data_id from sub_phonebook where %2$s) end order by uid_flag DESC, format_phone;";
            sql = String.format(sql, String.valueOf(contactId), extraParams.toString());
            SdkLog.info(TAG, "applyContactGroupRule : contactId=" + contactId + ", uid=" + whId + ", formatPhone=" + weihuiPhone + ", sql=" + sql);

            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                SdkLog.info(TAG, "applyContactGroupRule cursor.getCount()=" + cursor.getCount());
                do {
                    int uid = cursor.getInt(1);
                    // the current user's own row is skipped unless it may be shown
                    if (!includeSelf) {
                        if (getMyUid() != 0 && uid == getMyUid()) {
                            continue;
                        }
                    }
                    if (group == null) {
                        group = new ContactGroupItem();
                        group.contactId = contactId;
                    }
                    String phone = cursor.getString(0);
                    int uidFlag = cursor.getInt(2);
                    // These two fields are overwritten for every kept row, so the group ends up
                    // with the last row's values.
                    group.linkedPrimaryDataId = cursor.getLong(3);
                    group.starred = cursor.getInt(4);
                    SdkLog.info(TAG, "applyContactGroupRule phone=" + phone + ", uid=" + uid + ", uid_flag=" + uidFlag + ", linkedPrimaryDataId="
                                    + group.linkedPrimaryDataId + ", starred=" + group.starred);
                    // Registered rows set group.uid to their own uid. Unregistered rows set it to
                    // the passed uid when one was given, so group.uid reflects the last row that
                    // assigned it.
                    if (uidFlag == 1) {
                        group.uid = uid;
                        if (group.weihuiPhones == null) {
                            group.weihuiPhones = new HashSet<String>();
                        }
                        group.weihuiPhones.add(phone);
                    } else {
                        if (group.notRegistPhones == null) {
                            group.notRegistPhones = new HashSet<String>();
                        }
                        group.notRegistPhones.add(phone);
                        // This keeps a group that was searched by uid tied to that uid even when
                        // the row itself has none.
                        if (whId != 0) {
                            SdkLog.info(TAG, "applyContactGroupRule no uid, use backup uid=" + whId);
                            group.uid = whId;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return group;
    }

    /**
     * Returns the phone of the newest call that matches one of the given phones. A call matches
     * through its callback phone on a primary phonebook row, or through its uid's account phone.
     * The callback phone is preferred over the account phone. Example: phones A and B become
     * 'A','B' in both IN lists. Returns null for a null list, no match or a query error.
     */
    String queryRecentFormatPhone2(List<String> phones) {
        String recentFormatPhone = null;
        if (phones != null) {
            Cursor cursor = null;
            try {
                StringBuilder sb = new StringBuilder();
                Iterator<String> iter = phones.iterator();
                while (iter.hasNext()) {
                    sb.append("'").append(String.valueOf(iter.next()).replace("'", "''")).append("'");
                    if (iter.hasNext()) {
                        sb.append(",");
                    }
                }
                SQLiteDatabase db = CallDatabaseFactory.getDatabase();
                String sql = "SELECT (CASE WHEN cb_format_phone is null THEN t3.phone ELSE cb_format_phone END) AS format_phone FROM calls AS t1 LEFT JOIN "
                                + "sub_phonebook AS t2 ON (t2.linked_raw_contact_id = t2.raw_contact_id AND t1.cb_format_phone = t2.format_phone) LEFT JOIN "
                                + "contacts_info AS t3 ON t1.uid = t3.uid WHERE t2.format_phone IN (%1$s) OR t3.phone IN (%1$s) ORDER BY t1.date DESC LIMIT 1;";

                String sqlFormat = String.format(sql, sb.toString());
                SdkLog.debug(TAG, "queryRecentFormatPhone : sql = " + sqlFormat);
                cursor = db.rawQuery(sqlFormat, null);
                // The SQL ends in LIMIT 1, so at most one row comes back.
                if (cursor != null && cursor.moveToNext()) {
                    recentFormatPhone = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeCursor(cursor);
            }
            SdkLog.debug(TAG, "queryRecentFormatPhone() : recentFormatPhone = " + recentFormatPhone);
        }

        return recentFormatPhone;
    }

    /**
     * Bridges the fetch callback back into the load flow: once it completes, onPostExecute starts
     * a local reload marked as from remote.
     */
    private class QueryContactInfoEndTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            int uid = params[0];
            if (context == null) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onQueryContactInfoReturn2();
        }

        @Override
        protected String getTaskName() {
            return "ContactInfoModel#QueryContactInfoEndTask";
        };
    }

    /**
     * Asks UserInfoFetcher about one uid. The result arrives in a callback that may run after
     * doInBackground has returned, so completion is handled in finishQuery instead of
     * onPostExecute.
     */
    private class QueryContactInfoTask extends AsyncTask<Integer, Void, Void> {

        private ContactInfoStruct latestStruct;
        AtomicInteger pendingCount = new AtomicInteger(0);
        /**
         * The uid this fetch was started for, handed on to the end task; it shadows the model's
         * targetUid.
         */
        int targetUid;

        /**
         * Runs from the fetch callback, possibly after doInBackground has returned. It clears
         * reloading so observer-driven reloads resume. Unless cancelled, it starts the end task,
         * whose result triggers a local reload marked as coming from remote.
         */
        void finishQuery() {
            reloading.set(false);
            queryDone.set(true);
            if (!isCancelled()) {
                new QueryContactInfoEndTask().executeOnExecutor(ExecutorManager.getInstance().getCachedExecutor(), targetUid);
            }
        }

        @Override
        protected Void doInBackground(final Integer... params) {
            int uid = params[0];
            SdkLog.info(TAG, "QueryContactInfoTask#doInBackground uid=" + uid);
            final Context context = ContactInfoModel.this.context;
            // With no context or uid 0 the query ends at once without a fetch, and reloading is
            // never raised.
            if (context == null) {
                queryDone.set(true);
            } else if (uid == 0) {
                queryDone.set(true);
            } else {
                targetUid = params[0];
                // Raised before the fetch so the content observer ignores changes until
                // finishQuery clears the flag.
                reloading.set(true);
                try {
                    UserInfoFetcher.getInstance(context.getApplicationContext()).fetchUserInfo(new int[] { uid }, new UserInfoFetcher.UserInfoCallback() {

                        @Override
                        public void onFetchSuccess(HashMap<Integer, ContactInfoStruct> contactInfoMap) {
                            // params comes from the enclosing call, so the key looked up is the
                            // uid this fetch was started for.
                            int uid = params[0];
                            if (contactInfoMap != null && contactInfoMap.size() > 0) {
                                latestStruct = contactInfoMap.get(uid);
                            }
                            SdkLog.info(TAG, "QueryContactInfoTask#doInBackground onPullDone, latestContactInfoStruct=" + latestStruct);
                            finishQuery();
                        }

                        @Override
                        public void onFetchFailed() {
                            SdkLog.info(TAG, "QueryContactInfoTask#doInBackground onPullFailed");
                            finishQuery();
                        }

                    });
                } catch (YYServiceUnboundException e) {
                    SdkLog.debug(TAG, "QueryContactInfoTask#doInBackground pull user failed", e);
                    // An unbound service also goes through finishQuery, so reloading is cleared
                    // and a reload still follows.
                    finishQuery();
                }
            }
            return null;
        }

        @Override
        protected String getTaskName() {
            return "ContactInfoModel#QueryContactInfoTask";
        }
    }

    /**
     * Runs the local load on the cached executor and publishes the result through onPostExecute.
     */
    private class LoadContactTask extends AsyncTask<Boolean, Void, LoadResult> {

        private final String[] phoneCols = new String[] { "data1" };

        @Override
        protected LoadResult doInBackground(Boolean... params) {
            LoadResult result = null;
            // A cancelled task returns null, and onPostExecute ignores null results.
            if (!isCancelled()) {
                SdkLog.info(TAG, "LoadContactTask#doInBackground mTargetUid=" + targetUid + ", mTargetFormatPhone=" + targetFormatPhone
                                + ", mTargetContactId=" + targetContactId);
                TaskTimer timer = new TaskTimer(TAG, "LoadContactTask doInBackground");

                Context context = ContactInfoModel.this.context;
                if (context != null) {
                    boolean fromRemoteTask = false;
                    if (params != null && params.length > 0) {
                        fromRemoteTask = params[0];
                    }
                    ContactInfoStruct infoStruct = null;
                    // Identifiers are resolved only on the first load, so only that load can hand
                    // a struct to loadInfo; later loads read it from the cache.
                    if (!uidLookupDone.get()) {
                        infoStruct = findUidAndContactId();
                    }
                    // Masking to 32 bits logs the uid as unsigned; for example, -1 prints as
                    // 4294967295.
                    timer.mark("findUidAndContactId,uid:" + (targetUid & 0xFFFFFFFFL) + ",cid:" + targetContactId);
                    result = loadInfo(context, targetUid, targetContactId, targetFormatPhone, infoStruct);

                    // A finished result gets its relations and recent phone resolved here, on the
                    // worker thread, before it is published.
                    if (result.finished) {
                        timer.mark("loadInfo");
                        result.data.analyseRelation();
                        if (result.data.groupItem != null) {
                            result.data.groupItem.fetchRecentFormatPhone();
                        }
                        if (appUserUid == 0) {
                            // The app-user lookup runs only while the cached value is still 0.
                            appUserUid = AppUserUtils.getAppUserUid(context, 30, targetFormatPhone);
                            timer.mark("mMiuiUid getAppUserUid");
                        }
                        if (!fromRemoteTask) {
                            timer.mark("getContactRelationStruct");
                        } else {
                            // The check is posted to the database handler with a 60 ms delay after
                            // remote-driven loads, until a check has completed.
                            if (!pinyinUpdated) {
                                // pinyin is checked later, outside of this load
                                Runnable updatePinyinTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePinyinIfExpired();
                                    };
                                };
                                ThreadHandlers.getDbHandler().postDelayed(updatePinyinTask, 60);
                            }
                        }
                        if (SdkLog.debugEnabled) {
                            timer.stop();
                        }
                    } else {
                        // An unfinished result is analysed only when localContact supplied its
                        // primary item; otherwise its flags stay false.
                        if (localContact != null) {
                            result.data.analyseRelation();
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Combines the account struct for the uid with the phonebook group. The struct is reused
         * from findUidAndContactId when its uid matches; otherwise it comes from the cache, unless
         * the blocked status is set. Without a group, a bare group is built from the uid and
         * phone. With one, the contact's phonebook items are filtered into entries. finished is
         * false when a uid is known but no struct was found.
         */
        private LoadResult loadInfo(Context context, int uid, long contactId, String formatPhone, ContactInfoStruct infoStruct) {
            TaskTimer timer = new TaskTimer(TAG, "LoadContactTask loadInfo");
            ContactInfoStruct weihuiStruct = null;
            if (uid != 0) {
                if (infoStruct != null && infoStruct.uid == uid) {
                    weihuiStruct = infoStruct;
                } else if (!isBlockedStatus()) {
                    weihuiStruct = ContactInfoHelper.getInstance().getContactInfo(uid);
                }
            }
            SdkLog.info(TAG, "LoadContactTask#loadInfo infoStruct=" + weihuiStruct);
            if (weihuiStruct != null) {
                // The vip fields follow the struct just found.
                isVip = weihuiStruct.isVip;
                vipExpireDate = weihuiStruct.vipExpireDate;
                SdkLog.info(TAG, "load vip via loadInfo:" + isVip + "," + vipExpireDate);
            }
            timer.mark("load infoStruct");
            ContactGroupItem groupItem = applyContactGroupRule(contactId, uid, formatPhone);
            SdkLog.info(TAG, "LoadContactTask#loadInfo groupItem=" + groupItem);
            timer.mark("applyContactGroupRule");
            LoadResult result;
            // With no phonebook rows the person is shown from account data alone; contact id 0
            // makes analyseRelation report them as not in the phonebook.
            if (groupItem == null) {

                InternalContactData data = new InternalContactData();
                ContactGroupItem group = new ContactGroupItem();
                group.contactId = 0;
                group.uid = uid;
                group.weihuiFormatPhone = formatPhone;
                data.groupItem = group;

                result = new LoadResult();
                result.data = data;
                // A known uid with no struct is marked unfinished, so onPostExecute can decide on
                // a remote fetch.
                if (weihuiStruct == null && uid != 0) {
                    if (localContact != null) {
                        ContactItem2 primaryItem = new ContactItem2();
                        primaryItem.fillFromStruct(localContact);
                        group.primaryItem = primaryItem;
                        group.contactStruct = localContact;
                        group.starred = localContact.starred;
                    }
                    result.finished = false;
                } else {
                    if (weihuiStruct != null) {
                        ContactItem2 primaryItem = new ContactItem2();
                        primaryItem.fillFromStruct(weihuiStruct);
                        group.primaryItem = primaryItem;
                        group.contactStruct = weihuiStruct;
                        group.starred = weihuiStruct.starred;
                        // Without phonebook rows the account entry is also the only friend item.
                        group.addFriendItem(primaryItem);
                    }
                    if (SdkLog.debugEnabled) {
                        timer.stop();
                    }
                    result.finished = true;
                }
            } else {
                InternalContactData data = new InternalContactData();
                data.groupItem = groupItem;
                result = new LoadResult();
                result.data = data;
                // This checks the group's uid, not the argument. For example, target uid 0 with a
                // registered row of uid 42 finds no struct, stays unfinished, and onPostExecute
                // then fetches 42.
                if (weihuiStruct == null && groupItem.uid != 0) {
                    if (localContact != null) {
                        ContactItem2 primaryItem = new ContactItem2();
                        primaryItem.fillFromStruct(localContact);
                        // The primary item takes the phonebook contact id so it is tied to the
                        // contact.
                        primaryItem.contactId = contactId;
                        groupItem.primaryItem = primaryItem;
                        groupItem.contactStruct = localContact;
                    }
                    result.finished = false;
                } else {
                    if (weihuiStruct != null) {
                        ContactItem2 primaryItem = new ContactItem2();
                        primaryItem.fillFromStruct(weihuiStruct);
                        primaryItem.contactId = contactId;
                        groupItem.primaryItem = primaryItem;
                        groupItem.contactStruct = weihuiStruct;
                    }
                    // remove other data
                    ContactDetail detail = ContactPool.getInstance().getContactDetail(groupItem.contactId);
                    timer.mark("getCombinedPhoneStructByContactId");
                    if (detail != null) {
                        // Captured so resolveTargetContactId can re-map the contact id on later
                        // loads.
                        accountKey = detail.getAccountKey();
                        List<com.yy.iheima.contacts.ContactItem2> items = detail.getItems();
                        if (items != null && items.size() > 0) {
                            // Items are matched by sourceName against the group's phone sets:
                            // registered phones become friend entries and unregistered ones become
                            // other entries. Items in neither set were not returned by the group
                            // query, and are removed from the detail itself.
                            ListIterator<com.yy.iheima.contacts.ContactItem2> it = items.listIterator();
                            com.yy.iheima.contacts.ContactItem2 item = null;
                            while (it.hasNext()) {
                                item = it.next();
                                if (groupItem.weihuiPhones != null && groupItem.weihuiPhones.contains(item.sourceName)) {
                                    ContactItem2 contactItem = new ContactItem2();
                                    contactItem.fillFromContact(item);
                                    groupItem.addFriendItem(contactItem);
                                } else if (groupItem.notRegistPhones != null && groupItem.notRegistPhones.contains(item.sourceName)) {
                                    ContactItem2 otherContactItem = new ContactItem2();
                                    otherContactItem.fillFromContact(item);
                                    groupItem.addOtherItem(otherContactItem);
                                } else {
                                    it.remove();
                                }
                            }
                            // A detail left with items is refreshed after the removals. An emptied
                            // detail is dropped, so getContactGroupInfo and getContactName return
                            // null.
                            if (detail.getItems().size() > 0) {
                                detail.refresh();
                                groupItem.combinedInfo = detail;
                            } else {
                                groupItem.combinedInfo = null;
                            }
                        }
                    }
                    removeDuplicateItems(data);
                    if (SdkLog.debugEnabled) {
                        timer.stop();
                    }
                    result.finished = true;
                }
            }
            return result;
        }

        /**
         * Drops unregistered entries that repeat the primary item's phone, and also removes that
         * phone from notRegistPhones, so the account's phone is listed once. Matches are collected
         * first and removed after the loop so the list is not changed while it is being iterated.
         */
        private void removeDuplicateItems(InternalContactData contactData) {
            if (contactData.groupItem != null && contactData.groupItem.primaryItem != null) {
                if (contactData.groupItem.otherItems != null) {
                    List<ContactItem2> toBeDeleteItems = new ArrayList<ContactItem2>();
                    for (ContactItem2 contactItem : contactData.groupItem.otherItems) {
                        if (contactItem.phone != null && contactItem.phone.equals(contactData.groupItem.primaryItem.phone)) {
                            toBeDeleteItems.add(contactItem);

                            contactData.groupItem.notRegistPhones.remove(contactItem.phone);
                        }
                    }
                    contactData.groupItem.otherItems.removeAll(toBeDeleteItems);
                }
            }
        }

        @Override
        protected String getTaskName() {

            return ContactInfoModel.class.getSimpleName() + "#LoadContactTask";
        }

        @Override
        protected void onPostExecute(LoadResult result) {
            if (result != null) {
                SdkLog.debug(TAG, "LoadContactTask#onPostExecute finished=" + result.finished + ", internalContactData=" + result.data);
                contactData = result.data;
                notifyListeners(result.data != null);
                loaded = true;
                if (!result.finished) {
                    if (contactData.groupItem.uid != targetUid) {
                        targetUid = contactData.groupItem.uid;
                        queryLatestContactInfoFromRemote();
                    }
                }
            }
        }
    }
}
