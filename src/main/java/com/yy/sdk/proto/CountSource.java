package com.yy.sdk.proto;

/** Hands out increasing numbers, e.g. sequence ids of outgoing packets. */
public interface CountSource {
    int getCount();
}
