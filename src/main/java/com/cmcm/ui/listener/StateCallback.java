/*
 * Callback reporting a changed from-to range with a preview flag, and enabled changes.
 */
package com.cmcm.ui.listener;

public interface StateCallback {

  void onRangeChanged(int from, int to, boolean isPreview);
  void onEnabledChanged(boolean enabled);
}
