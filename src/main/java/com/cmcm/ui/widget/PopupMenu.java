/*
 * Builds a dropdown menu from id and label pairs collected by Builder. The constructor inflates
 * one row per item into a vertical LinearLayout and wraps it in a focusable PopupWindow. show
 * places the popup under the anchor, raised by 20 dp. A row click dismisses the popup and passes
 * the id stored in the row's tag to the listener.
 */
package com.cmcm.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.iheima.util.DeviceUtils;

import net.call2me.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

  private Context context;
  private LayoutInflater inflater;
  private View anchor;
  private PopupWindow popupWindow;
  private LinearLayout container;
  private OnMenuItemClickListener listener;

  private List<MenuItem2> items = new ArrayList<>();

  private PopupMenu(List<MenuItem2> items, Context ctx, View anchor,
      OnMenuItemClickListener listener) {
    this.context = ctx;
    this.anchor = anchor;
    // The builder's list is kept by reference, but rows are inflated only here, so items added to
    // the builder after build do not appear.
    this.items = items;
    this.listener = listener;
    setupPopup();
  }

  private void setupPopup() {
    inflater = LayoutInflater.from(context);
    container = new LinearLayout(context);
    container.setBackgroundResource(R.drawable.popup_menu_bg);
    container.setOrientation(LinearLayout.VERTICAL);
    populateItems();
    popupWindow = new PopupWindow(container, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT, true);
    // Outside touches together with a non-null background let a touch outside the menu dismiss it.
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
  }

  private void populateItems() {
    for (MenuItem2 item : items) {
      View view = inflater.inflate(R.layout.popup_menu_item, null);
      TextView label = (TextView) view.findViewById(R.id.menu_name);
      label.setText(item.label);
      view.setTag(item);
      view.setOnClickListener(itemClickListener);
      container.addView(view);
    }
  }

  public void show() {
    popupWindow.showAsDropDown(anchor, 0, -DeviceUtils.dipToPx(20));
  }

  /**
   * Instance initializers run before the constructor body, so this listener is set before
   * populateItems attaches it to rows.
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      popupWindow.dismiss();
      MenuItem2 item = (MenuItem2) v.getTag();
      if (listener != null) {
        listener.onItemSelected(item.id);
      }
    }
  };

  private static class MenuItem2 {

    String label;
    int order;
    int id;

    MenuItem2(int id, String label, int order) {
      this.label = label;
      this.order = order;
      this.id = id;
    }
  }

  public static class Builder {
    private OnMenuItemClickListener listener;

    private List<MenuItem2> items = new ArrayList<>();

    public void setListener(OnMenuItemClickListener listener) {
      this.listener = listener;
    }

    public void addItem(int id, String label) {
      items.add(new MenuItem2(id, label, 0));
    }

    public PopupMenu build(Context ctx, View anchor) {
      return new PopupMenu(items, ctx, anchor, listener);
    }
  }

  public interface OnMenuItemClickListener {

    void onItemSelected(int id);
  }
}
