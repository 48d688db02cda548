/*
 * Message for sub-account number events such as renew, order, cancel, get, recycle, remind, order
 * redirect and call-forward award, stored in content as a text prefix followed by a JSON object.
 * parse matches the prefix, cuts it off and passes the JSON to initRNMsgFromJsonInner. That method
 * reads event and display plus a status, text or action depending on the event, then rebuilds
 * content with the prefix for that event. initHardCodeRNMsg builds an order event directly without
 * parsing, and the Parcel methods carry event, status, text and display after the base fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.SdkLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SubAccount RN: /{renew_sms + {json}
 */
public class YYSubAccountRNMessage extends YYMessage {

  private static final long serialVersionUID = 5333403891627880746L;

  public static final String EVENT_RENEW = "renew_number";
  public static final String EVENT_CANCEL = "cancel_number";
  public static final String EVENT_ORDER = "order_number";
  public static final String EVENT_ORDER_REDIRECT = "order_redirect";
  public static final String EVENT_GET = "get_number";
  public static final String EVENT_RECYCLE_NUMBER = "recycle_number";
  public static final String EVENT_REMIND_NUMBER = "remind_number";
  public static final String EVENT_CALL_FORWARD_AWARD = "call_forward_award";
  public static final String EVENT_AUTO = "auto";


  public static final int ACTION_OPEN_DEFAULT = 0;
  public static final int ACTION_OPEN_WEBVIEW = 1;
  public static final int ACTION_OPEN_WEB_BROWSER = 2;

  /**
   * Public, mutable static map from five event names to the codes "1" to "5"; renew, get and
   * call_forward_award are not put here, so looking them up gives null.
   */
  public static HashMap<String, String> eventMap = new HashMap<String, String>();

  static {
    eventMap.put(EVENT_ORDER, "1");
    eventMap.put(EVENT_CANCEL, "2");
    eventMap.put(EVENT_ORDER_REDIRECT, "3");
    eventMap.put(EVENT_RECYCLE_NUMBER, "4");
    eventMap.put(EVENT_REMIND_NUMBER, "5");
  }

  public static final int RENEW_SUCCESS = 0;
  public static final int RENEW_FAIL = 1;
  public static final int PSEUDO_CHAT_ID = 1000000;

  /**
   * Each size counts its prefix including the trailing colon, e.g. "/{renew_sms:" is 12
   * characters, so a substring at this offset starts at the JSON.
   */
  private static final int CONTENT_PREFIX_SIZE = "/{renew_sms:".length();

  private static final int CONTENT_CANCEL_SIZE = "/{cancel_number:".length();

  private static final int CONTENT_ORDER_SIZE = "/{order_number:".length();

  private static final int CONTENT_GET_SIZE = "/{get_number:".length();

  private static final int CONTENT_ORDER_REDIRECT_SIZE = "/{order_redirect_number:".length();

  private static final int CONTENT_RECYCLE_NUMBER_SIZE = "/{recycle_number:".length();

  private static final int CONTENT_REMIND_NUMBER_SIZE = "/{remind_number:".length();

  private static final int CALL_FORWARD_AWARD_SIZE = "/{call_forward_award:".length();

  private String event;

  private int rn_status;
  private String display;

  private int action;

  private String tx;

  public void setEvent(String event) {
    this.event = event;
  }

  public void setTx(String tx) {
    this.tx = tx;
  }

  /**
   * Unparsable json only prints a stack trace and leaves every field as it was; an event that
   * matches no branch still sets display and event but leaves content unchanged.
   */
  public void initRNMsgFromJsonInner(String json) {
    SdkLog.debug("YYSubAccountRNMessage", "initFromJsonInner: " + json);
    try {
      JSONObject jo = new JSONObject(json);
      String event = jo.optString("event");
      display = jo.optString("display");

      // Only renew reads a status. The call-forward award reads data as a plain string, the other
      // events read the en_us text from a data object, and only order also reads action.
      if (TextUtils.equals(event, EVENT_RENEW)) {
        rn_status = jo.optInt("status");
        content = "/{renew_sms:" + json;
      } else if (TextUtils.equals(event, EVENT_CANCEL)) {
        tx = jo.optJSONObject("data").optString("en_us");
        content = "/{cancel_number:" + json;
      } else if (TextUtils.equals(event, EVENT_ORDER)) {
        tx = jo.optJSONObject("data").optString("en_us");
        action = jo.optJSONObject("data").optInt("action");
        content = "/{order_number:" + json;
      } else if (TextUtils.equals(event, EVENT_GET)) {
        tx = jo.optJSONObject("data").optString("en_us");
        content = "/{get_number:" + json;
      } else if (TextUtils.equals(event, EVENT_ORDER_REDIRECT)) {
        tx = jo.optJSONObject("data").optString("en_us");
        // This prefix adds _number to the event name, the same form parse checks for order
        // redirect.
        content = "/{order_redirect_number:" + json;
      } else if (TextUtils.equals(event, EVENT_RECYCLE_NUMBER)) {
        tx = jo.optJSONObject("data").optString("en_us");
        content = "/{recycle_number:" + json;
      } else if (TextUtils.equals(event, EVENT_REMIND_NUMBER)) {
        tx = jo.optJSONObject("data").optString("en_us");
        content = "/{remind_number:" + json;
      } else if (TextUtils.equals(event, EVENT_CALL_FORWARD_AWARD)) {
        tx = jo.optString("data");
        content = "/{call_forward_award:" + json;
      }
      this.event = event;
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds by plain string joining the same shape a parsed order event has, with display "1" and
   * the given text under data.en_us; the display and action fields of this object keep their
   * previous values.
   */
  public void initHardCodeRNMsg(String txMessageToRenew) {
    tx = txMessageToRenew;
    String json = "{\"event\": \"" + EVENT_ORDER + "\","
        + "\"display\": \"1\", \"data\":{\"en_us\":\"" + txMessageToRenew + "\"}}";
    content = "/{order_number:" + json;
    event = EVENT_ORDER;
  }

  public int getRNStatus() {
    return rn_status;
  }

  public String getEvent() {
    return event;
  }

  public String getSmsTx() {
    return tx;
  }

  public int getAction() {
    return action;
  }

  public String getDisplay() {
    return display;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here must match readFromParcel: event, status, text, display.
    super.writeToParcel(dest, flags);
    dest.writeString(event);
    dest.writeInt(rn_status);
    dest.writeString(tx);
    dest.writeString(display);
  }

  @Override
  public void readFromParcel(Parcel in) {
    super.readFromParcel(in);
    event = in.readString();
    rn_status = in.readInt();
    tx = in.readString();
    display = in.readString();
  }

  protected YYSubAccountRNMessage(Parcel in) {
    readFromParcel(in);
  }

  public static final Parcelable.Creator<YYSubAccountRNMessage> CREATOR =
      new Parcelable.Creator<YYSubAccountRNMessage>() {

        @Override
        public YYSubAccountRNMessage createFromParcel(Parcel source) {
          return new YYSubAccountRNMessage(source);
        }

        @Override
        public YYSubAccountRNMessage[] newArray(int size) {
          return new YYSubAccountRNMessage[size];
        }
      };

  public YYSubAccountRNMessage() {
  }

  /**
   * Prefixes are tried in order and the first match picks the offset. Returns false for empty text
   * or no match, and true once a prefix matches even if the JSON then fails, since that failure is
   * only printed.
   */
  public boolean parse(String txt) {
    if (TextUtils.isEmpty(txt)) {
      return false;
    }
    int offset = 0;
    // Renew is matched by its content prefix renew_sms, not by the event name EVENT_RENEW.
    if (txt.startsWith("/{renew_sms")) {
      offset = CONTENT_PREFIX_SIZE;
    } else if (txt.startsWith("/{" + EVENT_CANCEL)) {
      offset = CONTENT_CANCEL_SIZE;
    } else if (txt.startsWith("/{" + EVENT_ORDER)) {
      offset = CONTENT_ORDER_SIZE;
    } else if (txt.startsWith("/{" + EVENT_GET)) {
      offset = CONTENT_GET_SIZE;
    } else if (txt.startsWith("/{order_redirect_number")) {
      offset = CONTENT_ORDER_REDIRECT_SIZE;
    } else if (txt.startsWith("/{" + EVENT_RECYCLE_NUMBER)) {
      offset = CONTENT_RECYCLE_NUMBER_SIZE;
    } else if (txt.startsWith("/{" + EVENT_REMIND_NUMBER)) {
      offset = CONTENT_REMIND_NUMBER_SIZE;
    } else if (txt.startsWith("/{" + EVENT_CALL_FORWARD_AWARD)) {
      offset = CALL_FORWARD_AWARD_SIZE;
    } else {
      return false;
    }

    initRNMsgFromJsonInner(txt.substring(offset));
    return true;
  }
}
