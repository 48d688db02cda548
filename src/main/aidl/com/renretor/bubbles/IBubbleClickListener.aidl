package com.renretor.bubbles;

/** A bubble was tapped. */
interface IBubbleClickListener {
    void onBubbleClick(int bubbleId);
}
