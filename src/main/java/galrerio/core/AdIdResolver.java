/*
 * Maps a source type plus a raw ID string to an integer ad ID.
 */
package galrerio.core;

public interface AdIdResolver {
    int resolveAdId(int sourceType, String rawId);
}
