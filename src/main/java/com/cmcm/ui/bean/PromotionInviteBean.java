package com.cmcm.ui.bean;

/**
 * Invite-friends promotion from cloud config: its window ("yyyy-MM-dd HH:mm:ss") and the credits
 * given for an invite during it. Filled from JSON by field name.
 */
public class PromotionInviteBean {
    public String start_time;
    public String end_time;
    public int credits;
}
