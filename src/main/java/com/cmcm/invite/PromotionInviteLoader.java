/*
 * Reads the invite-friends promotion settings from cloud config as JSON and parses them into a
 * PromotionInviteBean, whose start time, end time and credits InviteFriendsManager checks.
 */
package com.cmcm.invite;

import android.text.TextUtils;

import com.cmcm.push.sdk.json.JsonParser;
import com.cmcm.ui.bean.PromotionInviteBean;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PromotionInviteLoader {



    /**
     * 从配置读取邀请好友的活动信息
     *
     * @return the promotion invite bean
     */
    public static PromotionInviteBean loadPromotionInfo() {
        String json = CloudConfigManager.getInstance().getString("invite_friends_promotion", "promotion_info",
                "{\"start_time\": \"2016-12-8 00:00:00\" , \"end_time\": \"2016-12-10 23:59:59\" , \"credits\": 2000}");
        // The built-in default is non-empty, so null results only when the config lookup returns
        // an empty string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Type type = new TypeToken<PromotionInviteBean>() {
        }.getType();
        return JsonParser.getInstance().fromJson(type, json);
    }
}
