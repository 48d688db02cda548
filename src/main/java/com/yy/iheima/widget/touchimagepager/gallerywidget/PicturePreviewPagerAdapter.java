package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.widget.fresco.zoomable.TapListener;
import com.cmcm.widget.fresco.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.File;

/**
 * One zoomable picture per page, from the data control: the local file when there is one, else
 * the picture's URL. Each page view is tagged "pager_" + position. A single tap goes to the click
 * listener; touches and long presses go to the listeners set on the adapter.
 */
public class PicturePreviewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final View.OnClickListener clickListener;
    private final IDataControl dataControl;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;
    private int currentPosition;

    public PicturePreviewPagerAdapter(Context context, View.OnClickListener clickListener, IDataControl dataControl) {
        this.context = context;
        this.clickListener = clickListener;
        this.dataControl = dataControl;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    /** The page shown last (set by onPageChosen and when the pager makes a page primary). */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The page at position became the shown one: its zoom is reset. */
    public void onPageChosen(ZoomableDraweeView view, int position) {
        currentPosition = position;
        view.resetZoom();
    }

    @Override
    public int getCount() {
        return dataControl == null ? 0 : dataControl.getCount();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ZoomableDraweeView view = new ZoomableDraweeView(context);
        view.setTag("pager_" + position);
        view.setTapListener(new TapListener(view) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        if (longClickListener != null) {
            view.setOnLongClickListener(longClickListener);
        }
        if (touchListener != null) {
            view.setOnTouchListener(touchListener);
        }
        Uri uri = uriOf(position);
        if (uri != null) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .build();
            view.setController(controller);
        }
        container.addView(view);
        return view;
    }

    private Uri uriOf(int position) {
        String local = dataControl.getLocalPath(position);
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            return Uri.fromFile(new File(local));
        }
        String url = dataControl.getImageUrl(position);
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after the data changes (pictures are added before and after).
        return POSITION_NONE;
    }
}
