/*
 * Holds one public static, non-final code value for shared use.
 */
package com.cmcm.pseudophone;

public class PseudophoneConstants {
    public static int PROTOCOL_CODE = 487;
}
