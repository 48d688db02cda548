package com.cmcm.picks.internal.vastvideo;

/**
 * Where cached VAST creatives live on disk.
 */
public class VastCache {

    public static class VastCacheKey {
        /**
         * The file a cached creative is stored in: the cache path as given, without its query.
         */
        public static String generateKey(String cachePath) {
            if (cachePath == null) {
                return "";
            }
            int query = cachePath.indexOf('?');
            return query < 0 ? cachePath : cachePath.substring(0, query);
        }
    }
}
