/*
 * Empty marker type passed through to the system call-log import.
 */
package com.yy.iheima.calllog;

public interface CallLogHook {

}
