/*
 * Upload result holding success and failure list strings plus an anchor.
 */
package com.cmcm.bean;

public class RelationUploadResultInfo {

    public String successList;

    public String failList;

    public int anchor;
}
