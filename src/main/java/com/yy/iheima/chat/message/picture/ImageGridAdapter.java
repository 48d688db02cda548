/*
 * Grid adapter that shows ImageBeans as thumbnail cells with a numbered checkbox and lets the user
 * pick at most five images. Selection lives in two places that onClick keeps in step: each bean's
 * selected flag and the shared ImageSelectionHolder.recentImages list, whose order gives the
 * number on each checked cell. After every toggle the adapter notifies the AdapterChangeListener
 * and redraws. getView then masks and disables unchecked cells while five are chosen, recording
 * their positions in disabledPositions.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cmcm.widget.SafeImageView;
import com.yy.iheima.util.ImageSelectionHolder;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener{
    
    private ArrayList<ImageBean> images;
    private Context context;
    private boolean showCheckBox;
    private AllPicFragment.AdapterChangeListener listener;
    private int itemHeight;
    /**
     * Holds the positions drawn masked while five images are selected, and is cleared as soon as
     * an unchecked cell is drawn with fewer than five chosen; the getter returns this live list.
     */
    private ArrayList<Integer> disabledPositions = new ArrayList<Integer>();
    
    
    public ArrayList<Integer> getDisabledPositions() {
		return disabledPositions;
	}

	public ImageGridAdapter(Context context, ArrayList<ImageBean> images, boolean showCheckBox, AllPicFragment.AdapterChangeListener listener){
    	this.context = context;
    	this.images = images;
    	this.showCheckBox = showCheckBox;
    	this.listener = listener;
    }
    
    /**
     * Used as the row height when a cell is inflated and as the decode size of its thumbnail, so
     * set it before the grid first asks for views; recycled cells keep the height they were
     * inflated with.
     */
    public void setItemHeight(int height){
    	this.itemHeight = height;
    }

	@Override
	public int getCount() {
		return images == null? 0 : images.size();
	}

	@Override
	public Object getItem(int pos) {
		return images == null? null: images.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		ViewHolder holder = null;
		
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.singel_select_img, group, false);
            // set item height
            AbsListView.LayoutParams item_params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            view.setLayoutParams(item_params);
			holder = new ViewHolder();
			holder.imageView = (SafeImageView) view.findViewById(R.id.AllPic);
			holder.checkBox = (CompoundButton) view.findViewById(R.id.select_img);
			holder.maskView = view.findViewById(R.id.mask_view);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		if(!showCheckBox){
			holder.checkBox.setVisibility(View.GONE);
		}
		
		
		ImageBean bean = (ImageBean) getItem(pos);
		if(bean != null){
			holder.checkBox.setChecked(bean.isSelected());
			// Falls back to the full image path when no thumbnail path is stored.
			final String path = TextUtils.isEmpty(bean.getThumbnailPath()) ? bean.getPath() : bean.getThumbnailPath();
            holder.imageView.loadResizedUri(Uri.fromFile(new File(path)),
                    R.drawable.loading_all_chat_pic, itemHeight, itemHeight,
                    new SafeImageView.ImageLoadCallback() {

                        @Override
                        public void onSuccess(Bitmap bm) {
                        }

                        @Override
                        public void onFailure(Throwable error) {
                        }
                    });
		}
		// The position kept in the tag is how onClick finds the bean for this checkbox.
		holder.checkBox.setTag(pos);
		holder.checkBox.setOnClickListener(this);
		
		
		if(holder.checkBox.isChecked()){
			holder.maskView.setVisibility(View.GONE);
			if (ImageSelectionHolder.recentImages != null) {
				holder.checkBox.setEnabled(true);
				// The label is the bean's 1-based place in the selection order, e.g. the third
				// image picked shows 3.
				holder.checkBox.setText("" + (ImageSelectionHolder.recentImages.indexOf(bean) + 1));
			}
		}else{
			holder.checkBox.setText("");
			if(ImageSelectionHolder.recentImages.size() == 5){
				holder.maskView.setVisibility(View.VISIBLE);
				holder.checkBox.setEnabled(false);
				disabledPositions.add(pos);
			}else{
				holder.maskView.setVisibility(View.GONE);
				holder.checkBox.setEnabled(true);
				if(disabledPositions.size() > 0){
					disabledPositions.clear();
				}
			}
		}
		
		return view;
	}

	@Override
	public void onClick(View view) {
		int index = -1;
		if (view.getTag() == null) {
			index = -1;
		} else {
			index = (Integer) view.getTag();
		}
		if (index != -1) {
			// isChecked already reflects the click, so true means the user just ticked this box.
			boolean isChecked = ((CompoundButton)view).isChecked();
			if(isChecked){
				// A sixth pick is undone on the spot and a toast is shown; the bean and the shared
				// list stay untouched.
				if(ImageSelectionHolder.recentImages.size() >= 5){
					((CompoundButton)view).setChecked(false);
					Toast.makeText(context, context.getResources().getString(R.string.five_image_selected_toast, 5), Toast.LENGTH_SHORT).show();
					return;
				}
				ImageBean bean = images.get(index);
				bean.setSelected(isChecked);
				bean.setParentIndex(index);
                ImageSelectionHolder.recentImages.add(bean);
			}else{
                ImageBean bean = images.get(index);
                bean.setSelected(isChecked);
                ImageSelectionHolder.recentImages.remove(bean);
			}
			if(listener != null){
				listener.onSelectionChanged(view);
			}
            // A full refresh renumbers every checked cell and updates the masks, e.g. unticking
            // the second of three picks makes the third show 2.
            notifyDataSetChanged();
		}
	}

	
	static class ViewHolder{
		SafeImageView imageView;
		CompoundButton checkBox;
		View maskView;
	}
}
