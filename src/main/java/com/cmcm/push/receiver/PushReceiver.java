package com.cmcm.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.image.ImageLoader;
import com.cmcm.infoc.report.TreasureHuntReport;
import com.cmcm.push.PushNotificationBuilder;
import com.cmcm.push.bean.PushReceivedBean;
import com.cmcm.push.service.PushFeedBackService;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.MyApplication;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.SdkLog;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SdkLog.info("PushReceiver", "onReceive intent=" + intent);
        SdkLog.info("YYService", "PushReceiver receive");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (!TextUtils.equals(context.getPackageName(), intent.getPackage())) {
            SdkLog.info("PushReceiver", "onReceive ignore other package intent=" + intent + ",pkg:" + intent.getPackage()) ;
            return;
        }

        if ("whats.call.sdk.push.PushUtil.ACTION_PUSH_DATA".equals(action)) {
            PushReceivedBean pushReceivedBean = intent.getParcelableExtra("extra_push_received");
            if (pushReceivedBean != null) {
                Log.i("PushReceiver", "bean");
                int pushType = pushReceivedBean.pushType;
                SdkLog.error("PushReceiver", "onReceive: pushType : " + pushType);
                switch (pushType) {
                    case PushReceivedBean.PUSH_TYPE_NOTIFICATION:
                        boolean isOpenNotification = (!SyncSettings.isLogout()) && (!TextUtils.isEmpty(SyncSettings.getNumber())) && SyncSettings.getNumberStatus() == 1 ;
                        if (isOpenNotification) {
                            handleClickAction(context, pushReceivedBean);
                        }
                        break;
                    case PushReceivedBean.PUSH_TYPE_RECOMMEND_FRIENDS:
                        handleImAction(context, pushReceivedBean);
                        break;
                    default:
                }
            }
        } else {
            SdkLog.error("PushReceiver", "onReceive action=" + action);
        }
    }

    private boolean shouldIgnoreBean(Context context, PushReceivedBean bean) {
        return bean == null || isInBlockedPackages(context, bean.package_name) || isExpired(bean);
    }

    private boolean isExpired(PushReceivedBean bean) {
        if (bean != null) {
            long now = System.currentTimeMillis();
            long startTime = bean.start_time;
            long endTime = bean.expired_time;
            if (endTime >= startTime && now <= endTime) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private boolean isInBlockedPackages(Context context, String blockPackages) {
        if (!TextUtils.isEmpty(blockPackages)) {
            String[] blockPacks = blockPackages.trim().toString().split("\\|");
            if (blockPacks.length > 0) {
                // 查询已经安装的应用
                List<String> installed = DeviceInfo.getInstalledPackages(context);
                if (installed != null && installed.size() > 0) {
                    for (String item : installed) {
                        for (int i =0; i< blockPacks.length; i++) {
                            if (blockPacks[i].equals(item)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void handleClickAction(final Context context, PushReceivedBean bean) {
        if (bean == null) {
            return;
        }
        switch (bean.click_action) {
            case PushReceivedBean.CLICK_ACTION_TREASURE_HUNT_START: {
                if (!shouldIgnoreBean(context, bean)) {
                    showNotification(context, bean, 999);
                    TreasureHuntReport.report((byte)3, (byte)1); // notificate report
                }
                break;
            }
            default: {
                if (!shouldIgnoreBean(context, bean)) {
                    showNotification(context, bean, 999);
                }
            }
        }
    }

    private void showNotification(final Context context, final PushReceivedBean bean, final int notifyId) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                int resource = NotificationHelper.getNotificationIcon();
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        /** 标记是高优先级优先级 **/
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        /** 设置通知被清除后消息是否消失**/
                        .setAutoCancel(false)
                        .setWhen(System.currentTimeMillis());
                String title = TextUtils.isEmpty(bean.title) ?
                        context.getResources().getString(2131231096) : bean.title;
                mBuilder.setTicker(Html.fromHtml(title));

                mBuilder.setSmallIcon(resource);

                Bitmap icon;
                if (TextUtils.isEmpty(bean.icon_url)) {
                    icon = BitmapFactory.decodeResource(context.getResources(), 2130837994);
                } else {
                    icon = ImageLoader.loadBitmap(MyApplication.getAppContext(), bean.icon_url);
                }
                mBuilder.setLargeIcon(icon);

                if (!TextUtils.isEmpty(bean.content)) {
                    mBuilder.setContentText(bean.content);
                }

                Intent cIntent = new Intent(context, NotificationBroadcastReceiver.class);
                cIntent.setAction("notification_action_clicked");
                cIntent.putExtra("type", notifyId);
                cIntent.putExtra("extra_data_bean", bean);
                PendingIntent pendingIntent = PendingIntent
                        .getBroadcast(context, 0, cIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);

                Intent cacnelItent = new Intent(context, NotificationBroadcastReceiver.class);
                cacnelItent.setAction("notification_action_cancelled");
                cacnelItent.putExtra("type", notifyId);
                cacnelItent.putExtra("extra_data_bean", bean);
                PendingIntent pendingIntentCancel = PendingIntent
                        .getBroadcast(context, 0, cacnelItent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setDeleteIntent(pendingIntentCancel);

                Notification notify = null;
                NotificationManager m = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder();
                if (TextUtils.isEmpty(bean.image_url)) {
                    notify = mBuilder.build();
                    notify.contentView = pushNotificationBuilder.buildRemoteViews(context, bean);
                } else {
                    Bitmap top = ImageLoader.loadBitmap(MyApplication.getAppContext(), bean.image_url);
                    mBuilder.setStyle(pushNotificationBuilder.buildBigPictureStyle(title, bean.content, top, icon));
                    mBuilder.setContentTitle(title);
                    mBuilder.setContentText(bean.content);
                    notify = mBuilder.build();
                }

                m.notify(notifyId, notify);
                Intent intent = new Intent(MyApplication.getAppContext(), PushFeedBackService.class);
                intent.putExtra("extra_data_bean", bean);
                intent.putExtra("extra_report_action", 5);
                MyApplication.getAppContext().startService(intent);
            }
        });

    }

    private void handleImAction(Context context, PushReceivedBean bean) {
        if (context == null || bean == null) {
            return;
        }
        switch (bean.im_action) {
            case PushReceivedBean.IM_ACTION_TYPE_ADD_FRIEND:
                break;
            case PushReceivedBean.IM_ACTION_TYPE_RECOMMEND_FRIENDS:
                break;
            default:
        }
    }
}
