package com.cmcm.picks.loader;

import com.cmcm.picks.internal.loader.Ad;

import java.util.List;

/**
 * <p>
 * Interface for ad load result callback.
 */
public interface AdLoadListener {
    /**
     * Ad load process is started.
     */
    void onLoadStart();

    /**
     * Ad load process is failed.
     * 
     * @param errorCode error code.
     */
    void onLoadError(int errorCode);

    /**
     * Ad load process is success. Result will be transferred in the callback.
     * 
     * @param data Ad loaded.
     */
    void onLoadSuccess(final List<Ad> data);
}
