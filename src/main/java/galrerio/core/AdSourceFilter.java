/*
 * Answers whether a platform type code, such as AdPlatformType returns, is blocked.
 */
package galrerio.core;

public interface AdSourceFilter {

    boolean isBlocked(int platformType);
}
