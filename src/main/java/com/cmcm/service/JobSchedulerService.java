/*
 * Runs as a scheduled job that checks whether YYService is among the running services and starts
 * it if it is not. onStartJob puts the job parameters into a Message and passes it to the handler
 * field. The callback runs the check, tries the start, then calls jobFinished with those
 * parameters. Returning true from onStartJob tells the platform the work continues until
 * jobFinished is called.
 */
package com.cmcm.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.z.v;

import com.yy.sdk.service.YYService;

import java.util.List;

/**
 * 定时任务：检查YYService是否在运行，未运行则重新启动。
 */
@TargetApi(21)
public class JobSchedulerService extends JobService{
	
	/**
	 * The callback casts msg.obj to JobParameters. Exceptions from startService are swallowed, so
	 * jobFinished is still reached.
	 */
	private v handler = new v(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			boolean isRunning = isYYServiceRunning(JobSchedulerService.this);
			Log.e("JobSchedulerService", "isRunning:" + isRunning);
			if (!isRunning) {
				Intent intent = new Intent(JobSchedulerService.this, YYService.class);
				YYService.wakeupSource = 6;
				try {
					startService(intent);
				} catch (Exception e) {
					
				}
			}
			Log.e("JobSchedulerService", "" + android.os.Process.myPid());
			jobFinished((JobParameters)msg.obj, false);
			return true;
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public boolean onStartJob(final JobParameters params) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = params;
		handler.z(msg);
		return true;  
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		handler.z((Object) null);
		return false;
	}
	
	/**
	 * YYService是否在运行
	 */
    public static boolean isYYServiceRunning(Context context) {
    	ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningServiceInfo> services = null;
    	try {
    		// Integer.MAX_VALUE asks for every running service; if the call throws, the service is
    		// reported as not running.
    		services = manager.getRunningServices(Integer.MAX_VALUE);
		} catch (Exception e) {
			return false;
		}
        if (services == null || services.size() <= 0) {
            return false;
        }
        for (int i = 0; i < services.size(); i++) {
            // Matches on the fully qualified class name and returns at the first match.
            if (services.get(i).service.getClassName().equals(YYService.class.getName())) {
                return true;
            }
        }
        return false;
    }
	
}
