package com.cmcm.picks.internal.vastvideo;

/**
 * The screen that hosts an inline (small) video view.
 */
public interface SmallViewHost {
    void setSmallViewClicked(boolean clicked);

    /**
     * @param reason  why the view closes (1: the user left the video)
     * @param animate whether to close with an animation
     */
    void close(int reason, boolean animate);
}
