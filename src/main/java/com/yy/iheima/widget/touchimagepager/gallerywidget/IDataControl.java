package com.yy.iheima.widget.touchimagepager.gallerywidget;

/**
 * The pictures a gallery pager shows, by position.
 */
public interface IDataControl {

    enum DIRECTION {
        IN, OUT
    }

    int getCount();

    /** What to show: a local path or a URL (thumbnail while the source is not local). */
    String getImageUrl(int position);

    String getSourceUrl(int position);

    String getLocalPath(int position);

    DIRECTION getDirection(int position);

    boolean isDownloading(int position);
}
