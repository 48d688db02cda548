/*
 * Narrows the loader's cached call-log items for display in three steps that must run in this
 * order, because each step fills a field the next one reads. Only MessageInfo items with duration
 * 0 and a non-null md5 survive deduplication. Of those, only items whose thumbPath yields a valid
 * phone number are returned. Each call rebuilds all three lists.
 */
package com.yy.iheima.calllog;

import android.content.Context;

import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.util.PhoneNumUtil;

import java.util.ArrayList;
import java.util.List;

// 对原始记录进行过滤，最终显示
public class CallLogFilter{

	private List<CallLogItem> allLogs;		// 原始的记录
	private List<CallLogItem> uniqueLogs;	// 去重复之后的通话记录
	private List<CallLogItem> filteredLogs; // 去重后的有效通话记录



	public CallLogFilter() {
	}

	public List<CallLogItem> filterCallLogs(Context context) {
		loadRawLogs();
		removeDuplicateLogs();
		keepValidPhoneLogs(context);
		return filteredLogs;
	}

	private void loadRawLogs() {
		allLogs = CallLogLoader.getInstance().getCallLogs();
		if (allLogs == null) {
			allLogs = new ArrayList<CallLogItem>();
		}
	}



	/**
	 * 保留有效号码
	 */
	private void keepValidPhoneLogs(Context context) {
		filteredLogs = new ArrayList<CallLogItem>();
		for (int i = 0; i < uniqueLogs.size(); i++) {
			MessageInfo info = (MessageInfo) uniqueLogs.get(i).data;
			if (info != null) {
				String validPhoneNumber = PhoneNumUtil.getValidPhoneNumber(context,
						info.thumbPath);
				if (validPhoneNumber != null) {
					filteredLogs.add(uniqueLogs.get(i));
				}
			}
		}
	}

	/**
	 * 去除重复，计算时候存在于某个callitem的seq中
	 */
	private void removeDuplicateLogs() {
		uniqueLogs = new ArrayList<CallLogItem>();
		for (int i = 0; i < allLogs.size(); i++) {
			MessageInfo info = (MessageInfo) allLogs.get(i).data;
			// Duplicates share seq, and the first occurrence in the loader's order, normally
			// newest first, is kept. Each check scans the kept list, so the cost grows with the
			// square of the count.
			if (info != null && info.duration == 0 && info.md5 != null) {
				boolean isDuplicated = false;
				for (CallLogItem calllog : uniqueLogs) {
					if (calllog != null && calllog.data instanceof MessageInfo) {
						if (((MessageInfo) calllog.data).seq == info.seq) {
							isDuplicated = true;
							break;
						}
					}
				}
				if (!isDuplicated) {
					uniqueLogs.add(allLogs.get(i));
				}
			}
		}
	}

}
