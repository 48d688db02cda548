/*
 * Reports to the cmfreecalls_showads table whether and how an ad was shown. report wraps its
 * arguments in a ShowAdsParams, whose constructor replaces nulls with defaults. send builds the
 * record: onFinish writes defaults for the three keys, buildRecord then writes the holder's
 * values, and the record is reported.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class InfocCmFreecallsShowAds extends InfocBaseTable {

	public InfocCmFreecallsShowAds() {
		setName("cmfreecalls_showads");
	}

	@Override
	protected void putUptime() {
	}

	/**
	 * The base finish step runs first, and the defaults cover the same three keys that buildRecord
	 * writes afterwards.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		putString("ads_types", "");
		putInt("show_ads", 0);
		putString("ads_pack", "");
	}

	public static void send(ShowAdsParams param) {
		buildRecord(param).report();
	}

	// ads_types, show_ads, ads_pack

	public static class ShowAdsParams {
		public String adsTypes;
		public byte showAd;
		public String adsPack;

		public ShowAdsParams() {
		}

		public ShowAdsParams(String showTypes, ShowAd showStatus,
		        String showAdsPack) {
			// A null type list becomes "0" while a null pack becomes an empty string. The no-arg
			// constructor skips these checks and leaves both strings null.
			if (showTypes == null) {
				showTypes = "0";
			}

			if (showStatus == null) {
				showStatus = ShowAd.DefaultShow;
			}

			if (showAdsPack == null) {
				showAdsPack = "";
			}

			adsTypes = showTypes;
			showAd = showStatus.value;
			adsPack = showAdsPack;
		}
	}

	public enum ShowAd {
		DefaultShow((byte) 0),
		ShowAd((byte) 1),
		ShowGPToast((byte) 2), InstallSuccessToast((byte) 3), ShowWebView(
		        (byte) 4), ShowRetentionToast((byte) 5), InstallSuccess(
		        (byte) 6);

		public byte value;

		private ShowAd(byte value) {
			this.value = value;
		}

	}

	private static InfocCmFreecallsShowAds buildRecord(ShowAdsParams param) {
		InfocCmFreecallsShowAds record = new InfocCmFreecallsShowAds();
		record.onFinish();
		record.putString("ads_types", param.adsTypes);
		record.putByte("show_ads", param.showAd);
		record.putString("ads_pack", param.adsPack);
		return record;
	}

	public static void report(String showTypes, ShowAd showStatus,
	        String showAdsPack) {
		send(new ShowAdsParams(showTypes, showStatus, showAdsPack));
	}

}
