package com.yy.iheima.calllog;

public class CallLogItem implements Comparable{
	public long time;
	public String number;
	public int	count = 1;

	/** 2 for a banner row, 0 for a call record */
	public int viewType;

	public int type;

	/** the underlying record, a {@link com.yy.iheima.datatypes.MessageInfo} */
	public Object data;

	/**
	 * Returns -1 when this item is newer or another is null, 1 when it is older, otherwise 0,
	 * so newer items sort first.
	 */
	@Override
	public int compareTo(Object another) {
		return compareTimeTo((CallLogItem) another);
	}

	// 时间较新的排在前面
	public int compareTimeTo(CallLogItem another) {
		if (another == null || time > another.time) {
			return -1;
		}
		if (time < another.time) {
			return 1;
		}
		return 0;
	}

}
