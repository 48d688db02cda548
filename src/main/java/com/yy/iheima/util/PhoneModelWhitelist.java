/*
 * Holds static sets of device model names grouped by maker, filled once when the class loads, for
 * callers to test model strings against.
 */
package com.yy.iheima.util;

import java.util.HashSet;

public class PhoneModelWhitelist {
	public static HashSet<String> zteAndSamsungModels = new HashSet<String>();
	public static HashSet<String> htcModels = new HashSet<String>();
	public static HashSet<String> huaweiModels = new HashSet<String>();
	public static HashSet<String> xiaomiModels = new HashSet<String>();
	public static HashSet<String> ktouchModels = new HashSet<String>();
	static {
		zteAndSamsungModels.add("ZTE Grand S II");
		zteAndSamsungModels.add("GT-I9100");
		htcModels.add("HTC 601e");
		huaweiModels.add("HUAWEI C8813Q");
		xiaomiModels.add("MI-ONE Plus");
		ktouchModels.add("K-Touch S5");
	}
}
