/*
 * Pager adapter that shows each ImageBean as a zoomable image loaded from a local file path.
 * Attached views are cached by position in itemViews. destroyItem moves a view from that cache
 * into the recycledViews pool, and bindItemView takes from the pool only once it holds at least
 * three. A confirmed single tap on an image is passed to the click listener given at construction,
 * with the image view as the clicked view. The image list is the caller's object, so the page
 * count follows its current size.
 */
package com.yy.iheima.chat.message.picture;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.widget.fresco.zoomable.TapListener;
import com.cmcm.widget.fresco.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PreviewAdapter extends PagerAdapter {
    private final static String TAG = PreviewAdapter.class.getSimpleName();
    private Context context;
    private LinkedList<ZoomableDraweeView> recycledViews = new LinkedList<>();
    private Map<Integer, ZoomableDraweeView> itemViews = new HashMap<>();

    private View.OnClickListener clickListener;
    private ArrayList<ImageBean> images = new ArrayList<>();
    /**
     * The images argument replaces the empty default list and may be null. getCount then reports
     * 0.
     */
    public PreviewAdapter(Context context, ArrayList<ImageBean> images,
                   View.OnClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only views still tracked by position are removed from the pager and added to the end of
        // the pool.
        if (itemViews.get(position) != null) {
            ZoomableDraweeView view = itemViews.remove(position);
            ViewPager pager = (ViewPager) container;
            pager.removeView(view);
            recycledViews.addLast(view);
        }
    }

    /**
     * A newly created view gets an empty controller and its tap listener once. A pooled view keeps
     * the tap listener bound to it. The full path is used first, and the thumbnail path only when
     * the full path is empty.
     */
    private void bindItemView(int position, View parent) {
        ZoomableDraweeView imageView = null;
        // Reuse a destroyed view only once at least three are pooled
        if (recycledViews.size() >= 3) {
            // poll takes the view pooled earliest, and pooling with addLast keeps that order.
            imageView = recycledViews.poll();
        }
        if (imageView == null) {
            imageView = new ZoomableDraweeView(context);
            DraweeController controller = Fresco.newDraweeControllerBuilder().build();
            imageView.setController(controller);
            imageView.setTapListener(createTapListener(imageView));
        }
        ImageBean bean = images.get(position);
        loadImage(imageView, TextUtils.isEmpty(bean.getPath()) ? bean.getThumbnailPath() : bean.getPath());
        itemViews.put(position, imageView);
    }

    public void loadImage(ZoomableDraweeView mZoomableDraweeView, String uri) {
        if (uri != null) {
            Uri parse = Uri.parse("file://" + uri);
            ControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    logFinalImageSet(id, (CloseableImage) imageInfo, anim);

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    SdkLog.error(TAG, "onFailure: " + throwable);

                }

                public void logFinalImageSet(String id, CloseableImage imageInfo, Animatable anim) {
                    SdkLog.debug(TAG, "onFinalImageSet: " + imageInfo);
                }
            };
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(parse)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(parse)
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .setOldController(mZoomableDraweeView.getController())
                    .setControllerListener(listener)
                    .setImageRequest(request)
                    .build();
            mZoomableDraweeView.setController(controller);
        }
    }

    /**
     * Passes the image view itself to the click listener, so a listener can tell image taps apart
     * from button clicks by type. It then still returns the parent's result for the tap.
     */
    private TapListener createTapListener(final ZoomableDraweeView imageView) {
        return  new TapListener(imageView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SdkLog.debug(TAG, "onSingleTapConfirmed: " + e.getAction());
                if (clickListener != null) {
                    clickListener.onClick(imageView);
                }
                return super.onSingleTapConfirmed(e);
            }
        };
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Binds only positions not already cached. The same view object is returned as the page
        // key, which isViewFromObject matches by identity.
        if (itemViews.get(position) == null) {
            bindItemView(position, container);
        }
        View imageView = itemViews.get(position);
        container.addView(imageView, 0);
        return imageView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
