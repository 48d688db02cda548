/*
 * Shows a tip bar above a screen when the network or the linkd connection is down, and offers a
 * tap to open network settings or to reconnect. Every view instance registers with one static
 * LinkdStateMonitor. The monitor listens for linkd and network changes and caches a state code
 * from 1 to 4. On each change it posts a main-thread task that recomputes the cached state and
 * asks every registered view to redraw. A reconnect failure with certain error codes opens a
 * dialog that logs the account out and starts a new login. The static appVisible flag, updated
 * through foreground callbacks, decides whether the monitor reacts to its listener events.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security.util.NetworkUtil;
import com.cmcm.infoc.report.KickOffReport;
import com.cmcm.util.WeakHandler;
import com.cmcm.xiaohao.ui.NotifyClearUtils;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.FriendRequestHelper;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.login.TouristLoginManager;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LbsChecker;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.startup.LoginStatus;
import com.yy.iheima.util.TipTextUtil;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.util.HashSet;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.linkd.LinkdConnListener;
import net.call2me.R;

/**
 * Implements ForegroundListener so that each instance is told when the app comes to the
 * foreground, which makes the shared monitor refresh all views.
 */
public class NoConnectionView extends RelativeLayout implements BaseActivity.ForegroundListener {
	public static final String TAG = NoConnectionView.class.getSimpleName();
	
	/**
	 * Shared by all instances and the monitor, and written by onForegroundChanged; it starts true,
	 * so listener events that arrive before any foreground callback still trigger refreshes.
	 */
	private static boolean appVisible = true;
    /**
     * Created lazily by the first view's init and then reused by every later view; nothing in this
     * class sets it back to null.
     */
    private static LinkdStateMonitor linkdStateMonitor;
    
    protected TextView messageView;
    protected View tipView;
    private ImageView iconView;
    protected Context context;
    /**
     * Used only for the one-second delayed recheck in showLinkdDisconnected.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    /**
     * When false, the view is out of the monitor's set and refreshConnectionView returns at once;
     * during construction it is still true, so init always takes the addView branch.
     */
    protected boolean showConnectionEnabled = true;
    /**
     * Set once and never cleared, so each instance posts at most one delayed recheck; after that,
     * a disconnected state is drawn at once.
     */
    private boolean delayedCheckPosted = false;
    
    public NoConnectionView(Context cxt) {
        super(cxt);
        init(cxt);
    }
    
    public NoConnectionView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        init(cxt);
    }
    
    public NoConnectionView(Context cxt, AttributeSet attrs, int defStyle) {
        super(cxt, attrs, defStyle);
        init(cxt);
    }
	
    private void init(Context cxt) {
        context = cxt;
        inflate(cxt, R.layout.no_connection_view, this);
        
        // find widgets which appear on the bar
        iconView = (ImageView) findViewById(R.id.iv_no_net);
        tipView = findViewById(R.id.v_no_net);
        messageView = (TextView) findViewById(R.id.tv_no_net);
        
        // synchronize connect state
        if (linkdStateMonitor == null) {
            linkdStateMonitor = new LinkdStateMonitor(getContext());
        }
        if (showConnectionEnabled) {
            linkdStateMonitor.addView(this);
        } else {
            linkdStateMonitor.removeView(this);
        }
        
		BaseActivity.addForegroundListener(this);
        
        // Checks the live state, not the cached one: a live 4 hides the bar at once, and any other
        // value redraws from the monitor's cached state.
        if (!LoginStatus.shouldHideConnectionTips(context)) {
            if (linkdStateMonitor.getRealState() == 4) {
                hideConnectionView();
            } else if (showConnectionEnabled) {
                refreshConnectionView();
            }
        }
        
    }
    
    /**
     * Maps the cached state to the bar: 1 shows the no-network tip, 2 shows the lost-connection
     * tip, and 3 or any other value hides it. It draws nothing while no activity is visible, so
     * the bar stays as it was until the next refresh task runs.
     */
    private synchronized void refreshConnectionView() {
        if (!showConnectionEnabled || linkdStateMonitor == null || !BaseActivity.isActivityVisible()) {
            return;
        }
        
        int connectState = linkdStateMonitor.getState();
        
        SdkLog.verbose(TAG, "TopBar.refreshConnectionView: connectState=" + connectState);
        if (connectState == 1) {
            // no network
            SdkLog.debug(TAG, "no network");
            showNoNetwork();
        } else if (connectState == 2) {
            // linkdDisconnected
            SdkLog.debug(TAG, "linkd disconnect");
            showLinkdDisconnected();
            // In this file the flag is read only here and written here and in refreshState, which
            // clears it whenever the cached state is not 2.
            if (linkdStateMonitor != null && !linkdStateMonitor.firstRun  
            		&& AppUtil.isNetworkAvailable(context)) {
                linkdStateMonitor.firstRun = true;
            }
        } else if (connectState == 3) {
            // linkdConnecting
            SdkLog.debug(TAG, "linkd connecting");
            showConnecting();
        } else {
            // linkdConnected
            SdkLog.debug(TAG, "linkd connected");
            hideConnectionView();
        }
    }
    
    /**
     * Tapping the tip opens the system network settings; the icon's visibility is left as earlier
     * states set it.
     */
    private void showNoNetwork() {
    	tipView.setVisibility(View.VISIBLE);
    	messageView.setText(R.string.no_network_tips);
    	tipView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.openNetworkSettings(getContext());
			}
		});
    }

    private void hideConnectionView() {
    	tipView.setVisibility(View.GONE);
    }
    
    /**
     * Besides hiding the bar, clears the reconnect or settings listener that an earlier state
     * installed.
     */
    private void showConnecting() {
    	tipView.setVisibility(View.GONE);
    	tipView.setOnClickListener(null);

    }

    /**
     * With the network up, the first call only posts a recheck one second later. The recheck
     * rereads the cached state, and if that is still 2 the guard flag sends it to the else branch,
     * which draws the tip. For example, a cached 2 at time zero draws the tip at about one second.
     * With the network down, the tip is drawn at once.
     */
    private void showLinkdDisconnected() {
        // if networking is available but disconnected, wait 1s and then test
        // whether linkd is still disconnected
        if (NetworkUtil.isNetworkAvailable(context) && !delayedCheckPosted) {
            SdkLog.debug(TAG, "begin to post delayed task to check linkd status");
            delayedCheckPosted = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshConnectionView();
                    SdkLog.debug(TAG, "delayed task execute done, refresh connection view");
                }
            }, 1000L);
        } else {
            SdkLog.debug(TAG, "linkd disconnected, update connection view");
            tipView.setVisibility(View.VISIBLE);
        	iconView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.connection_lost_2);
            tipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkdStateMonitor == null) {
                        SdkLog.warn(TAG, "TopBar.showLinkdDisconnected: mLinkdStateMonitor == null");
                    } else {
                        // On tap the live state is read again. Only a live 2 starts a reconnect;
                        // any other value is pushed into the monitor through setState, which posts
                        // a refresh for all views.
                        int connectState = linkdStateMonitor.getRealState();
                        if (connectState == 2) {
                            // The returned flag tells whether the connect attempt started, and it
                            // is passed to recordResult for the statistics report.
                            boolean startResult = LinkdStatus.connect(new ILoginResultListener() {
                                @Override
                                public IBinder asBinder() {
                                    return null;
                                }

                                @Override
                                public void onLoginFailure(int errorCode, String message) throws RemoteException {
                                    // Failures are handled only when the view's context is a
                                    // BaseActivity; with any other context they are ignored.
                                    if (context instanceof BaseActivity) {
                                        final BaseActivity activity = (BaseActivity) context;
                                        switch (errorCode) {
                                        // errors after which the account has to log in again
                                        case 17:
                                        case 21:
                                        case 23:
                                        case 24:
                                        case 25:
                                        case 28:
                                        	// Every error code not listed above falls to the
                                        	// default branch and does nothing.
                                        	NotifyClearUtils.initNumberService(MyApplication.getAppContext());
                                            SdkLog.error("login status", "LinkdLet.connect error!! " + errorCode);
                                            String title;
                                            String msg;
                                            // Tourist accounts get fixed reclaim texts; other
                                            // accounts get a title derived from the error code,
                                            // with the app name as the message.
                                            if (LoginStatus.isTouristAccount(context)) {
                                            	title = activity.getString(R.string.tips_error_reclaim_tourist_title);
                                            	msg = activity.getString(R.string.tips_error_reclaim_tourist_content);
                                            } else {
                                            	title = TipTextUtil.errorMessage(activity,
                                            			errorCode);
                                            	msg = activity.getString(R.string.sys_app_name);
                                            }
                                            // The report carries the code as text; for example,
                                            // error 21 is reported as "code:21".
                                            KickOffReport.reportKickOff((byte) 3,
                                            		"code:"+errorCode);
                                            activity.showTwoButtonDialog(title, msg,
                                                    new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        	// Disabling first takes this view out of the monitor
                                                        	// and hides the bar, so no tip is redrawn during the
                                                        	// logout steps below.
                                                        	setShowConnectionEnabled(false);
                                                            // A logout that fails because the service is unbound
                                                            // is only printed; the work service start and the
                                                            // cache and login clearing still run.
                                                            try {
                                                                AccountOutlets.logout();
                                                            } catch (YYServiceUnboundException e) {
                                                                e.printStackTrace();
                                                            }
                                                            RemoteCalls.startWorkService(context);
                                                            clearCachedData();
                                                            // A tourist account clears its login info and tries
                                                            // a new tourist login in the same activity; any
                                                            // other account clears its info, opens the mode
                                                            // choice screen and finishes the current activity.
                                                            if (LoginStatus.isTouristAccount(context)) {
                                                            	LoginStatus.clearLoginInfo(context);
                                                            	tryTouristLoginAgain(activity);
                                                            	
                                                            } else {
                                                            	LoginStatus.clearLoginInfo(context);
                                                            	BurnerModeChooseActivity.launchFromContext((Context) activity);
                                                                activity.finish();
                                                            }
                                                        }

                                                        private void clearCachedData() {
                                                            // clear cached data on logout
                                                        	FriendRequestHelper.getInstance().reset();
                                                            ContactPool.getInstance().resetAll();
                                                            CallLogLoader.getInstance().stop();
                                                        }
                                                    });
                                            break;
                                        
                                        default:
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onLoginSuccess() throws RemoteException {
                                }
                            });
                            linkdStateMonitor.recordResult(startResult);
                        } else {
                            linkdStateMonitor.setState(connectState);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Shows a progress message and starts a tourist login. A skip dismisses the progress, and a
     * failure dismisses it and offers a retry dialog whose button calls this method again, so the
     * cycle repeats for as long as the user accepts.
     */
    private void tryTouristLoginAgain(final BaseActivity activity) {
    	SdkLog.error("login status", "tryToTouristLoginAgain ");
		activity.showProgressMessageSafely(R.string.tips_register_ing);
    	TouristLoginManager manager = new TouristLoginManager(context);
    	manager.setListener(new TouristLoginManager.TouristLoginListener() {
    		
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onSkip() {
				SdkLog.error("login status", "tryToTouristLoginAgain success");
				activity.dismissProgressDialog();
			}
			
			@Override
			public void onFailure(int errorCode) {
				SdkLog.error("login status", "tryToTouristLoginAgain fail:"+
						errorCode);
				activity.dismissProgressDialog();
				showLoginRetry(activity);
				
			}
		});
    	manager.tryTouristLogin();
    	
	}

	/**
	 * Reuses the tourist reclaim texts, and its button starts another tourist login through
	 * tryTouristLoginAgain.
	 */
	private void showLoginRetry(final BaseActivity activity) {
		activity.showTwoButtonDialog(activity.getString(R.string.tips_error_reclaim_tourist_title),
				activity.getString(R.string.tips_error_reclaim_tourist_content), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tryTouristLoginAgain(activity);
				
			}
		});
		
	}
    
    @Override
    protected void onAttachedToWindow() {
        // The view is added back only when enabled, because onDetachedFromWindow took it out of
        // the monitor's set.
        super.onAttachedToWindow();
        
        if (showConnectionEnabled && linkdStateMonitor != null) {
            linkdStateMonitor.addView(this);
            // As in init, the cached state is shown only while tips are not hidden.
            if (!LoginStatus.shouldHideConnectionTips(context)) {
                refreshConnectionView();
            }
        }
        
		BaseActivity.addForegroundListener(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Removes the view from the monitor's set and from the foreground listeners, so refresh
        // tasks stop redrawing a detached view.
        super.onDetachedFromWindow();

        if (linkdStateMonitor != null) {
            linkdStateMonitor.removeView(this);
        }
        
		BaseActivity.removeForegroundListener(this);

    }
    
    /**
     * Relies on init having created the monitor. Enabling adds the view and redraws from the
     * cached state; disabling removes the view and hides the bar.
     */
    public void setShowConnectionEnabled(boolean enabled) {
        showConnectionEnabled = enabled;
        if (showConnectionEnabled) {
            linkdStateMonitor.addView(this);
            this.refreshConnectionView();
        } else {
            linkdStateMonitor.removeView(this);
            this.hideConnectionView();
        }
    }

	@Override
	public void onForegroundChanged(boolean isForeground) {
	        appVisible = isForeground;
	        SdkLog.verbose(TAG, "onApplicationVisbleChange visible(" + isForeground + ")");
	        if (isForeground) {
	            linkdStateMonitor.scheduleRefresh();
	        }
	}
	
	
	/**
	 * Caches one connection state for all views and applies hold rules before a change reaches the
	 * bar. It recomputes that state from network availability, linkd status and the LBS check. It
	 * also counts reconnect attempts and broadcasts a summary of them.
	 */
	public static class LinkdStateMonitor implements NetworkStateListener, LinkdConnListener {
	    // 1: no network, 2: linkd disconnected, 3: linkd connecting, 4: linkd connected
	    private int connectState = 4;
	    /**
	     * The elapsed-realtime milliseconds, as an int, when the cached state last changed or was
	     * reset; refreshState uses it for the 20-second hold on state 2.
	     */
	    private int stateTime = (int)SystemClock.elapsedRealtime();
	    /**
	     * Uses the main looper, so refreshTask and reportTask run on the UI thread, where the
	     * views are redrawn.
	     */
	    private Handler handler = new Handler(Looper.getMainLooper());
	    private HashSet<NoConnectionView> views = new HashSet<NoConnectionView>();
	    public boolean firstRun = true;
	    private Context appContext;
	    
	    /**
	     * Every path that changes or rechecks the state posts this task. It first updates the
	     * cache through refreshState and then redraws each registered view from it.
	     */
	    private Runnable refreshTask = new Runnable() {
	        @Override
	        public void run() {
	            refreshState();
	            for (NoConnectionView view : views) {
					view.refreshConnectionView();
				}
	        }
	    };
	    
	    /**
	     * The initial cached state is the live one, so the 20-second hold does not apply at start;
	     * while the service is unbound, getRealState here also queues a retry three seconds later.
	     */
	    public LinkdStateMonitor(Context cxt) {
	        LinkdStatus.addConnListener(this);
	        appContext = cxt.getApplicationContext();
	        connectState = getRealState();
	        stateTime = (int)SystemClock.elapsedRealtime();
	        NetworkReceiver.getInstance().register(this);
	    }
	    
	    public void addView(NoConnectionView view) {
	        if (!views.contains(view)) {
	            views.add(view);
	        }
	    }
	    
	    public void removeView(NoConnectionView view) {
	        views.remove(view);
	    }

	    @Override
		public void onLinkdData(int network, byte[] status) {
		}
		
		/**
		 * The reported stat is not used; the live state is recomputed instead. Events are skipped
		 * in the background, and the next foreground callback refreshes everything.
		 */
		@Override
		public void onLinkdConnStat(int stat) {
			if (appVisible) {
				SdkLog.verbose(TAG, "TopBar.onLinkdConnStat: stat=" + stat);
				refreshIfChanged();
			}
		}
		
		@Override
		public void onNetworkStateChanged(boolean isAvailable) {
			SdkLog.verbose(TAG, "TopBar.onNetworkStateChanged: available=" + isAvailable);
			if (appVisible) {
				refreshIfChanged();
			}
		}
	    
	    /**
	     * recreate state and immediately update all top bar tips
	     */
	    public void scheduleRefresh() {
	        handler.removeCallbacks(refreshTask);
	        handler.post(refreshTask);
	    }

	    /**
	     * Cancels any pending refresh first, so when the live state matches the cached one a
	     * delayed refresh queued by refreshState is dropped. A retry queued by getRealState while
	     * unbound is posted after that cancel and stays queued. A difference resets stateTime,
	     * which restarts the 20-second hold.
	     */
	    public void refreshIfChanged() {
	        handler.removeCallbacks(refreshTask);
	        int nextState = getRealState();
	        if (connectState != nextState) {
	            stateTime = (int) SystemClock.elapsedRealtime();
	            handler.post(refreshTask);
	        }
	    }
	    
	    /**
	     * set the connect state and immediate update total topbar tips
	     */
	    public void setState(int stat) {
	        // This bypasses the hold rules, but the refresh task then calls refreshState against
	        // the live state. For example, after setState(3) with a live 2, the cache stays 3
	        // until 20 seconds have passed.
	        connectState = stat;
	        stateTime = (int) SystemClock.elapsedRealtime();
	        handler.removeCallbacks(refreshTask);
	        handler.post(refreshTask);
	    }
	    
	    /**
	     * get current connect state, not refresh it
	     */
	    public int getState() {
	        return connectState;
	    }
	    
	    /**
	     * caculate the current real connect state
	     */
	    public int getRealState() {
	        boolean available = AppUtil.isNetworkAvailable(appContext);
	        // treated as connected while the service is not bound
	        int connectState = 2;
	        boolean lbsConnecting = false;
	        if (YYGlobals.isBound()) {
	            connectState = LinkdStatus.getConnStatus();
	            try {
	                lbsConnecting = LbsChecker.checkLbsReady();
	            } catch (YYServiceUnboundException e) {
	                e.printStackTrace();
	            }
	        } else {
	            // While the service is unbound, each call replaces the pending refresh with one
	            // three seconds away, and that refresh calls getRealState again, so the check
	            // repeats every three seconds until binding.
	            handler.removeCallbacks(refreshTask);
	            handler.postDelayed(refreshTask, 3000L);
	        }

	        SdkLog.verbose(TAG, "TopBar.getRealLinkdConnectState: available=" + available + " connectState="
	                + connectState + " lbsConnecting=" + lbsConnecting);

	        if (available) {
	            if (connectState == 2) {
	                return 4;
	            } else if (connectState == 1) {
	                return 3;
	            }

	            if (lbsConnecting) {
	                return 3;
	            } else {
	                return 2;
	            }
	        } else {
	            return 1;
	        }
	    }
	    
	    /**
	     * refresh the the connect state, unlike {@link #getRealState()},it would cache current state
	     */
	    public void refreshState() {
	        // While tips are hidden, the cache is forced to 4 and no further refresh is queued.
	        if (LoginStatus.shouldHideConnectionTips(appContext)) {
	            connectState = 4;
	            stateTime = (int)SystemClock.elapsedRealtime();
	            firstRun = false;
	            return;
	        }

	        // Leaving 1 for 3 or 4 applies at once, a new state of 2 applies only after the
	        // current state has lasted more than 20 seconds, and any other change applies at once.
	        // For example, going from 4 to 2 with stateTime reset to zero: later runs at about 3,
	        // 6, and up to 21 seconds each leave 4, until a run after 20 seconds sets 2.
	        int nextState = getRealState();
	        int nowTime = (int) SystemClock.elapsedRealtime();
	        int duration = nowTime - stateTime;
	        boolean changed = (connectState != nextState);

	        // if any of the network is available,immediate show the state.
	        if (connectState == 1
	                && (nextState == 3 || nextState == 4)) {
	            stateTime = nowTime;
	            connectState = nextState;
	        } else if (nextState == 2) {
	            // not changed until the current state has lasted 20 seconds
	            if (duration > 20000) {
	                stateTime = nowTime;
	                connectState = nextState;
	            }
	        } else if (connectState != nextState) {
	            stateTime = nowTime;
	            connectState = nextState;
	        }

	        if (connectState != 2) {
	            firstRun = false;
	        }

	        // changed compares against the cache from before the update. For 3 or 4 the repost
	        // runs at once and then finds no change. For a held 2, changed stays true, so the task
	        // reposts itself every three seconds until the hold ends. For 1, the cache updates at
	        // once and one delayed rerun follows.
	        if (changed) {
	            if (nextState == 3 || nextState == 4) {
	                // no delay in the following case
	                handler.removeCallbacks(refreshTask);
	                handler.post(refreshTask);
	            } else {
	                handler.removeCallbacks(refreshTask);
	                handler.postDelayed(refreshTask, 3000);
	            }
	        }

	        SdkLog.verbose(TAG, "TopBar.refreshConnectionState: mTopBarState="
	                + connectState + " nextState=" + nextState);
	    }
	    
	    //
	    // report connection status
	    //
	    private long lastReportTime = 0;
	    /**
	     * Count started and failed reconnect attempts within a burst, where each attempt comes no
	     * more than 30 seconds after the previous one.
	     */
	    private int successCount = 0;
	    private int failCount = 0;
	    /**
	     * Holds the latest burst summary; reportTask sends it 30 seconds after the last attempt,
	     * and nothing here clears it afterwards.
	     */
	    private String pendingReport = null;
	    private Runnable reportTask = new Runnable() {
	        @Override
	        public void run() {
	            if (!TextUtils.isEmpty(pendingReport)) {
	                sendNetworkStatistic(pendingReport);
	            }
	        }
	    };
	    /**
	     * The first attempt after more than 30 seconds without one resets the counts and is sent
	     * at once. For example, a true result sends "AbsTopBar:true" with counts 1 and 0. A false
	     * result ten seconds later gives counts 1 and 1 and queues "AbsTopBar:false:1:1", which is
	     * sent 30 seconds later unless another attempt replaces it.
	     */
	    public void recordResult(boolean success) {
	        long interval = SystemClock.elapsedRealtime() - lastReportTime;
	        if (lastReportTime != 0 && interval <= 30000) {
	            if (success) {
	                ++successCount;
	            } else {
	                ++failCount;
	            }
	            lastReportTime = SystemClock.elapsedRealtime();
	            
	            handler.removeCallbacks(reportTask);
	            handler.postDelayed(reportTask, 30000);

	            pendingReport = "AbsTopBar" + ":" + success + ":" + successCount + ":" + failCount;
	        } else {
	            if (success) {
	                successCount = 1;
	                failCount = 0;
	            } else {
	                successCount = 0;
	                failCount = 1;
	            }
	            lastReportTime = SystemClock.elapsedRealtime();
	            sendNetworkStatistic("AbsTopBar" + ":" + success);
	        }
	    }
	    private void sendNetworkStatistic(String stat) {
	        // The summary is broadcast through the application context under this action, with the
	        // text in the "EXTRA" extra.
	        Intent intent = new Intent("net.call2me.action.REPORT_NETWORK_STATISTIC");
	        intent.putExtra("EXTRA", stat);
	        appContext.sendBroadcast(intent);
	    }
	}

}
