/*
 * Shows albums in a bottom-sheet dialog and reports when the user picks a different album. Any row
 * click hides the sheet, and the sheet callback from setupBottomSheet then dismisses the dialog
 * and puts the sheet back to collapsed so it is not left hidden. The dialog tracks the selection
 * in selectedIndex, starting at 0, and moves the checked flag on the shared AlbumBean list before
 * telling the caller's listener.
 */
package com.cmcm.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.ui.adapter.AlbumAdapter;
import com.cmcm.ui.listener.ItemClickListener;
import com.yy.iheima.chat.message.picture.AlbumBean;

import net.call2me.R;

import java.util.List;

public class AlbumPickerDialog extends BottomSheetDialog {

  private BottomSheetBehavior behavior;
  private List<AlbumBean> albums;
  private ItemClickListener listener;
  private AlbumAdapter adapter;
  private int selectedIndex = 0;

  public AlbumPickerDialog(Context context, List<AlbumBean> albums,
      ItemClickListener listener) {
    super(context, R.style.AlbumPickerTheme);
    setContentView(R.layout.lingo_album_list);
    // Runs after setContentView because it looks up album_layout in that content; if the view is
    // absent, behavior stays null.
    setupBottomSheet();
    this.albums = albums;
    this.listener = listener;
    RecyclerView albumList = (RecyclerView) getDelegate().findViewById(R.id.list);
    assert albumList != null;
    albumList.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new AlbumAdapter(context, this.albums);
    adapter.setOnItemClickListener(new ItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        hideBottomSheet();
        // With selectedIndex 0, a click on row 2 unchecks album 0, checks album 2, rebinds both
        // rows and calls the listener with 2; a click on the already selected row only hides the
        // sheet.
        if (selectedIndex != position) {
          albums.get(selectedIndex).setChecked(false);
          adapter.notifyItemChanged(selectedIndex);
          selectedIndex = position;
          albums.get(selectedIndex).setChecked(true);
          adapter.notifyItemChanged(selectedIndex);
          if (listener != null) {
            listener.onItemClick(view, position);
          }
        }
      }
    });
    albumList.setAdapter(adapter);
  }

  private void setupBottomSheet() {
    View layout = findViewById(R.id.album_layout);
    if (layout != null) {
      behavior = BottomSheetBehavior.from(layout);
      behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
        @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

        @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
          if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dismiss();
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
          }
        }
      });
    }
  }

  /**
   * Needs behavior from setupBottomSheet, so it relies on album_layout having been found.
   */
  public void hideBottomSheet() {
    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
  }
}
