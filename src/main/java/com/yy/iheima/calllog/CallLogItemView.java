/*
 * Holds the child views of one call-log row and fills them from a MessageInfo. It keeps the bound
 * record, its index and a count position, so that later async results can tell whether the row
 * still shows the same record. bind stores the record and calls render. render sets the label,
 * type icon, relative time and avatar on the calling thread, and starts a country lookup on a
 * worker pool whose results are posted back to the main looper. Group-call records with an empty
 * md5 are handed to the owning adapter for deletion instead of being labelled.
 */
package com.yy.iheima.calllog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.country.RegionResolver;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.widget.SafeImageView;
import com.yy.iheima.contact.ContactAvatarHelper;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.TimeFormatUtil;
import com.yy.iheima.util.TipTextUtil;
import com.yy.yymeet.R;

public class CallLogItemView{

	private Context context;
	private CallLogAdapter2 listener;
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public SafeImageView avatar;
	public TextView typeView;
	public TextView locationView;
	public TextView nameView;
	public View actionView;
	public View rootView;
	public ImageView iconView;

	private int state;
	private String label;
	private int count;

	public int position;
	public int index;
	public MessageInfo info;

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public CallLogItemView(Context context, CallLogAdapter2 listener) {
		this.context = context;
		this.listener = listener;
	}

	public void bindViews(View convertView) {
		avatar = (SafeImageView) convertView.findViewById(R.id.avatar);
		typeView = ((TextView) convertView.findViewById(R.id.call_log_name));
		locationView = (TextView) convertView.findViewById(R.id.call_location);
		nameView = (TextView) convertView.findViewById(R.id.call_log_time);
		actionView = convertView.findViewById(R.id.call_action_info);
		rootView = convertView.findViewById(R.id.call_list_item);
		iconView = (ImageView) convertView.findViewById(R.id.icon_callrecord);
	}

	/**
	 * position is kept only for direction 6 records, where showLabel appends it as a count; every
	 * other direction resets it to 0.
	 */
	public void bind(CallLogAdapter2 adapter, MessageInfo newInfo, int newPosition, int newIndex, int newState) {
		if (newInfo.direction == 6) {
			position = newPosition;
		} else {
			position = 0;
		}
		info = newInfo;
		index = newIndex;
		render(adapter, newState, false);
	}

	public void render(CallLogAdapter2 adapter, int newState, boolean forceUpdate) {
		iconView.setImageResource(android.R.color.transparent);
		String displayName = DisplayNameUtil.getDisplayName(adapter.context,
				info);
		//group call判断
		if (info.status == 5) {
			// 多人通话
			if (TextUtils.isEmpty(info.md5)) {
				listener.deleteItem(index);
			} else {
				showLabel(info.md5, 0);
			}
		} else if (info.status == 6) {
			if (TextUtils.isEmpty(info.md5)) {
				listener.deleteItem(index);
			} else {
				showLabel(info.md5, 0);
			}
		} else {
			// 如果位缺失状态 需要获取label对应的人数
			showLabel(displayName, position);
		}
		//图标
		showIcon();
		//国别
		loadCountryInfo();

		if (adapter.context != null) {
            showName(adapter.context);
			//头像
			if (!TextUtils.isEmpty(info.thumbPath) && info.thumbPath.contains(String.valueOf(16017917500L).substring(1))) {
				avatar.setImageResource(R.drawable.ic_official_account);
			} else {
				Drawable iconDrawable = ContactAvatarHelper.getAvatar(info.thumbPath, displayName);
				avatar.setImageDrawable(iconDrawable);
			}
		}
	}

	private void showName(Context context) {
        String relativeTime = TimeFormatUtil.formatTimeAgo(context, info.startTs);
        // 去掉之前可能有的icon
        nameView.setCompoundDrawables(null, null, null, null);
        // nameView shows the relative age of startTs; an empty result leaves its previous text in
        // place.
        if (!TextUtils.isEmpty(relativeTime)) {
            nameView.setText(relativeTime);
        }

    }


	private void showIcon(){
		int iconId = TipTextUtil.getTypeIcon(info.direction, info.width == 0);
		iconView.setImageDrawable(context.getResources().getDrawable(iconId));
	}

	private void loadCountryInfo() {
		// record pins the record bound at start, since info changes if the row is rebound before
		// the background work finishes. thumbPath is dereferenced directly, so it must not be
		// null; an empty one skips the lookup and leaves locationView as it was.
		final MessageInfo record = info;
		if(!record.thumbPath.isEmpty()){
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					final String location = RegionResolver.getInstance()
							.getLocationName(record.thumbPath);
					String formatPhone = RegionResolver.getInstance()
							.formatPhoneNumber(record.thumbPath);
					runOnMain(new Runnable() {
						@Override
						public void run() {
							// Writes only if this view still shows the same record, so a rebound
							// row never shows another record's location.
							if (info == record) {
								locationView.setText(location);
							}
						}
					});

					// Only a formatted result equal to "US" triggers a second, asynchronous region
					// query. Its result is likewise posted to the main looper and checked against
					// record.
					if("US".equals(formatPhone)) {
						RegionResolver.getInstance().queryRegion(location,
								record.thumbPath, new RegionResolver.RegionCallback() {
                                    @Override
                                    public void onResult(final String result, long time) {
                                        runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                            if (info == record && locationView != null && !TextUtils.isEmpty(result)) {
                                                // Only the text before the first comma is shown.
                                                String[] infos = result.split(",");
                                                String country = infos[0];
                                                locationView.setText(country);
                                            }
                                            }
                                        });
                                    }
              		      });
					}
				}
			});
		}
	}

	public static void runOnMain(Runnable r) {
		mainHandler.post(r);
	}


	/**
	 * state is always set to 2 here. For direction 6, label X with count 3 shows "X (3)" in
	 * 0xFFFF6170, while count 0 shows just X; other directions show the plain label in 0xFF333333.
	 * Compound drawables are cleared so a rebound row keeps no old icon.
	 */
	private void showLabel(String newLabel, int newCount) {
		state = 2;
		count = newCount;
		label = newLabel;

		if (typeView != null) {
			if (info.direction == 6) {
				if (count > 0) {
					typeView.setText(label + " (" + count + ")");
				} else {
					typeView.setText(label);
				}
				typeView.setTextColor(0xFFFF6170);
			} else {
				typeView.setText(label);
				typeView.setTextColor(0xFF333333);
			}

			typeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

}
