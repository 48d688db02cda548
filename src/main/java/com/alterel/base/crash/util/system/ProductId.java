package com.alterel.base.crash.util.system;

/**
 * Products that may share one crash handler on a device.
 */
public enum ProductId {
    OU
}
