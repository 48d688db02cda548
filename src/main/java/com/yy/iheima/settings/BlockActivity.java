/*
 * Shows the phone numbers blocked on the server and lets the user unblock one by tapping its row.
 * onCreate sets up the views, and loadBlockedList fetches the list, parses the JSON body with Gson
 * into blockedItems and refreshes BlockAdapter. unblock sends a request and removes the row when
 * it succeeds. Server replies are moved to the UI thread before blockedItems or any view is
 * touched, and a waiting dialog covers each request until the reply arrives. The empty view
 * appears when the list is empty or loading fails.
 */
package com.yy.iheima.settings;

import com.yy.iheima.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security.util.ToastUtils;
import com.cmcm.bean.BlockItemBean;
import com.cmcm.bean.BlockListBean;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.request.RequestSender;
import com.cmcm.util.UserIconUtil;
import com.cmcm.widget.SafeImageView;
import com.google.gson.Gson;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.settings.feedback.LoadingDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class BlockActivity extends BaseActivity {

	private DefaultRightTopBar topBar;
	private LoadingDialog loadingDialog;
	private TextView emptyView;
	private ListView listView;
	private BlockAdapter adapter;
	/**
	 * Created by loadBlockedList and reused by unblock; rows exist only after loading, so it is
	 * set by the time a row is tapped.
	 */
	private RequestSender blockRequest;
	/**
	 * Backing list for the adapter, changed only on the UI thread and followed by
	 * notifyDataSetChanged each time.
	 */
	private List<BlockItemBean> blockedItems = new ArrayList<BlockItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_setting);
		initViews();
		loadBlockedList();
	}

	private void initViews() {
		topBar = (DefaultRightTopBar) findViewById(R.id.topbar);
		topBar.setTitle(R.string.blocking);
		emptyView = (TextView) findViewById(R.id.empty_view);
		listView = (ListView) findViewById(R.id.block_list);
		adapter = new BlockAdapter();
		listView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(this);
	}

	private void loadBlockedList() {
		// The waiting dialog stays up until the reply, whether it succeeds or fails.
		showFeedbackDialog(R.string.please_wait);
		blockRequest = new RequestSender(this);
		blockRequest.requestBareItem(new ResponseCallback() {
			@Override
			public void onServerResponse(final int status, final Object response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Status 0 means success; the response is then read as an ApiResponse
						// whose body is the JSON list.
						if (status == 0) {
							Gson gson = new Gson();
							BlockListBean result = gson.fromJson(
									((ApiResponse) response).getBody(),
									BlockListBean.class);
							// A null result or a missing or empty blacklist clears the list and
							// shows the empty view.
							if (result == null || result.getBlacklist() == null
									|| result.getBlacklist().isEmpty()) {
								emptyView.setVisibility(View.VISIBLE);
								blockedItems.clear();
							} else {
								blockedItems.clear();
								blockedItems.addAll(result.getBlacklist());
								emptyView.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						} else {
							// On failure the toast and empty view appear, but rows from an earlier
							// load are not cleared.
							ToastUtils.show(activityContext,
									R.string.black_list_failed);
							emptyView.setVisibility(View.VISIBLE);
						}
						dismissFeedbackDialog();
					}
				});

			}
		});
	}

	private class BlockAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return blockedItems.size();
		}

		@Override
		public Object getItem(int position) {
			return blockedItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activityContext).inflate(
						R.layout.block_item, null);
				holder = new ViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set on every bind because recycled rows would otherwise keep an
			// earlier position.
			holder.container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					unblock(position);
				}
			});
			String phone = blockedItems.get(position).getPhone();

			// When getNameByPhone finds a name, it shows on its own line under the number; when it
			// finds none, that line is hidden and the number uses the single-line colour and size.
			String region = ContactInfoUtils.getNameByPhone(activityContext,
					phone);
			if (TextUtils.isEmpty(region)) {
				holder.phoneView.setTextColor(getResources().getColor(
						R.color.phone_prefix));
				holder.phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources()
								.getDimension(R.dimen.phone_text_size_single));
				holder.locationView.setVisibility(View.GONE);
			} else {
				holder.phoneView.setTextColor(getResources().getColor(
						R.color.tx_username));
				holder.phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.phone_text_size));
				holder.locationView.setText(region);
				holder.locationView.setVisibility(View.VISIBLE);
			}
			String phonePrefix = PhoneNumberFormatter.formatNumber(phone,
					activityContext);

			holder.phoneView.setText(phonePrefix);
			// Every row gets the same letter icon, built from null.
			holder.avatar.setImageDrawable(UserIconUtil.getLetterIcon(null));
			return convertView;
		}

		/**
		 * Sends requestFlaggedName with false for this row's number; on status 0 the row at the
		 * captured position is removed and the empty view shown if nothing is left, otherwise a
		 * failure toast appears.
		 */
		private void unblock(final int position) {
			showFeedbackDialog(R.string.please_wait);
			String phone = blockedItems.get(position).getPhone();
			blockRequest.requestFlaggedName(false, phone,
					new ResponseCallback() {
						@Override
						public void onServerResponse(final int statusCode,
								final Object response) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The dialog is dismissed before the status is checked, so it
									// closes on success and failure alike.
									dismissFeedbackDialog();
									if (statusCode == 0) {
										blockedItems.remove(position);
										adapter.notifyDataSetChanged();
										emptyView
												.setVisibility(blockedItems
														.isEmpty() ? View.VISIBLE
														: View.GONE);
									} else {
										ToastUtils.show(activityContext,
												R.string.black_list_failed);
									}
								}
							});
						}
					});
		}

		/**
		 * Cached on each inflated row through setTag so that findViewById runs once per row and
		 * not on every bind.
		 */
		private class ViewHolder {
			private SafeImageView avatar;
			private TextView locationView;
			private TextView phoneView;
			private LinearLayout container;

			public void bindViews(View view) {
				avatar = (SafeImageView) view.findViewById(R.id.item_avatar);
				locationView = (TextView) view.findViewById(R.id.item_tv_name);
				phoneView = (TextView) view.findViewById(R.id.item_tv_time);
				container = (LinearLayout) view.findViewById(R.id.item_layout);
			}
		}
	}
}
