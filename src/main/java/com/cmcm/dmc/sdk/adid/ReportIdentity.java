/*
 * Holds two ids, each of which can be set once until reset, and formats them as "first,second".
 */
package com.cmcm.dmc.sdk.adid;

import android.text.TextUtils;

public class ReportIdentity {
    private String firstId;
    private String secondId;

    /**
     * Created lazily with double-checked locking. volatile makes the published instance visible to
     * other threads.
     */
    private static volatile ReportIdentity instance;

    public static ReportIdentity getInstance() {
        if (instance == null) {
            synchronized (ReportIdentity.class) {
                if (instance == null) {
                    instance = new ReportIdentity();
                }
            }
        }
        return instance;
    }

    /**
     * Ignored while a non-empty value is held, so the first non-empty value stays until reset.
     */
    public void setSecondId(String secondId) {
        if (TextUtils.isEmpty(this.secondId)) {
            this.secondId = secondId;
        }
    }

    public void setFirstId(String firstId) {
        if (TextUtils.isEmpty(this.firstId)) {
            this.firstId = firstId;
        }
    }

    public void reset() {
        this.firstId = null;
        this.secondId = null;
    }
    /**
     * Writes "00" into the empty fields themselves. After this, the setters ignore new values
     * until reset. For example, with only firstId "ab" set, it returns "ab,00".
     */
    public String describe() {
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(this.firstId)) {
            this.firstId = "00";
        }
        if (TextUtils.isEmpty(this.secondId)) {
            this.secondId = "00";
        }
        sb.append(this.firstId).append(",").append(this.secondId);
        return sb.toString();
    }
}
