/*
 * Top-level shape of the cloud JSON, with one list of fake entries and one of fraud entries.
 */
package com.cmcm.secure;

import java.util.List;

/**
 * 定义从云端存储的fake和fraud的list，方便parser json
 */

public class CloudPackageResult {
    public List<CloudPackageBean> fake;
    public List<CloudPackageBean> fraud;
}
