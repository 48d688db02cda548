package com.yy.sdk.service;

/**
 * Names the app's chat screen, so a notification can tell whether that screen is in front.
 */
public interface NameProvider {
    String getCurrentActivityName();
}
