/*
 * Callback trio for an ad's success, failure and close, none with arguments.
 */
package com.cmcm.biz.ad.listener;

public interface AdStateListener {
    void onSuccess();

    void onFail();

    void onClose();
}
