/*
 * Sends do-not-disturb settings to a server through NumberInfoUpdateRequest and reports the
 * outcome to a DisturbCallback. When the server replies, the values it echoes back are copied into
 * SyncSettings. The public setters go through two private helpers, and each helper's integer kind
 * picks both the parameters sent and the reply fields stored. formatTime and formatTimeRange turn
 * minute-of-day values into display strings that follow the device's 12/24-hour setting.
 */
package com.yy.iheima.settings;

import android.text.format.DateFormat;

import com.cmcm.xiaohao.request.BaseRequest;
import com.cmcm.xiaohao.request.NumberInfoUpdateRequest;
import com.yy.iheima.MyApplication;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisturbSettings {
    private static final String TAG = DisturbSettings.class.getSimpleName();


    /**
     * kind 0 sends and stores both disturb_switch and msg_disturb_switch, 1 handles only
     * disturb_switch and 2 only msg_disturb_switch. Any other kind sends no switch parameter and
     * stores nothing. The boolean is sent as 1 for true and 0 for false.
     */
    private static void updateDisturbSwitches(final int kind, boolean disturb, final DisturbCallback callback) {
        int intToSet = disturb ? 1 : 0;

        final NumberInfoUpdateRequest req = new NumberInfoUpdateRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject obj) {
                SdkLog.debug(TAG, "NumberInfoUpdateRequest: " + String.valueOf(obj));
                try {
                    // Only the first element of the reply's data array is read, and SyncSettings
                    // takes the returned values rather than intToSet.
                    JSONArray array = obj.getJSONArray("data");
                    if (array == null || array.length() < 1) {
                        // An empty array goes through this callback's own onError with code 1005,
                        // which forwards it to the caller and returns before the caller's
                        // onSuccess.
                        onError(1005, "jsonarray length == 0");
                        return;
                    }

                    JSONObject jo = array.getJSONObject(0);
                    if (kind == 0) {
                        SyncSettings.setDisturbSwitch(jo.getInt("disturb_switch"));
                        SyncSettings.setMsgDisturbSwitch(jo.getInt("msg_disturb_switch"));
                    } else if (kind == 1) {
                        SyncSettings.setDisturbSwitch(jo.getInt("disturb_switch"));
                    } else if (kind == 2){
                        SyncSettings.setMsgDisturbSwitch(jo.getInt("msg_disturb_switch"));
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed, and the caller's onSuccess still runs. With
                    // kind 0, the first switch may already be stored when the second lookup
                    // throws.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode, Object msg) {
                if (callback != null) {
                    callback.onError(errCode, String.valueOf(msg));
                }
            }
        });
        // Parameters are added before doRequest, and these kind checks mirror the ones in
        // onSuccess.
        if (kind == 0) {
            req.addParam("disturb_switch", intToSet);
            req.addParam("msg_disturb_switch", intToSet);
        } else if (kind == 1) {
            req.addParam("disturb_switch", intToSet);
        } else if (kind == 2) {
            req.addParam("msg_disturb_switch", intToSet);
        }
        req.doRequest();
    }

    public static void setAllDisturbSwitches(boolean disturb, final DisturbCallback callback) {
        updateDisturbSwitches(0, disturb, callback);
    }

    public static void setDisturbSwitch(boolean off, final DisturbCallback callback) {
        updateDisturbSwitches(1, off, callback);
    }

    public static void setMsgDisturbSwitch(boolean off, final DisturbCallback callback) {
        updateDisturbSwitches(2, off, callback);
    }

    /**
     * kind 0 sends and stores disturb_btime, kind 1 disturb_etime; time is sent unchanged.
     */
    private static void updateDisturbTime(final int kind, int time, final DisturbCallback callback) {
        final NumberInfoUpdateRequest req = new NumberInfoUpdateRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject obj) {
                SdkLog.debug(TAG, "NumberInfoUpdateRequest: " + String.valueOf(obj));
                try {
                    JSONArray array = obj.getJSONArray("data");
                    if (array == null || array.length() < 1) {
                        onError(1005, "jsonarray length == 0");
                        return;
                    }

                    JSONObject jo = array.getJSONObject(0);
                    if (kind == 0) {
                        SyncSettings.setDisturbBeginTime(jo.getInt("disturb_btime"));
                    } else if (kind == 1) {
                        SyncSettings.setDisturbEndTime(jo.getInt("disturb_etime"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode, Object msg) {
                if (callback != null) {
                    callback.onError(errCode, String.valueOf(msg));
                }
            }
        });
        if (kind == 0) {
            req.addParam("disturb_btime", time);
        } else if (kind == 1) {
            req.addParam("disturb_etime", time);
        }
        req.doRequest();
    }

    public static void setDisturbBeginTime(int time, final DisturbCallback callback) {
        updateDisturbTime(0, time, callback);
    }

    public static void setDisturbEndTime(int time, final DisturbCallback callback) {
        updateDisturbTime(1, time, callback);
    }

    /**
     * Handles the reply like the helpers above, but for the single disturb_schedule field;
     * schedule is sent as given.
     */
    public static void setDisturbSchedule(int schedule, final DisturbCallback callback) {
        final NumberInfoUpdateRequest req = new NumberInfoUpdateRequest(new BaseRequest.Callback() {
            @Override
            public void onSuccess(JSONObject obj) {
                SdkLog.debug(TAG, "NumberInfoUpdateRequest: " + String.valueOf(obj));
                try {
                    JSONArray array = obj.getJSONArray("data");
                    if (array == null || array.length() < 1) {
                        onError(1005, "jsonarray length == 0");
                        return;
                    }

                    JSONObject jo = array.getJSONObject(0);
                    SyncSettings.setDisturbSchedule(jo.getInt("disturb_schedule"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode, Object msg) {
                if (callback != null) {
                    callback.onError(errCode, String.valueOf(msg));
                }
            }
        });

        req.addParam("disturb_schedule", schedule);
        req.doRequest();
    }

    /**
     * Uses hour = minutes / 60 and min = minutes % 60, each padded to two digits. In 12-hour mode
     * 0 gives "12:00 AM", 720 gives "12:00 PM" and 810 gives "01:30 PM"; in 24-hour mode 810 gives
     * "13:30".
     */
    public static String formatTime(int minutes) {
        StringBuilder timeString = new StringBuilder();
        int hour = 0;
        int min = 0;
        String time = "";
        hour = minutes / 60;
        min = minutes % 60;
        boolean bool24HourFormat = DateFormat.is24HourFormat(MyApplication.getAppContext());
        if (!bool24HourFormat) {
            if (hour == 0) {
                hour = 12;
                time = "AM";
            } else if (hour == 12) {
                time = "PM";
            } else if (hour > 0 && hour < 12) {
                time = "AM";
            } else {
                hour -= 12;
                time = "PM";
            }
        }

        timeString.append(hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
        timeString.append(":");
        timeString.append( min < 10 ? "0" + String.valueOf(min) : String.valueOf(min));
        if (!bool24HourFormat) {
            timeString.append(" ").append(time);
        }

        return timeString.toString();
    }

    /**
     * When end is after start, only the end time is shown, e.g. 60 to 480 gives "08:00 AM".
     * Otherwise, e.g. 1320 to 420, a label from a string resource is joined to the end time:
     * before it for "zh" locales, after it with a space for others. start is never formatted.
     */
    public static String formatTimeRange(int start, int end) {
        String timeRangeStr;
        if (end > start) {
            timeRangeStr = formatTime(end);
        } else {
            String time = MyApplication.getAppContext().getResources().getString(2131231646);
            final String language = MyApplication.getAppContext().getResources().getConfiguration().locale.getLanguage();

            if (language.equals("zh"))
                timeRangeStr = time + formatTime(end);
            else
                timeRangeStr = formatTime(end) + " " + time;
        }
        return timeRangeStr;
    }

    /**
     * onError receives the request's error code, or 1005 for an empty reply, with the message
     * turned into text by String.valueOf.
     */
    public interface DisturbCallback {
        public abstract void onSuccess();
        public abstract void onError(int errCode, String msg);
    }
}
