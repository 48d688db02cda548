/*
 * Callback reporting a list of string items with one selected index.
 */
package com.cmcm.ui.listener;

import java.util.List;

public interface ItemsCallback {

  void onSelected(List<String> items, int selectedIndex);
}
