/*
 * Marks a cancellation as a FileNotFoundException whose message is always "cancelled".
 */
package com.yy.sdk.cmcm.exception;

import java.io.FileNotFoundException;

public class CancelledException extends FileNotFoundException {

    public CancelledException() {
        super("cancelled");
    }
}
