package com.cmcm.bean;

import java.util.List;

/**
 * Answer of the blacklist listing: the blocked numbers, null when the answer had none.
 */
public class BlockListBean {

    private List<BlockItemBean> blacklist;

    public List<BlockItemBean> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(List<BlockItemBean> blacklist) {
        this.blacklist = blacklist;
    }
}
