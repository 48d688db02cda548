/*
 * Callback with separate notifications for a popup being dismissed or cancelled.
 */
package com.cmcm.ui.listener;

public interface PopupCallback {

  void onDismiss();
  void onCancel();
}
