package com.cmcm.download.model;

/**
 * One file to download (a voice mail or a custom greeting): where it comes from, where it goes,
 * and how far the download got. length and progress are in bytes.
 */
public class DownloadInfo {
    public String fileName;
    public String url;
    public String md5;
    public String uniqueId;
    public String serverTime;
    public String fromNumber;
    public String toNumber;
    public long length;
    public long progress;

    @Override
    public String toString() {
        return "DownloadInfo{fileName=" + fileName + ", url=" + url + ", md5=" + md5
                + ", uniqueId=" + uniqueId + ", serverTime=" + serverTime
                + ", fromNumber=" + fromNumber + ", toNumber=" + toNumber
                + ", length=" + length + ", progress=" + progress + "}";
    }
}
