package com.cmcm.biz.newad.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.ImageLoader;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.image.ImageCacheManager;

/**
 * Loads the promotion image configured for an ad position (cloud config "ad",
 * "ad_image_&lt;position&gt;") into an ImageView. Without an image the view is hidden.
 */
public class AdImageLoader {

    public void load(int adPosition, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        String url = CloudConfigManager.getInstance().getString("ad", "ad_image_" + adPosition, "");
        ImageLoader loader = ImageCacheManager.getInstance().getPassThroughLoader();
        if (TextUtils.isEmpty(url) || loader == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response != null && response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                imageView.setVisibility(View.GONE);
            }
        });
    }
}
