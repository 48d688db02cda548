/*
 * Event callbacks that AdProvider and its subclasses call only when a reporter is registered.
 */
package galrerio.core;

/**
 * 自定义SDK的广告统计需要实现此接口
 */
public interface AdEventReporter {

    void reportImpression();

    void reportClick();

    void reportClose();

    void reportLoadFailed(int tag);

    void reportEvent(String eventTag);
}
