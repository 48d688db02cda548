/*
 * Stores server-side buddy events in the local contact, friend-request and introduction tables.
 * Server callbacks pass user data as AppUserInfoMap objects. PrivacyDataEncoder turns each one
 * into a ContactInfoStruct (profile row) and a ContactStruct (friend-list row). These are written
 * through ContactInfoUtils and ContactDao, and names and remarks are copied into DisplayNameCache.
 * Requests, recommendations and introductions become NotifyState rows, with numeric handled,
 * readState and type codes, in FriendRequestDao2 or FriendIntroduceDao. Changes that alter the
 * visible list end with a CONTACT_LIST_NEED_REFRESH broadcast. The Context given at construction
 * is the only state.
 */
package com.yy.sdk.buddy;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.NotifyState;
import com.yy.iheima.contacts.phonebook.ContactsReader;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendIntroduceDao;
import com.yy.iheima.content.FriendRequestDao2;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.AppUserData;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.appuser.PrivacyDataEncoder;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.ContactEntry;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.ResStub;
import com.yy.yymeet.cache.DisplayNameCache;
import com.yy.yymeet.content.FriendRequestProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ContactStorage implements BuddyEventListener {

    /**
     * Used for every database, content-provider, resource and broadcast call below; set once by
     * the constructor and never replaced.
     */
    private Context context = null;

    public ContactStorage(Context context) {
        this.context = context;
    }

    @Override
    public void updateMyUserInfo(AppConfig appConfig, AppUserInfoMap userInfoMap) {
        if (SdkLog.debugEnabled)
            SdkLog.info("textone-database", "IStorage.updateMyUserInfo:" + userInfoMap);
        int uid = appConfig.getUid();
        ContactInfoStruct info = PrivacyDataEncoder.toContactInfo(context, uid, userInfoMap);
        if (info.isComplete()) {
            ContactInfoUtils.addOrUpdateContacts(context, new ContactInfoStruct[]{info});
        }
        updateAppUserData(appConfig, userInfoMap.infos);
    }

    /**
     * Copies account fields from the raw info map into AppUserData and persists them with save().
     * A missing, empty or non-numeric telphone or current_phone value becomes 0 rather than
     * keeping the old number.
     */
    private void updateAppUserData(AppConfig appConfig, HashMap<String, String> infos) {
        AppUserData appUserData = appConfig.getAppUserData();

        String phone = infos.get("telphone");
        if (!TextUtils.isEmpty(phone)) {
            try {
                appUserData.phoneNo = Long.parseLong(phone);
            } catch (NumberFormatException e) {
                SdkLog.debug("textone-database","parse phone failed:" + phone, e);
                appUserData.phoneNo = 0;
            }
        } else {
            appUserData.phoneNo = 0;
        }
        // nickName and url are overwritten even when the key is absent, in which case they become
        // whatever infos.get returns for a missing key.
        appUserData.nickName = infos.get("nick_name");
        appUserData.url = infos.get("data1");
        String bindStatus = infos.get("bind_status");
        // When bind_status is empty, huanjuId and email are left as they were. Otherwise bit 1
        // selects whether user_name is kept, and bit 2 or bit 4 selects whether account_mail is
        // kept. For example, "5" gives 5&1=1 and 5&4=4, so both are set; "2" clears huanjuId and
        // sets email.
        if (!TextUtils.isEmpty(bindStatus)) {
            appUserData.bindStatus = Integer.valueOf(bindStatus);
            if ((appUserData.bindStatus & 1) != 0) {
                appUserData.huanjuId = infos.get("user_name");
            } else {
                appUserData.huanjuId = "";
            }
            if ((appUserData.bindStatus & 4) != 0
                    || (appUserData.bindStatus & 2) != 0) {
                appUserData.email = infos.get("account_mail");
            } else {
                appUserData.email = "";
            }
        }
        // The data3 and data2 strings are handed to PrivacyDataEncoder, which decides how they map
        // onto AppUserData fields.
        PrivacyDataEncoder.applyPrivacyData(appUserData, infos.get("data3"));
        PrivacyDataEncoder.applyOpenData(appUserData, infos.get("data2"));

        // get current phone on svr
        String curPhoneOnSvr = infos.get("current_phone");
        if (!TextUtils.isEmpty(curPhoneOnSvr)) {
            try {
                appUserData.curPhoneOnSvr = Long.parseLong(curPhoneOnSvr);
            } catch (NumberFormatException e) {
                SdkLog.debug("textone-database","parse phone failed:" + curPhoneOnSvr, e);
                appUserData.curPhoneOnSvr = 0;
            }
        } else {
            appUserData.curPhoneOnSvr = 0;
        }

        // save() runs only after every field has been assigned, so a partially updated object is
        // never persisted from here.
        appUserData.save();
        if (SdkLog.debugEnabled)
            SdkLog.info("textone-database", "AppUserData updated when update my user info:" + appUserData);
    }

    @Override
    public void updateUserInfos(AppConfig appConfig, HashMap<Integer, AppUserInfoMap> userInfoMap) {
        if (SdkLog.debugEnabled)
            ;
        SdkLog.debug("textone-database","IStorage.updateUserInfos:" + userInfoMap);

        // The two lists are filled in step, one ContactStruct per ContactInfoStruct, so the
        // contact-info table and the contact table receive the same uids.
        ArrayList<ContactStruct> contactToUpdate = new ArrayList<>();
        final ArrayList<ContactInfoStruct> contactInfoToUpdate = new ArrayList<>();
        final Iterator<Map.Entry<Integer, AppUserInfoMap>> iter = userInfoMap.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<Integer, AppUserInfoMap> entry = iter.next();
            final int uid = entry.getKey();
            final AppUserInfoMap appUserInfo = entry.getValue();

            ContactInfoStruct info = PrivacyDataEncoder.toContactInfo(context, uid, appUserInfo);
            if (info.isComplete()) {
                if (ChatTypeUtils.isOfficialUid(uid)) {
                    info.type = 1;
                } else if (ChatTypeUtils.isPublicUid(uid)) {
                    info.type = 2;
                }
                contactInfoToUpdate.add(info);
                DisplayNameCache.getInstance().putName(uid, info.name);

                ContactStruct contact = PrivacyDataEncoder.toContact(context, uid, appUserInfo);
                contactToUpdate.add(contact);
                DisplayNameCache.getInstance().putRemark(uid, contact.remark);
            }
            if (appConfig.getUid() == uid) {
                // update current user data if uid matched
                updateAppUserData(appConfig, appUserInfo.infos);
            }
        }
        // Both tables are written only when at least one complete entry was found. This skips two
        // empty database calls when nothing qualified.
        if (!contactInfoToUpdate.isEmpty()) {
            ContactInfoUtils.addOrUpdateContacts(context, contactInfoToUpdate);
            ContactDao.updateContacts(context, contactToUpdate);
        }
    }

    @Override
    public void updateBuddyList(HashMap<Integer, AppUserInfoMap> userInfoMap) {
        if (SdkLog.debugEnabled)
            SdkLog.debug("textone-database", "IStorage.updateBuddyList:" + userInfoMap);

        ArrayList<ContactStruct> contactListToUpdate = new ArrayList<>();
        ArrayList<ContactInfoStruct> contactInfoListToUpdate = new ArrayList<>();
        final Iterator<Map.Entry<Integer, AppUserInfoMap>> iter = userInfoMap.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<Integer, AppUserInfoMap> entry = iter.next();
            final int uid = entry.getKey();
            final AppUserInfoMap appUserInfo = entry.getValue();

            // update contact list
            ContactStruct contact = PrivacyDataEncoder.toContact(context, uid, appUserInfo);
            contactListToUpdate.add(contact);
            DisplayNameCache.getInstance().putRemark(uid, contact.remark);

            // update contact info
            ContactInfoStruct info = PrivacyDataEncoder.toContactInfo(context, uid, appUserInfo);
            contactInfoListToUpdate.add(info);
            DisplayNameCache.getInstance().putName(uid, info.name);
        }
        ContactDao.updateContacts(context, contactListToUpdate);
        ContactInfoUtils.addOrUpdateContacts(context, contactInfoListToUpdate);
    }

    @Override
    public boolean addBuddyFromCache(int uid, boolean notify, AppUserManager appUserManager, int source) {
        boolean hasStored = false;
        if (SdkLog.debugEnabled)
            SdkLog.verbose("textone-database","IStorage.addBuddyFromExitingInfo,uid:" + ((long)uid & 0xFFFFFFFFL) + ",src:" + source);

        final ContactInfoStruct buddyInfo = ContactInfoUtils.queryContactInfo(context, uid);
        if (buddyInfo != null) {
            hasStored = true;
            // put to cache
            DisplayNameCache.getInstance().putContact(buddyInfo.uid, buddyInfo.phone, buddyInfo.remark, buddyInfo.name);
            DisplayNameCache.getInstance().putContactName(buddyInfo.phone, buddyInfo.contactName);
            // update contact list
            final ContactStruct buddy = new ContactStruct();
            buddy.uid = uid;
            buddy.phone = buddyInfo.phone;
            buddy.name = buddyInfo.name;
            buddy.friendSrc = source;

            //在黑名单表中进行查询
            buddy.blocked = ContactInfoUtils.isBlocked(context, uid) ? 1 : 0;

            // The phonebook name is used as the remark only when exactly one phonebook entry
            // matches the phone, its name is non-empty and it differs from the profile name. The
            // same name is pushed to the server via appUserManager.updateUserName. With two
            // matching entries nothing is chosen.
            List<Pair<String, String>> contactsList = ContactsReader.lookupAllContactsByPhone(context, buddyInfo.phone);
            if (contactsList != null && contactsList.size() > 0) {
                Pair<String, String> item = contactsList.get(0);
                if (contactsList.size() == 1 && !TextUtils.isEmpty(item.second) && !TextUtils.equals(buddyInfo.name, item.second)) {
                    buddy.remark = item.second;
                    appUserManager.updateUserName(uid, item.second, null);
                }
            }
            final ArrayList<ContactStruct> contacts = new ArrayList<>();
            contacts.add(buddy);
            // The existing contact row is read before updateContacts so the code can tell whether
            // this uid was already a friend. Only a first-time friend gets the welcome message and
            // both broadcasts; re-adding an existing contact just rewrites its row.
            ContactStruct old = ContactDao.getContact(context, uid);
            ContactDao.updateContacts(context, contacts);
            if (old == null) {
                sendNewFriendMessage(uid);

                final Intent intent = new Intent(
                        "net.call2me.action.NEW_FRIEND_PASSED");
                intent.putExtra("uid", buddyInfo.uid);
                context.sendBroadcast(intent);

                context.sendBroadcast(new Intent("net.call2me.action.CONTACT_LIST_NEED_REFRESH"));
            }
        }
        return hasStored;
    }

    /**
     * Builds a one-message incoming chat entry for a new friend, using a resource string as
     * content, and saves it through MessageSaver. chatId is the uid as an unsigned long. seq is
     * the current millisecond time cast to int, so only its low 32 bits survive and the value can
     * be negative. Nothing is saved when MessageSaver has no instance, but the built message is
     * still returned; callers here ignore it.
     */
    private YYMessage sendNewFriendMessage(int uid) {
        final YYMessage msg = YYMessage.getInstance(ResStub.getString(context, 2131231621));
        msg.uid = uid;
        msg.direction = 1;
        msg.time = System.currentTimeMillis();
        msg.chatId = ChatDbUtils.toUnsignedLong(uid);
        msg.seq = (int) System.currentTimeMillis();
        msg.totalMsgs = 1;
        msg.content = ResStub.getString(context, 2131231621);
        msg.status = 8;

        if (MessageSaver.getInstance() != null)
            MessageSaver.getInstance().saveMessage(msg);

        return msg;
    }

    @Override
    public void addBuddy(int buddyUid, AppUserInfoMap info, boolean needToast, AppUserManager appUserManager, int source) {
        if (SdkLog.debugEnabled)
            SdkLog.verbose("textone-database","IStorage.addBuddyFromInfoMap,uid:" + ((long)buddyUid & 0xFFFFFFFFL) + ",src:" + source);
        final ArrayList<ContactStruct> contacts = new ArrayList<>();
        final ArrayList<ContactInfoStruct> contactInfos = new ArrayList<>();
        ContactStruct contactStruct = PrivacyDataEncoder.toContact(context, buddyUid, info);
        contactStruct.friendSrc = source;
        contacts.add(contactStruct);
        contactInfos.add(PrivacyDataEncoder.toContactInfo(context, buddyUid, info));

        // Same single-match phonebook rule as addBuddyFromCache; here the remark is compared
        // against the encoded contact name, not a stored profile name.
        List<Pair<String, String>> contactsList = ContactsReader.lookupAllContactsByPhone(context, contactStruct.phone);
        if (contactsList != null && contactsList.size() == 1) {
            Pair<String, String> item = contactsList.get(0);
            if (!TextUtils.isEmpty(item.second) && !TextUtils.equals(contactStruct.name, item.second)) {
                contactStruct.remark = item.second;
                appUserManager.updateUserName(buddyUid, item.second, null);
            }
        }

        ContactDao.updateContacts(context, contacts);
        ContactInfoUtils.addOrUpdateContacts(context, contactInfos);

        // insert friend welcome message
        sendNewFriendMessage(buddyUid);
        final Intent intent = new Intent(
                "net.call2me.action.NEW_FRIEND_PASSED");
        intent.putExtra("uid", buddyUid);
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("net.call2me.action.CONTACT_LIST_NEED_REFRESH"));
    }

    @Override
    public void replaceUserInfos(HashMap<Integer, AppUserInfoMap> userInfoMap) {
        updateOfficialUserList(userInfoMap, false);
    }

    /**
     * Performs a full replace of one account category, official when isOfficial is true and public
     * otherwise. Complete incoming infos are tagged with type 1 or type 2, cached and queued for
     * upsert. Local rows of that category not found in the queued list are deleted. For example,
     * local {A,B} and incoming {B,C} delete A and upsert B and C, with a single broadcast.
     */
    private void updateOfficialUserList(HashMap<Integer, AppUserInfoMap> userInfoMap, boolean isOfficial) {
        if (SdkLog.debugEnabled)
            SdkLog.verbose("textone-database","IStorage.updateOfficialPublicUserList. officia=" + isOfficial);

        ArrayList<ContactStruct> contactToUpdate = new ArrayList<>();
        final ArrayList<ContactInfoStruct> contactInfoToUpdate = new ArrayList<>();
        final Iterator<Map.Entry<Integer, AppUserInfoMap>> iter = userInfoMap.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<Integer, AppUserInfoMap> entry = iter.next();
            final int uid = entry.getKey();
            final AppUserInfoMap appUserInfo = entry.getValue();

            ContactInfoStruct info = PrivacyDataEncoder.toContactInfo(context, uid, appUserInfo);
            if (info.isComplete()) {
                if (isOfficial) {
                    info.type = 1;
                } else {
                    info.type = 2;
                }
                DisplayNameCache.getInstance().putName(uid, info.name);
                contactInfoToUpdate.add(info);

                // update contact
                ContactStruct contact = PrivacyDataEncoder.toContact(context, uid, appUserInfo);
                contactToUpdate.add(contact);

                DisplayNameCache.getInstance().putRemark(uid, contact.remark);
            }
        }

        boolean needRefresh = false;
        // look up local data, remove obsoleted.
        List<ContactInfoStruct> obsoletedList = new ArrayList<>();
        // Membership uses List.contains, and therefore ContactInfoStruct equality. An incoming
        // entry that failed isComplete is not in contactInfoToUpdate, so its local row can be
        // counted as obsolete and deleted. An empty incoming map deletes every local row of the
        // category.
        List<ContactInfoStruct> localList = isOfficial? ContactInfoUtils.getOfficialContactInfos(context) : ContactInfoUtils.getPublicContactInfos(context);
        if(!localList.isEmpty()){
            for (int i = 0; i < localList.size(); i++) {
                if(!contactInfoToUpdate.contains(localList.get(i))) obsoletedList.add(localList.get(i));
            }
        }
        if(obsoletedList.size()>0){
            SdkLog.verbose("textone-database","IStorage.updateOfficialUserList remove obsoleted friends:"+obsoletedList);
            ContactDao.deleteContacts(context, obsoletedList);
            needRefresh = true;
        }

        if (!contactInfoToUpdate.isEmpty()) {
            ContactInfoUtils.addOrUpdateContacts(context, contactInfoToUpdate);
            ContactDao.updateContacts(context, contactToUpdate);
            needRefresh = true;
        }
        // At most one refresh broadcast is sent, and only when something was deleted or upserted.
        if (needRefresh) {
            context.sendBroadcast(new Intent("net.call2me.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    @Override
    public boolean saveFriendRequest(int uid, String name, String message, int channel) {
        NotifyState notifyState = FriendRequestDao2.getRequest(context, uid);
        // First request from this uid: a new unhandled, unread, visible row is inserted, and an
        // empty message is stored as a null tag.
        if (notifyState == null) {
            notifyState = new NotifyState();
            notifyState.msgId = uid;
            notifyState.content = name;
            if (!TextUtils.isEmpty(message)) {
                notifyState.tag = message;
            } else {
                notifyState.tag = null;
            }
            notifyState.handled = 0;
            notifyState.readState = 0;
            notifyState.type = 0;
            notifyState.timestamp = System.currentTimeMillis();
            notifyState.needShow = true;
            notifyState.priority = channel;
            FriendRequestDao2.insertRequest(context, notifyState);
        } else {
            // A repeated request converts any existing row, such as a recommendation, into a
            // request (type 0). isUpdateLeaveMsg becomes true when the note actually changed,
            // including going from non-empty to empty.
            if (notifyState.type != 0) {
                notifyState.type = 0;
            }
            boolean isUpdateLeaveMsg = false;
            String originalNote = notifyState.tag;
            if (!TextUtils.isEmpty(message)) {
                notifyState.tag = message;
                if(!notifyState.tag.equals(originalNote)) isUpdateLeaveMsg = true;
            } else {
                notifyState.tag = null;
                if(!TextUtils.isEmpty(originalNote)) isUpdateLeaveMsg = true;
            }

            // A row already marked 1 or 3 collapses to 1, and any other value resets to 0.
            if (notifyState.handled == 1 || notifyState.handled == 3) {
                notifyState.handled = 1;
            } else {
                notifyState.handled = 0;
            }

            // The row stays read only if it was read and the note is unchanged. For example, a tag
            // of "hi" with readState 1 followed by a new message "hi" stays read, while "hello"
            // makes it unread again.
            if(notifyState.readState == 1 && !isUpdateLeaveMsg){
                notifyState.readState = 1;
            }else{
                notifyState.readState = 0;
            }

            notifyState.content = name;
            notifyState.timestamp = System.currentTimeMillis();
            notifyState.needShow = true;
            notifyState.priority = channel;
            FriendRequestDao2.updateRequest(context, notifyState);
        }
        return true;
    }

    @Override
    public void onAddMeOpResult(int targetUid, ENUM_ADD_BUDDY_OP result) {
        int handleResult = 0;
        boolean isAccepted = false;
        switch (result.byteValue()) {
            case 1: // ACCEPT
                isAccepted = true;
                handleResult = 1;
                break;
            case 2: // DENY
                handleResult = 2;
                break;
        }
        FriendRequestDao2.markHandled(context, targetUid, handleResult, isAccepted);
    }

    @Override
    public void updateFriendRequest(NotifyState state, ENUM_ADD_BUDDY_OP action, boolean ok) {
        boolean contactCanceled = false;
        if (state != null) {
            int originalAction = state.handled;
            state.readState = ok ? 1 : 0;
            state.timestamp = System.currentTimeMillis();
            switch (action.byteValue()) {
                case 1: // ACCEPT
                    state.handled = 1;
                    break;
                case 2: // DENY
                    state.handled = 2;
                    break;
                case 3: // CANCEL
                    contactCanceled = true;
                    break;
                default:
                    state.handled = 0;
                    break;
            }
            // The row is written only when handled changed or the action was CANCEL. Otherwise the
            // new readState and timestamp stay only on the passed object.
            if (originalAction != state.handled || contactCanceled)
                FriendRequestDao2.updateRequest(context, state);
        }
    }

    @Override
    public void removeBuddy(int uid) {
        if (SdkLog.debugEnabled)
            SdkLog.debug("textone-database","IStorage.handleDelBuddy:" + uid);
        // update display name cache
        DisplayNameCache.getInstance().putRemark(uid, "");
        // delete buddy from db
        if (ContactDao.resetContactRemark(context, uid)) {
            // Chat tables are keyed by the uid as an unsigned long, matching the chatId used by
            // sendNewFriendMessage.
            final long chatId = ChatDbUtils.toUnsignedLong(uid);
            MessageUtils.deleteChatMessages(context, chatId);
            ChatDbUtils.deleteChat(context, chatId);
            FriendRequestDao2.deleteRequest(context, uid);
            context.sendBroadcast(new Intent("net.call2me.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }

    @Override
    public void updateBlackList(Vector<Integer> uids, byte type) {
        if (SdkLog.debugEnabled)
            SdkLog.debug("textone-database","IStorage.handleBlacklistChanged");
        if (uids != null && uids.size() > 0) {
            ContactDao.setBlocked(context, uids, type);
        }
        context.sendBroadcast(new Intent("net.call2me.action.CONTACT_LIST_NEED_REFRESH"));
    }

    @Override
    public void setBlackList(Vector<Integer> uids) {
        if (SdkLog.debugEnabled)
            SdkLog.debug("textone-database", "IStorage.handleGetBlackListRes");
        // update db
        final HashSet<Integer> localUids = ContactDao.getBlockedUids(context);
        if (localUids != null && !localUids.isEmpty()) {
            Vector<Integer> toAddToBlacklist = new Vector<>();
            for (Integer uid : uids) {
                if (!localUids.contains(uid)) {
                    toAddToBlacklist.add(uid);
                }
            }
            Vector<Integer> toDelFromBlacklist = new Vector<>();
            for (Integer uid : localUids) {
                if (!uids.contains(uid)) {
                    toDelFromBlacklist.add(uid);
                }
            }
            if((toAddToBlacklist!=null && toAddToBlacklist.size()>0) || (toDelFromBlacklist!=null && toDelFromBlacklist.size()>0)){
                ContactDao.updateBlockList(context, toAddToBlacklist, toDelFromBlacklist);
                context.sendBroadcast(new Intent("net.call2me.action.CONTACT_LIST_NEED_REFRESH"));
            }
        } else {
            // all to black list
            updateBlackList(uids, (byte) 1);
        }
    }

    @Override
    public boolean addRecommendBuddy(int uid, String name, int channel, AppUserInfoMap info, int icon, String note, String extra) {
        if (SdkLog.debugEnabled)
            SdkLog.debug("textone-database","IStorage.handleBuddyRecommended uid:" + ((long)uid & 0xFFFFFFFFL) + ",nick:" + name + ",type:" + channel + ",info:" + info + ", prompt:" + note);

        boolean isNewConfirmState;
        if (TextUtils.isEmpty(note) && (channel != 3 &&
                channel != 1 &&
                channel != 6 &&
                channel != 7)) {
            SdkLog.warn("textone-database", "1unknown recommend type:" + channel + " //,prompt:" + note);
            isNewConfirmState = false;
        }else if (TextUtils.isEmpty(name)) {
            SdkLog.error("textone-database","IStorage.handleBuddyRecommended buddy(uid:" + ((long)uid & 0xFFFFFFFFL) + ") nickName is empty!!! ignored.");
            isNewConfirmState = false;
        } else {
            if (info != null && info.infos != null) {
                String phoneNum = info.infos.get("telphone");

                if (TextUtils.isEmpty(phoneNum) || "0".equals(phoneNum)) {
                    SdkLog.warn("textone-database", "ignore none phone recommend:" + info);
                    return false;
                }
            }
            // The recommended user's profile is upserted before the request checks, so it is
            // stored even when one of the checks below returns false.
            if (info != null) {
                ArrayList<ContactInfoStruct> req = new ArrayList<>();
                req.add(PrivacyDataEncoder.toContactInfo(context, uid, info));
                ContactInfoUtils.addOrUpdateContacts(context, req);
            }

            // For an existing row, isNewConfirmState inherits its current needShow flag, so a
            // hidden row written through the final insert stays hidden.
            isNewConfirmState = false;
            NotifyState existingState = FriendRequestDao2.getRequest(context, uid);
            boolean isExisting = existingState != null;
            if (isExisting) {
                isNewConfirmState = existingState.needShow;
                // A real friend request (type 0) or a row waiting for a response (handled 3) is
                // never overwritten by a recommendation.
                if (existingState.type == 0) {
                    SdkLog.error("textone-database","IStorage.handleBuddyRecommended ignore recommend when a request is exiting,buddy:" + name);
                    return false;
                }
                if (existingState.handled == 3) {
                    SdkLog.warn("textone-database","IStorage.handleBuddyRecommend ignore recommend when a request is waiting response,buddy:" + name);
                    return false;
                } else {
                    // A hidden row of type 1, 3 or 7 is revived when a recommendation arrives on
                    // channel 1, 3, 6 or 7. It is made visible and unread, its note is replaced,
                    // and it is saved in place, returning true without the insert below.
                    if ((existingState.type == 1
                            || existingState.type == 3
                            || existingState.type == 7)
                            && (channel == 6
                            || channel == 1
                            || channel == 3
                            || channel == 7)
                            && !existingState.needShow) {
                        existingState.needShow = true;
                        existingState.readState = 0;
                        existingState.tag = note;
                        existingState.timestamp = System.currentTimeMillis();
                        FriendRequestDao2.updateRequest(context, existingState);
                        return true;
                    }
                }
            }
            if (!isExisting) {
                // New channel-6 recommendations are rationed. They are shown only while fewer than
                // 2 recommendations fall within today's range and fewer than 4 exist in total. For
                // example, 1 today and 3 overall shows it; 2 today stores it hidden. Other
                // channels are always shown.
                if (channel == 6) {
                    final Pair<Long, Long> todayBeginEnd = AppUtil.getTodayRange();
                    int countFromGroup = FriendRequestDao2.countRecommendsBetween(
                            context, todayBeginEnd.first, todayBeginEnd.second);
                    int countTotal = FriendRequestDao2.countRecommends(context);
                    isNewConfirmState = countFromGroup < 2 && countTotal < 4;
                } else {
                    isNewConfirmState = true;
                }
            }

            // The row goes through the content provider with the __sql_insert_or_replace__ key
            // set. New and existing rows take this same path, and hasHandled and isReaded are
            // reset to 0.
            final ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("name", name);
            cv.put("hasHandled", 0);
            cv.put("isReaded", 0);
            cv.put("type", channel);
            cv.put("weight", icon);
            cv.put("timestamp", System.currentTimeMillis());
            cv.put("need_show", isNewConfirmState ? 1 : 0);
            cv.put("leavemsg", note);
            cv.put("extra", extra);
            cv.put("__sql_insert_or_replace__", true);

            context.getContentResolver().insert(FriendRequestProvider.friendRequestUri, cv);
        }
        return isNewConfirmState;
    }

    @Override
    public boolean syncContacts(Collection<ContactEntry> addedFriends, boolean isNewContact, int currentAppUid) {
        if (SdkLog.debugEnabled)
            SdkLog.debug("textone-database", "handleFullSyncRelation,count:" + addedFriends.size());

        final HashMap<Integer, NotifyState> addedNotifyState = new HashMap<>();
        final ArrayList<ContactInfoStruct> addedInfos = new ArrayList<>();
        final long timestamp = System.currentTimeMillis();
        // step 1. insert to friend request dao
        for (ContactEntry entry : addedFriends) {
            if(entry.uid == currentAppUid){
                SdkLog.debug("textone-database", "handleFullSyncRelation skip self uid:"+entry);
                continue;
            }
            NotifyState notifyState = new NotifyState();
            switch ((int) entry.relation) {
                case 1:
                    notifyState.type = 3;
                    break;
                case 2:
                case 3:
                    notifyState.type = 1;
                    break;
                default:
                    SdkLog.warn("textone-database","unknown relation:" + (int) entry.relation + ",uid:" + entry.uid);
                    continue;
            }
            notifyState.msgId = entry.uid;
            notifyState.content = entry.infos.get("nick_name");
            notifyState.readState = 0;
            notifyState.needShow = isNewContact;
            notifyState.extra = null;
            notifyState.handled = 0;
            notifyState.hasShown = false;
            notifyState.tag = null;
            notifyState.subType = 0;
            notifyState.timestamp = timestamp;
            addedNotifyState.put(entry.uid, notifyState);

            AppUserInfoMap appUserInfoMap = new AppUserInfoMap();
            // A missing or non-numeric version leaves the AppUserInfoMap default version in place,
            // and the entry is still converted.
            String versionStr = entry.infos.get("version");
            if(!TextUtils.isEmpty(versionStr))
            {
                try
                {
                    appUserInfoMap.version = Integer.parseInt(versionStr);
                } catch(NumberFormatException e)
                {
                    SdkLog.debug("textone-database", "convert version str to int failed", e);
                }
            }
            appUserInfoMap.infos = entry.infos;
            ContactInfoStruct info = PrivacyDataEncoder.toContactInfo(context, entry.uid, appUserInfoMap);
            addedInfos.add(info);
        }

        // remove existed items
        HashMap<Integer, NotifyState> existsItems = FriendRequestDao2.getRequests(context, addedNotifyState.keySet());
        if (existsItems != null && !existsItems.isEmpty()) {
            for (Integer uid : existsItems.keySet()) {
                NotifyState removed = addedNotifyState.remove(uid);
                SdkLog.verbose("textone-database", "skip for existed,uid:" + uid + "," + removed);
            }
        }
        if (SdkLog.debugEnabled) {
            for (NotifyState ns : addedNotifyState.values()) {
                SdkLog.verbose("textone-database","synced contact:" + ns);
            }
        }
        // step 2. insert to contact info tables
        ContactInfoUtils.addOrUpdateContacts(context, addedInfos);

        FriendRequestDao2.updateRequests(context, addedNotifyState.values());

        // Returns true only when at least one new request row was queued and the sync is flagged
        // as new contacts.
        return !addedNotifyState.isEmpty() && isNewContact;
    }

    @Override
    public void saveFriendRequestAck(int uid, String name, String message, byte channel) {
        if (SdkLog.debugEnabled)
            SdkLog.debug("textone-database","IStorage.handleAddBuddyReqAck uid:" + ((long)uid & 0xFFFFFFFFL)+ ", nick:" + name + ", leftMsg:" + message);
        if (TextUtils.isEmpty(name)) {
            SdkLog.error("textone-database","IStorage.handleAddBuddyReqAck buddy(uid:" + ((long)uid & 0xFFFFFFFFL) + ") nickName is empty!!! ignored.");
        } else {
            NotifyState notifyState = FriendRequestDao2.getRequest(context, uid);
            // An existing row of a non-request type keeps its type and becomes handled 3. An
            // existing type-0 row still at handled 0 becomes handled 1.
            if (notifyState != null && notifyState.type != 0) {
                notifyState.msgId = uid;
                notifyState.content = name;
                notifyState.tag = message;
                notifyState.handled = 3;
                notifyState.readState = 1;
                notifyState.timestamp = System.currentTimeMillis();
                notifyState.needShow = true;
                notifyState.priority = channel;
                FriendRequestDao2.updateRequest(context, notifyState);
            } else if (notifyState != null && notifyState.handled == 0) {
                notifyState.msgId = uid;
                notifyState.content = name;
                notifyState.tag = message;
                notifyState.handled = 1;
                notifyState.readState = 1;
                notifyState.timestamp = System.currentTimeMillis();
                notifyState.needShow = true;
                notifyState.priority = channel;
                FriendRequestDao2.updateRequest(context, notifyState);
            } else {
                notifyState = new NotifyState();
                notifyState.msgId = uid;
                notifyState.content = name;
                notifyState.tag = message;
                notifyState.handled = 3;
                notifyState.readState = 1;
                notifyState.type = 0;
                notifyState.timestamp = System.currentTimeMillis();
                notifyState.needShow = true;
                notifyState.priority = channel;
                FriendRequestDao2.addRequest(context, notifyState);
            }
        }
    }

    @Override
    public void updateOfficialUserInfos(HashMap<Integer, AppUserInfoMap> userInfoMap) {
        updateOfficialUserList(userInfoMap, true);
    }

    @Override
    public boolean addIntroduceRequest(int uid, String name, int introducerUid) {
        NotifyState state = FriendIntroduceDao.getFriendIntroduce(context, uid, introducerUid);
        if (state == null) {
            state = new NotifyState();
            state.msgId = uid;
            state.content = name;
            state.handled = 0;
            state.readState = 0;
            state.type = 11;
            state.timestamp = System.currentTimeMillis();
            state.needShow = true;
            state.extra = String.valueOf(introducerUid);
            FriendIntroduceDao.insertFriendIntroduce(context, state);
        } else {
            state.msgId = uid;
            state.content = name;
            state.handled = 0;
            state.readState = 0;
            state.type = 11;
            state.timestamp = System.currentTimeMillis();
            state.needShow = true;
            state.extra = String.valueOf(introducerUid);
            FriendIntroduceDao.updateFriendIntroduce(context, state);
        }
        // drop the reverse introduce once it has been accepted
        NotifyState reverse = FriendIntroduceDao.getFriendIntroduce(context, introducerUid, uid);
        if (reverse != null && reverse.handled == 1) {
            FriendIntroduceDao.deleteFriendIntroduce(context, introducerUid, uid);
        }
        return state != null;
    }

    @Override
    public boolean onIntroduceSent(int targetUid, String name, int channel) {
        NotifyState state = FriendIntroduceDao.getFriendIntroduce(context, targetUid, channel);
        if (state != null) {
            state.handled = 3;
            state.readState = 0;
            state.type = 11;
            state.timestamp = System.currentTimeMillis();
            state.needShow = true;
            FriendIntroduceDao.updateFriendIntroduce(context, state);
            return true;
        }
        return false;
    }

    @Override
    public boolean addIntroduceWish(int uid, String name, int channel) {
        NotifyState state = FriendRequestDao2.getRequest(context, uid);
        if (state == null) {
            state = new NotifyState();
            state.msgId = uid;
            state.content = name;
            state.handled = 0;
            state.readState = 0;
            state.type = 12;
            state.timestamp = System.currentTimeMillis();
            state.needShow = true;
            state.extra = String.valueOf(channel);
            FriendRequestDao2.insertRequest(context, state);
        } else {
            if (state.type != 12) {
                state.msgId = uid;
                state.content = name;
                state.handled = 0;
                state.readState = 0;
                state.type = 12;
                state.timestamp = System.currentTimeMillis();
                state.needShow = true;
                state.extra = String.valueOf(channel);
            } else {
                // For an existing type-12 row, only extra changes. For example, "2" plus channel 5
                // becomes "2:5". A channel already in the list returns false without writing, and
                // the timestamp and read state are not refreshed.
                String existingChannel =  state.extra;
                if (!TextUtils.isEmpty(existingChannel)) {
                    String targetChannel = String.valueOf(channel);
                    String[] channels = existingChannel.split(":");

                    for (String c : channels) {
                        if (targetChannel.equals(c)) {
                            return false;
                        }
                    }
                    existingChannel += ":";
                    existingChannel += targetChannel;
                    state.extra = existingChannel;
                } else {
                    state.extra = String.valueOf(channel);
                }
            }
            FriendRequestDao2.updateRequest(context, state);
        }
        return true;
    }

    @Override
    public boolean onIntroduceResult(int uid, int otherUid, int action) {
        NotifyState state = FriendIntroduceDao.getFriendIntroduce(context, uid, otherUid);
        if (state != null) {
            state.handled = action;
            state.readState = 0;
            state.type = 11;
            state.timestamp = System.currentTimeMillis();
            state.needShow = true;
            FriendIntroduceDao.updateFriendIntroduce(context, state);
        }
        NotifyState reverse = FriendIntroduceDao.getFriendIntroduce(context, otherUid, uid);
        if (reverse != null && reverse.handled != action) {
            reverse.handled = action;
            reverse.readState = 0;
            reverse.type = 11;
            reverse.timestamp = System.currentTimeMillis();
            reverse.needShow = true;
            FriendIntroduceDao.updateFriendIntroduce(context, reverse);
        }
        return reverse != null;
    }
}
