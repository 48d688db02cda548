/*
 * Plain holder of one message's data, with a validity check over its send and status codes and a
 * static rule that turns content, voice, group and type flags into a numeric media type. The
 * fields are public and have no accessors, so callers read and write them directly. isValidState
 * reads sendState and status, while computeMediaType uses only its arguments.
 */
package com.yy.iheima.datatypes;

public class MessageInfo {
    public String  chatId;
    public long          seq;
    public String  uid;
    public int     type;
    public int     status;
    /**
     * True only when sendState is positive and status is 0, 1, 2 or 4; for example sendState 1
     * with status 3 gives false, and sendState 0 fails whatever the status.
     */
    public boolean isValidState() {
        return sendState > 0 && (status == 0 || status == 1 ||
                    status == 2 || status == 4);
    }
    public String  md5;
    public String  content;
    public int     height;
    public int     width;
    public int     duration;
    public String  path;
    public String  thumbPath;
    public String  extra;
    public long    timestamp;
    public int     retries;
    public int     sendState;
    public int     direction;
    public boolean isDeleted;

    public String  nickname;
    public String  url;
    public int     count;
    public boolean isSecret;

    public boolean isVoice;
    public boolean isRead;

    public String  title;

    public long    startTs;
    public long    endTs;
    public long    curTs;
    public boolean isGroup;
    public String  name;

    /**
     * Walks ordered checks on type, so the first matching branch wins, and 5 is kept when no
     * branch assigns. With content, type 12544 meets the 16 branch before the group check, and
     * type 6144 gives 13 only when isVoice is set.
     */
    public static int computeMediaType(
            boolean hasContent, boolean isVoice, boolean isGroupChat, int type,
            boolean eql) {
        int mediaType = 5;
        if (hasContent) {
            if (type == 4352) {
                mediaType = 8;
            } else if (type == 9472) {
                mediaType = 9;
            } else if (type == 768) {
                mediaType = 12;
            } else if (type == 6144 && isVoice) {
                mediaType = 13;
            } else if (type == 1536) {
                mediaType = 14;
            } else if (type == 2048 || type == 17920 || type == 18176 || type == 12544) {
                mediaType = 16;
            } else if (isGroupChat) {
                mediaType = (type == 5632 || type == 256 || type == 3328 || type == 1792
                        || type == 12288 || type == 12544)
                        ? 1
                        : 3;
            } else if (isVoice) {
                if (type == 3072 || type == 8704) {
                    mediaType = 4;
                } else if (type == 6400 || type == 6656 || type == 6912 || type == 7168
                        || type == 5888 || type == 12288 || type == 12544) {
                    mediaType = 4;
                } else if (type != 256 && type != 1792) {
                    mediaType = 2;
                }
            } else {
                if (type == 6144 || type == 6400 || type == 6656 || type == 6912
                        || type == 7168 || type == 5888) {
                    mediaType = 10;
                } else if (type != 1792 && (type != 256 || eql)) {
                    mediaType = 2;
                }
            }
        } else {
            // Without content, type 6144 gives 13 whatever isVoice is, and a one-to-one chat ends
            // as 7 for the four listed types or 6 for any other.
            if (type == 4352) {
                mediaType = 8;
            } else if (type == 9472) {
                mediaType = 9;
            } else if (type == 768) {
                mediaType = 12;
            } else if (type == 6144) {
                mediaType = 13;
            } else if (isGroupChat) {
                mediaType = (type == 5632 || type == 256 || type == 3328 || type == 1792
                        || type == 12288 || type == 12544)
                        ? 1
                        : 3;
            } else {
                mediaType = (type == 256 || type == 1792 || type == 3328 || type == 3584)
                        ? 7
                        : 6;
            }
        }

        return mediaType;
    }

}
