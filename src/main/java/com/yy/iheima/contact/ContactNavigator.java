/*
 * Classifies a uid into an integer contact type and routes open requests by that type and by the
 * chat or call flags. It also copies user data from a message record or a search result into a
 * ContactInfoStruct. getContactType reads the contact pool when the pool is ready and falls back
 * to the contact database otherwise. Each open method computes the type again through
 * getContactType before it branches.
 */
package com.yy.iheima.contact;

import android.content.Context;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.util.AvatarUtil;

public final class ContactNavigator {

    public static void openContact(Context context, int uid, boolean forChat, boolean forCall, int roomId, ContactInfoStruct contactInfoStruct) {
        openContactWithFlag(context, uid, forChat, forCall, roomId, contactInfoStruct, false);
    }

    /**
     * Returns at once on a null context. Only types 1 and 2 reach a handler, and forChat takes
     * priority over forCall when both are true. Type 0, the caller's own uid, goes to reserved,
     * and the remaining cases break without a call.
     */
    public static void openContactWithFlag(Context context, int uid, boolean forChat, boolean forCall, int roomId, ContactInfoStruct contactInfoStruct, boolean isWeb) {
        if (context == null) return;
        int contactType = getContactType(context, uid);
        switch (contactType) {
            case -1:
                break;
            case 0:
                reserved(context);
                break;
            case 1:
            case 2:
                if (forChat) {
                    handleTypeOne(context, uid, roomId, contactInfoStruct, isWeb);
                } else if (forCall) {
                    handleTypeTwo(context, uid, contactInfoStruct, isWeb);
                } else {
                    openDefault(context, uid, contactInfoStruct, isWeb);
                }
                break;
            case 4:
                break;
            case 5:
                break;
        }
    }

    /**
     * Opens with neither the chat flag nor the call flag set, room 0 and isWeb false, so types 1
     * and 2 end in openDefault.
     */
    public static void openContact(Context context, int uid, ContactInfoStruct contactInfoStruct) {
        openContact(context, uid, false, false, 0, contactInfoStruct);
    }

    /**
     * Returns the contact type code of the uid; 0 for the current user's own uid.
     */
    public static int getContactType(Context context, int uid){
        int contactType = 0;
        int myUid = 0;
        // If the account service is unbound, the exception is printed and myUid stays 0. A uid of
        // 0 then returns type 0 at the next check.
        try {
            myUid = AccountOutlets.getUid();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (myUid == uid) {
            return contactType;
        }

        // When the pool is ready, a uid held as a sub uid maps to 5 if denied, 4 if allowed, -1 if
        // zero, and 1 otherwise. A uid not in the pool maps to 2. Denied is tested before allowed,
        // so a uid on both lists gets 5.
        if (ContactPool.getInstance().isReady()) {
            if (ContactPool.getInstance().containsSubUid(uid)) {
                if (AvatarUtil.isUidDenied(uid)) {
                    contactType =  5;
                }else if(AvatarUtil.isUidAllowed(uid)){
                    contactType =   4;
                }else if(uid == 0){
                    contactType =   -1;
                }else{
                    contactType =   1;
                }
            } else {
                contactType =   2;
            }
        } else {
            // When the pool is not ready, the stored contact info decides. Info of type 2 gives 5.
            // Info of type 1 first sets 1, which the non-zero check below turns into 4, so stored
            // type 1 ends as 4.
            ContactInfoStruct info = ContactInfoUtils.queryContactInfo(context, uid);
            if (info != null && info.type == 2) {
                contactType =   5;
            } else {
                if (info != null && info.type == 1) {
                    contactType =   1;
                }
                // contactType can be non-zero here only after the type 1 branch above. With no
                // info or another info type, the result is -1 for uid 0, 1 for a friend and 2 for
                // anyone else.
                if(contactType!=0){
                    contactType =   4;
                }else if(uid == 0){    //没有uid，无效显示
                    contactType =   -1;
                }else if (ContactInfoUtils.isFriend(context, uid)) {
                    contactType =   1;
                } else {
                    contactType =   2;
                }
            }
        }
        return contactType;
    }


    public static void handleTypeOne(Context context, int uid, int roomId, ContactInfoStruct contactInfoStruct, boolean isWeb) {
        int contactType = getContactType(context, uid);
        if (contactType == 5) {
        }
    }

    public static void handleTypeTwo(Context context, int uid, ContactInfoStruct contactInfoStruct, boolean isWeb) {
        int contactType = getContactType(context, uid);
        if(contactType == 5){
        }

    }

    public static void openDefault(Context context, int uid) {
        openDefault(context, uid, null);
    }

    public static void openDefault(Context context, int uid, ContactInfoStruct contactInfoStruct) {
        openDefault(context, uid, contactInfoStruct, false);
    }

    public static void openDefault(Context context, int uid, ContactInfoStruct contactInfoStruct, boolean isWeb) {
        int contactType = getContactType(context, uid);
        if(contactType == 5){
        }
    }


    public static void openContactByName(Context context, long contactId, String name, String phone) {
        openContactByName(context, contactId, name, phone, false);
    }

    public static void openContactByName(Context context, long contactId, String name, String phone, boolean isWeb) {
        int contactType = getContactType(context, ContactPool.getInstance().countByPhone(name));
        if(contactType == 5){
        }

    }

    public static void openContactByUid(Context context, int uid, long contactId, String name, String phone, ContactInfoStruct contactInfo){
        int contactType = getContactType(context, uid);
        if(contactType == 5){
        }

    }


    public static void reserved(Context context) {
    }

    /**
     * Returns null for null input. Fields are copied by this fixed mapping: duration to uid,
     * nickname to headIconUrl, name to name, chatId to gender, uid to remark and isVoice to
     * showPhone. Other fields keep whatever a new ContactInfoStruct holds.
     */
    public static ContactInfoStruct fromUserInfo(MessageInfo userInfo) {
        if (userInfo == null) return null;
        ContactInfoStruct contactInfoStruct = new ContactInfoStruct();
        contactInfoStruct.uid = userInfo.duration;
        contactInfoStruct.headIconUrl = userInfo.nickname;
        contactInfoStruct.name = userInfo.name;
        contactInfoStruct.gender = userInfo.chatId;
        contactInfoStruct.remark = userInfo.uid;
        contactInfoStruct.showPhone = userInfo.isVoice;
        return contactInfoStruct;
    }

    /**
     * Returns null for null input. Otherwise it copies identity, phone, remark, avatar url, gender
     * and VIP fields one to one from the search item.
     */
    public static ContactInfoStruct fromSearchItem(ContactAndFriendSearchItem userInfo) {
        if (userInfo == null) return null;
        ContactInfoStruct contactInfoStruct = new ContactInfoStruct();
        contactInfoStruct.uid = userInfo.uid;
        contactInfoStruct.name = userInfo.name;
        contactInfoStruct.huanjuId = userInfo.huanjuID;
        contactInfoStruct.phone = userInfo.phone;
        contactInfoStruct.remark = userInfo.remark;
        contactInfoStruct.headIconUrl = userInfo.headerIconUrl;
        contactInfoStruct.gender = userInfo.gender;
        contactInfoStruct.isVip = userInfo.isVip;
        contactInfoStruct.vipExpireDate = userInfo.vipExpireDate;

        return contactInfoStruct;
    }

}
