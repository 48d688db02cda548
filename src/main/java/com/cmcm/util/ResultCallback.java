/*
 * Single-method callback that passes an untyped result; the receiver has to cast it.
 */
package com.cmcm.util;

public interface ResultCallback {
    void onResult(Object result);
}
