/*
 * Holds boxed Byte codes used as report values.
 */
package com.cmcm.infoc.report;

public class ReportCodes {
	/**
	 * Several names share one value, such as CODE_0, CODE_0_ALT and CODE_0_B, so the value alone
	 * can't tell them apart. Autoboxing goes through Byte.valueOf, which caches every byte, so ==
	 * between these constants compares values.
	 */
	public static final Byte CODE_0=0;
    public static final Byte CODE_0_ALT = 0;
	public static final Byte CODE_5=5;
	public static final Byte CODE_6=6;
	public static final Byte CODE_7=7;
	public static final Byte CODE_8=8;
	public static final Byte CODE_9=9;
	public static final Byte CODE_0_B=0;
	public static final Byte CODE_1=1;
	public static final Byte CODE_2=2;
	public static final Byte CODE_3=3;
	public static final Byte CODE_4=4;
	public static final Byte CODE_5_B=5;
	public static final Byte CODE_7_B=7;
	public static final Byte CODE_9_B=9;
	public static final Byte CODE_13=13;
    /** Source of an invite screen opened from a web page through the JS bridge. */
    public static final Byte SOURCE_HANDLE_JS = 2;
	
}
