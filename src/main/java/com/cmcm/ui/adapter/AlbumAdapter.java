/*
 * Shows a list of albums as rows with a name, a photo count, a radio mark visible only on the
 * checked album and a thumbnail of its first image. A click goes from the holder's onClick, with
 * its adapter position, to a per-holder listener made in onCreateViewHolder. That listener first
 * calls the optional outer listener and then moves the checked flag to the clicked album. The
 * adapter keeps the caller's list by reference and changes the checked flags of its AlbumBean
 * objects in place, so the caller sees the selection on the same objects.
 */
package com.cmcm.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.ui.listener.ItemClickListener;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.chat.message.picture.AlbumBean;

import net.call2me.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

  private LayoutInflater inflater;
  private List<AlbumBean> albums;
  private ItemClickListener listener;
  // Shared by all holders' listeners, starting at 0.
  private int selectedPosition = 0;

  /**
   * The list is stored as given, not copied; a null list gives zero rows.
   */
  public AlbumAdapter(Context context, List<AlbumBean> albums) {
    inflater = LayoutInflater.from(context);
    this.albums = albums;
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  @Override public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AlbumViewHolder(inflater.inflate(R.layout.lingo_album_item, parent, false),
        new ItemClickListener() {

          // The outer listener runs before the check below, so any checked flags it changes are
          // already seen by that check.
          @Override public void onItemClick(View view, int position) {
            if (listener != null) {
              listener.onItemClick(view, position);
            }
            AlbumBean albumBean = albums.get(position);
            // Only an unchecked album moves the selection: with selectedPosition 0, a click on row
            // 3 checks album 3, unchecks album 0, rebinds both rows and sets selectedPosition to
            // 3, while a click on a checked row changes nothing.
            if (!albumBean.isChecked()) {
              albumBean.setChecked(true);
              albums.get(selectedPosition).setChecked(false);
              notifyItemChanged(selectedPosition);
              notifyItemChanged(position);
              selectedPosition = position;
            }
          }
        });
  }

  @Override public void onBindViewHolder(AlbumViewHolder holder, int position) {
    position = holder.getAdapterPosition();
    holder.bind(albums.get(position));
  }

  @Override public int getItemCount() {
    return albums == null ? 0 : albums.size();
  }

  static class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SafeImageView thumbnail;
    private TextView nameView;
    private TextView countView;
    private AppCompatRadioButton checkBox;
    private ItemClickListener listener;

    private AlbumViewHolder(View view, ItemClickListener listener) {
      super(view);
      this.listener = listener;
      thumbnail = (SafeImageView) view.findViewById(R.id.cover);
      nameView = (TextView) view.findViewById(R.id.name);
      countView = (TextView) view.findViewById(R.id.photo_count);
      checkBox = (AppCompatRadioButton) view.findViewById(R.id.check_box);
      view.setOnClickListener(this);
    }

    /**
     * The count is the size of the album's image list, and the thumbnail is loaded as a file URI
     * only when a first image path exists, with the load-failed icon as fallback.
     */
    public void bind(AlbumBean bean) {
      List<?> imageBeans = bean.getImageBeans();
      nameView.setText(bean.getAlbumName());
      countView.setText(imageBeans.size() + "");

      boolean isChecked = bean.isChecked();
      checkBox.setChecked(isChecked);
      if (isChecked) {
        checkBox.setVisibility(View.VISIBLE);
      } else {
        checkBox.setVisibility(View.GONE);
      }

      String path = bean.getFirstImagePath();
      if (path != null) {
        thumbnail.loadUri(Uri.parse("file://" + path), R.drawable.icon_load_failed, null);
      }
    }

    @Override public void onClick(View v) {
      int position = getAdapterPosition();
      if (listener != null && position != RecyclerView.NO_POSITION) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a removed item. Such clicks
        // are ignored.
        listener.onItemClick(v, position);
      }
    }
  }
}
