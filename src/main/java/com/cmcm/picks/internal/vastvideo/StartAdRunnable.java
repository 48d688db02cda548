/*
 * Runnable that calls startAd on the VastView assigned to its field.
 */
package com.cmcm.picks.internal.vastvideo;

class StartAdRunnable implements Runnable{
    VastView view;
    @Override
    public void run() {
        view.startAd();
    }
}
