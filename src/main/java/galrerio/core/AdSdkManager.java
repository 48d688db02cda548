/*
 * Keeps one process-wide instance where the app registers the collaborators the ad code uses:
 * reporters, config and user-info sources, an ID resolver, a load listener, filters, the
 * application Context and an Activity. Each setter only stores its argument, and setActivity wraps
 * it in a weak reference first. Each getter returns the stored value, so it is null until set,
 * except getContext, which throws instead. AdProvider copies the event reporter when it is
 * constructed, so setEventReporter must run before the provider singletons are first obtained.
 */
package galrerio.core;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 广告SDK的统一入口（SDK/API）
 */
public class AdSdkManager {
    /**
     * 广告SDK的单例类
     */
    private static AdSdkManager instance;
    /**
     * app当前存活页面Activity的弱引用
     */
    private WeakReference<Activity> activityRef;
    /**
     * Must be set through setContext before getContext is called, or that call throws
     * NullPointerException.
     */
    private Context appContext;
    /**
     * Replacing this later does not reach providers that were already constructed, because each
     * one keeps its own copy.
     */
    private AdEventReporter eventReporter;
    private AdStatusReporter statusReporter;
    private AdSdkCallback callback;
    private AdTracker adTracker;
    private AdConfigToken configToken;
    private ConfigProvider2 configProvider;
    /**
     * 广告ID适配提供方
     */
    private AdIdResolver adProviderManager;
    /**
     * 广告加载监听
     */
    private AdLoadListener adLoadListener;
    private AdEventMarker adEventMarker;
    private AdLogListener logListener;
    private AdSourceFilter sourceFilter;
    private AdAvailability availabilityCheck;
    private AdUserInfo userInfo;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private AdSdkManager() {
    }

    /**
     * 构建SDK单例
     */
    public static AdSdkManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (AdSdkManager.class) {
                if (null == instance) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    public void setEventReporter(AdEventReporter reporter) {
        this.eventReporter = reporter;
    }

    public AdEventReporter getEventReporter() {
        return eventReporter;
    }

    public void setStatusReporter(AdStatusReporter reporter) {
        this.statusReporter = reporter;
    }

    public AdStatusReporter getStatusReporter() {
        return statusReporter;
    }

    public void setConfigProvider(ConfigProvider2 configProvider) {
        this.configProvider = configProvider;
    }

    public ConfigProvider2 getConfigProvider() {
        return configProvider;
    }

    public void setUserInfo(AdUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public AdUserInfo getUserInfo() {
        return userInfo;
    }

    public void setCallback(AdSdkCallback callback) {
        this.callback = callback;
    }

    public void setConfigToken(AdConfigToken configToken) {
        this.configToken = configToken;
    }

    public void setAdTracker(AdTracker adTracker) {
        this.adTracker = adTracker;
    }

    public void setAdProvider(AdIdResolver adProvider) {
        this.adProviderManager = adProvider;
    }

    public AdIdResolver getAdProvider() {
        return adProviderManager;
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public AdLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public void setAdEventMarker(AdEventMarker adEventMarker) {
        this.adEventMarker = adEventMarker;
    }

    public void setLogListener(AdLogListener logListener) {
        this.logListener = logListener;
    }

    public AdLogListener getLogListener() {
        return logListener;
    }

    public AdSourceFilter getSourceFilter() {
        return sourceFilter;
    }

    public void setSourceFilter(AdSourceFilter sourceFilter) {
        this.sourceFilter = sourceFilter;
    }

    public AdAvailability getAvailabilityCheck() {
        return availabilityCheck;
    }

    public void setAvailabilityCheck(AdAvailability availabilityCheck) {
        this.availabilityCheck = availabilityCheck;
    }

    public void setContext(Context context) {
        this.appContext = context;
    }

    public Context getContext(){
        if (null == appContext){
            throw new NullPointerException("Context must be set!");
        }
        return appContext;
    }

    public void setActivity(Activity screenActivity){
        // The weak reference lets a destroyed Activity be garbage collected while this singleton
        // lives on. Each call replaces the previous reference.
        activityRef = new WeakReference<Activity>(screenActivity);
    }
}
