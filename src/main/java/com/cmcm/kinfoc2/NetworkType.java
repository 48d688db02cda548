/*
 * Three connectivity states: no network, mobile data or Wi-Fi.
 */
package com.cmcm.kinfoc2;

public enum NetworkType {
    NONE, MOBILE, WIFI;
}
