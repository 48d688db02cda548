package com.cmcm.biz.callreport.bean;

/**
 * Configuration of a card, including its id and its order.
 */
public class ConfigBean implements Comparable<ConfigBean> {
    /**
     * A card is shown only when shouldShow is exactly 1; any other value hides it.
     */
    public int card_id = 0;
    public int shouldShow = 0;
    public int priority = 0;

    public boolean shouldShow() {
        return shouldShow == 1;
    }

    /**
     * Orders beans by descending priority.
     *
     * @param another the bean to compare with
     * @return a negative value if this bean has the higher priority
     */
    @Override public int compareTo(ConfigBean another) {
        return another.priority - priority;
    }
}
