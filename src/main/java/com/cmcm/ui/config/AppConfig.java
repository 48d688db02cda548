/*
 * Holds one global, mutable flag that starts out false.
 */
package com.cmcm.ui.config;

public class AppConfig {
  public static boolean enabled = false;
}
