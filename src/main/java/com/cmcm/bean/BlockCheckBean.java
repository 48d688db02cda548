package com.cmcm.bean;

/**
 * Answer of the blacklist check: "block" or "unblock" for the number asked about.
 */
public class BlockCheckBean {

    private String block_status;

    public String getBlock_status() {
        return block_status;
    }

    public void setBlock_status(String block_status) {
        this.block_status = block_status;
    }
}
