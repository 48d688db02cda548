/*
 * Sends text-page rows in which exactly one of country_code, copy or number carries the caller's
 * value and the other two are 0. The three public methods pick the slot and share one private
 * builder that adds uptime and version 1. When FeatureFlags is enabled, the builder also logs the
 * row.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class TextPageReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "text_page";

  public TextPageReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  /**
   * Private so callers always go through one of the single-field entry points.
   */
  private static void report(byte countryCode, byte copy, byte number) {
    TextPageReport textPageReport = new TextPageReport();
    long uptime = System.currentTimeMillis() / 1000;

    textPageReport.putLong("uptime", uptime);
    textPageReport.putByte("version", (byte)0x01);
    textPageReport.putByte("country_code", countryCode);
    textPageReport.putByte("copy", copy);
    textPageReport.putByte("number", number);
    textPageReport.report();

    if (FeatureFlags.isEnabled()) {
      SdkLog.info("InfocTextPageReport", "text_page report [uptime:" + uptime +
          ", version:" + 1 +
          ", country_code:" + countryCode +
          ", copy:" + copy +
          ", number:" + number + "]");
    }
  }

  public static void reportCountryCode(byte countrycode) {
    report(countrycode, (byte)0, (byte)0);
  }

  public static void reportCopy(byte copy) {
    // E.g. reportCopy(5) sends country_code 0, copy 5 and number 0. A caller passing 0 here gives
    // a row that cannot be told apart by its fields.
    report((byte)0, copy, (byte)0);
  }

  public static void reportNumber(byte number) {
    report((byte)0, (byte)0, number);
  }
}
