/*
 * Contract for one startup step; execute runs it and reports success, a result InitManager does
 * not read.
 */
package com.cmcm.start;

/**
 * 初始化任务接口
 */
public interface InitAction {
    boolean execute();
}
