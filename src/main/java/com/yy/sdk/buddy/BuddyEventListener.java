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
 * Receives buddy list, buddy state and user info events and stores them (ContactStorage). The
 * boolean results tell the caller whether something was stored or is to be shown.
 */
public interface BuddyEventListener {
    boolean addBuddyFromCache(int uid, boolean notify, AppUserManager manager, int source);

    boolean addRecommendBuddy(int uid, String name, int type, AppUserInfoMap info, int weight, String prompt, String extra);

    boolean saveFriendRequest(int uid, String name, String message, int channel);

    void saveFriendRequestAck(int uid, String name, String message, byte flag);

    boolean addIntroduceRequest(int uid, String name, int introducerUid);

    boolean onIntroduceSent(int targetUid, String name, int introducerUid);

    boolean addIntroduceWish(int uid, String name, int peerUid);

    boolean onIntroduceResult(int uid, int otherUid, int action);

    boolean syncContacts(Collection<ContactEntry> entries, boolean isNewContact, int myUid);

    void onAddMeOpResult(int uid, ENUM_ADD_BUDDY_OP op);

    void setBlackList(Vector<Integer> uids);

    void updateBlackList(Vector<Integer> uids, byte type);

    void addBuddy(int uid, AppUserInfoMap info, boolean notify, AppUserManager manager, int source);

    void removeBuddy(int uid);

    void updateFriendRequest(NotifyState state, ENUM_ADD_BUDDY_OP op, boolean ok);

    void updateMyUserInfo(AppConfig config, AppUserInfoMap info);

    void updateUserInfos(AppConfig config, HashMap<Integer, AppUserInfoMap> infos);

    void updateBuddyList(HashMap<Integer, AppUserInfoMap> infos);

    /** Reconciles the public accounts with these infos. */
    void replaceUserInfos(HashMap<Integer, AppUserInfoMap> infos);

    /** Reconciles the official accounts with these infos. */
    void updateOfficialUserInfos(HashMap<Integer, AppUserInfoMap> infos);
}
