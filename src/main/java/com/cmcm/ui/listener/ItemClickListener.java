/*
 * Callback reporting which view and list position the user clicked.
 */
package com.cmcm.ui.listener;

import android.view.View;

public interface ItemClickListener {

  void onItemClick(View view, int position);
}
