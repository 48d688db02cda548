/*
 * Holds a network state as a single integer code.
 */
package com.cmcm.push.model;

/**
 * 网络状态
 */

public class NetWorkStateModel {

    public int state;
}
