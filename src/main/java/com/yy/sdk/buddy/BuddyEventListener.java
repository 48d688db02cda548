package com.yy.sdk.buddy;

import com.yy.iheima.contacts.NotifyState;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.ContactEntry;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Receives buddy list, buddy state and user info events. The check methods and the add and remove
 * results return a boolean whose meaning is up to the implementation. The other callbacks return
 * nothing.
 */
public interface BuddyEventListener {
    boolean checkBuddyFlags(int uid, boolean flag, AppUserManager manager, int seq);

    boolean checkBuddyInfo(int uid, String name, int type, AppUserInfoMap info, int seq, String extra, String remark);

    boolean checkBuddyMessage(int uid, String name, String message, byte type);

    boolean checkBuddyName(int uid, String name, int seq);

    boolean checkBuddyState(int uid, int state, int seq);

    boolean checkFriendList(Collection<ContactEntry> entries, boolean full, int seq);

    void onAddBuddyOpResult(int uid, ENUM_ADD_BUDDY_OP op);

    boolean onBuddyAddResult(int uid, String name, int seq);

    void onBuddyIdsLoaded(Vector<Integer> uids);

    /**
     * Same as onBuddyIdsLoaded, with an extra type byte that the shown code does not interpret.
     */
    void onBuddyIdsLoadedWithType(Vector<Integer> uids, byte type);

    void onBuddyInfoReceived(int uid, AppUserInfoMap info, boolean flag, AppUserManager manager, int seq);

    void onBuddyMessageReceived(int uid, String name, String message, int seq);

    void onBuddyRequestSent(int uid);

    boolean onBuddyRemoveResult(int uid, String name, int seq);

    void onContactAddOpResult(NotifyState state, ENUM_ADD_BUDDY_OP op, boolean flag);

    void onUserInfoForConfig(AppConfig config, AppUserInfoMap info);

    void onUserInfoMapForConfig(AppConfig config, HashMap<Integer, AppUserInfoMap> infos);

    void onUserInfoMapLoaded(HashMap<Integer, AppUserInfoMap> infos);

    void onUserInfoMapRemoved(HashMap<Integer, AppUserInfoMap> infos);

    void onUserInfoMapUpdated(HashMap<Integer, AppUserInfoMap> infos);
}
