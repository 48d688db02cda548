/*
 * Sends a video-ad status row with version 2 and an ad type fixed to "none", through a lazily
 * created instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class VideoAdReport extends InfocBaseTable {

  private static VideoAdReport instance = null;

  public static VideoAdReport getInstance() {
    // Not synchronized, so concurrent first calls can each build an instance.
    if (instance == null) {
      instance = new VideoAdReport();
    }
    return instance;
  }

  private VideoAdReport() {
    setName("cmfreecalls_video_ad");
  }

  @Override protected void putUptime() {

  }

  public void report(byte status) {
    putByte("action", status);

    //version
    putByte("version", (byte)2);
    //ad type
    putString("ad_type", "none");
    report();
  }
}
