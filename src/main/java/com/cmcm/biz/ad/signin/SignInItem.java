/*
 * Plain holder for one row's title and reward text, set by SignInConfig and read by SignInAdapter.
 */
package com.cmcm.biz.ad.signin;

/**
 * 整个 TimeLineView 显示的条目
 */
public class SignInItem {
    /** 标题 */
    private String title;
    /** 奖励 */
    private String credits;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }
}
