/*
 * Turns numeric server result codes and call-record fields into string and drawable resource ids
 * for display. errorMessage maps result codes to messages. The icon and label helpers choose a
 * drawable or string from a type and a network-error flag. getStatusText picks a status string
 * from a call state and kind, and fills in times through formatDuration.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.content.CallRecordUtils;

public class TipTextUtil {
    /**
     * Result codes 200 and 0 share one message, and every other listed code has its own string.
     * Any unlisted code, including negatives, falls through to the final generic string. Each
     * value appears in the chain once, so the order of checks does not change the result.
     */
    public static String errorMessage(Context context, int res) {
        if (res == 200 || res == 0) {
            return context.getString(2131231385);
        }
        if (res == 2) {
            return context.getString(2131231378);
        } else if (res == 3) {
            return context.getString(2131231372);
        } else if (res == 4) {
            return context.getString(2131231370);
        } else if (res == 5) {
            return context.getString(2131231371);
        } else if (res == 6) {
            return context.getString(2131231376);
        } else if (res == 8) {
            return context.getString(2131231374);
        } else if (res == 10) {
            return context.getString(2131231369);
        } else if (res == 11) {
            return context.getString(2131231377);
        } else if (res == 13) {
            return context.getString(2131231386);
        } else if (res == 14) {
            return context.getString(2131231379);
        } else if (res == 15) {
            return context.getString(2131231375);
        } else if (res == 16) {
            return context.getString(2131231383);
        } else if (res == 17) {
            return context.getString(2131231381);
        } else if (res == 18) {
            return context.getString(2131231382);
        } else if (res == 453) {
            return context.getString(2131231380);
        } else if (res == 420) {
            return context.getString(2131231384);
        } else if (res == 19) {
            return context.getString(2131231368);
        } else if (res == 404) {
            return context.getString(2131231575);
        } else if (res == 532) {
            return context.getString(2131232006);
        } else if (res == 533) {
            return context.getString(2131231751);
        } else if (res == 21) {
            return context.getString(2131231477);
        } else if (res == 28) {
            return context.getString(2131231636);
        } else if (res == 23) {
            return context.getString(2131232001);
        } else if (res == 24) {
            return context.getString(2131231094);
        } else if (res == 25) {
            return context.getString(2131232002);
        } else if (res == 521) {
            return context.getString(2131231473);
        } else if (res == 524) {
            return context.getString(2131231735);
        } else {
            return context.getString(2131231373);
        }
    }

    /**
     * needCallback wins: when it is true, neterror is ignored and a single icon is returned.
     * Otherwise neterror picks between two icons.
     */
    public static int getStatusIcon(boolean neterror, boolean needCallback) {
        return !needCallback ?
                (!neterror ? 2130837934 : 2130837935) :
                2130837948;
    }

    /**
     * Type 6 has its own icon whatever neterror is. Every other type is decided by neterror alone.
     */
    public static int getTypeIcon(int type, boolean neterror) {
        if (type == 6) {
            return 2130837926;
        }
        return neterror ?
                2130837916 :
                2130837915;
    }

    /**
     * Follows the same pattern as getTypeIcon, but returns label strings.
     */
    public static int getTypeLabelRes(int type, boolean neterror) {
        if (type == 6) {
            return 2131231161;
        }
        return neterror ?
                2131231160 :
                2131231159;
    }

    /**
     * Splits seconds into hours, minutes and seconds. Hours appear only when positive and are not
     * padded, while minutes and seconds are always padded to two digits. For example, 3725 gives
     * hours=1, remainder 125, minutes=2, secs=5, so "1:02:05". 65 gives "01:05", and 0 gives
     * "00:00".
     */
    private static String formatDuration(int seconds) {
        String ret = "";
        int dur = seconds;
        int hours = dur / 3600;
        dur -= hours * 3600;
        int minutes = dur / 60;
        dur -= minutes * 60;
        int secs = dur;
        if (hours > 0) {
            ret += "" + hours + ":";
        }

        if (minutes < 10) {
            ret += "0";
        }
        ret += (minutes + ":");

        if (secs < 10) {
            ret += "0";
        }
        ret += secs;

        return ret;
    }

    /**
     * Returns an empty string for any state not listed. kind affects only states 1, 6 and 7.
     */
    public static String getStatusText(Context context, int state, int duration, int kind, boolean neterror) {
        String text = "";

        if (state == 1) {
            if (kind == 2 || kind == 0) {
                // For kinds 0 and 2, a zero duration shows a neterror-dependent text instead of a
                // time.
                if (duration == 0) {
                    text = context.getString(!neterror ? 2131231207 : 2131231204);
                } else if (duration == CallRecordUtils.KIND_NONE) {
                    text = context.getString(2131231225);
                } else {
                    text = context.getString(2131231196, formatDuration(duration));
                }
            } else if (kind == 3) {
                if (duration == 0) {
                    text = context.getString(!neterror ? 2131231207 : 2131231204);
                } else {
                    text = context.getString(2131231197, formatDuration(duration));
                }
            } else if (kind == 1) {
                // Kind 1 formats even a zero duration, so 0 yields "00:00" inside the message.
                text = context.getString(2131231195, formatDuration(duration));
            } else {
                // Any other kind under state 1 uses the same format string as state 14.
                text = context.getString(2131231194, formatDuration(duration));
            }
        } else if (state == 2) {
            text = context.getString(2131231204);
        } else if (state == 3) {
            text = context.getString(2131231202, formatDuration(duration));
        } else if (state == 11) {
            // States 11, 12 and 13 append a space and the time only when duration is positive.
            // Zero or a negative value leaves just the label.
            text = context.getString(2131231206);
            if (duration > 0) {
                text += (" " + formatDuration(duration));
            }
        } else if (state == 4) {
            text = context.getString(2131231203);
        } else if (state == 10) {
            text = context.getString(2131231209);
        } else if (state == 5) {
            text = context.getString(2131231193);
        } else if (state == 6) {
            // States 6 and 7 both split on kind 1 versus every other kind.
            if (kind == 1) {
                text = context.getString(2131231211);
            } else {
                text = context.getString(2131231200);
            }
        } else if (state == 7) {
            if (kind == 1) {
                text = context.getString(2131231212);
            } else {
                text = context.getString(2131231207);
            }
        } else if (state == 8) {
            text = context.getString(2131231199);
        } else if (state == 9) {
            text = context.getString(2131231210);
        } else if (state == 12) {
            text = context.getString(2131231198);
            if (duration > 0) {
                text += (" " + formatDuration(duration));
            }
        } else if (state == 13) {
            text = context.getString(2131231208);
            if (duration > 0) {
                text += (" " + formatDuration(duration));
            }
        } else if (state == 101) {
            // Of states 101 to 105, only 101 includes the duration.
            text = context.getString(2131231187, formatDuration(duration));
        } else if (state == 102) {
            text = context.getString(2131231191);
        } else if (state == 103) {
            text = context.getString(2131231189);
        } else if (state == 104) {
            text = context.getString(2131231188);
        } else if (state == 105) {
            text = context.getString(2131231190);
        } else if (state == 14) {
            text = context.getString(2131231194, formatDuration(duration));
        } else if (state == 15) {
            text = context.getString(2131231205, formatDuration(duration));
        } else if (state == 16) {
            text = context.getString(2131231201, formatDuration(duration));
        }

        return text;
    }
}
