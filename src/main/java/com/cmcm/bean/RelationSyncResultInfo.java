/*
 * Sync result holding a list string, min/max anchors and end flag.
 */
package com.cmcm.bean;

public class RelationSyncResultInfo {

    public String list;

    public int maxAnchor;

    public boolean end;

    public int minAnchor;
}
