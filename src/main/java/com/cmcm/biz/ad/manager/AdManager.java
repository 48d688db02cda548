/*
 * Central singleton that sorts ad platforms into lists by type, picks a platform for each show
 * request and falls back to the next one when a platform cannot serve. initAndShowPlatforms fills
 * the lists on its first call. A request flows fetchAdMeta, selectPlatformsByType (copies one list
 * into currentPlatforms), loadAdMeta, promoteBestPlatform, retryAd and handleAdPlatformResult, and
 * leaves its result in currentAdMeta before AdShower.showAd is called. The class also owns the
 * loading dialog and retry tasks used while waiting for video ads, and the source and show status
 * sent with analytics reports.
 */
package com.cmcm.biz.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.platform.InitAdPlatform;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.reward.EncourageAdHelper;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.biz.ad.task.InitPlatformTask;
import com.cmcm.biz.ad.task.LoadPlatformTask;
import com.cmcm.biz.ad.task.UpdateCacheTask;
import com.cmcm.biz.ad.task.WarmPlatformTask;
import com.cmcm.biz.ad.prompt.AdRetryTask;
import com.cmcm.biz.ad.prompt.RewardAdRetryTask;
import com.cmcm.biz.newad.encourage.EncourageAdController;
import com.cmcm.infoc.report.AdPosDataReport;
import com.cmcm.infoc.report.GetCreditReport;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.TextoneGoAdReport;
import com.cmcm.ipc.AdClient;
import com.cmcm.util.ToastUtil;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.LoadingDialog;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private static AdManager instance;
    private Context appContext;

    /**
     * Caps the attempts in retryAd, nested fallback attempts included; retryCount is reset to 0 at
     * the start of each loadAdMeta and when the cap is reached.
     */
    private final int maxRetry = 5;
    private int retryCount;

    /**
     * Only doNoting makes handleDialogModel return false.
     */
    private ShowAdDialogModel dialogModel = ShowAdDialogModel.doNoting;

    private LoadingDialog dialog;
    private RewardAdRetryTask afterCallAdView;
    private AdRetryTask rewardAdView;
    private InfocCmFreecallsAd.ShowStatus showStatus;
    private InfocCmFreecallsAd.Source source;

    public enum ShowAdDialogModel {
        doNoting, showAdInMobiDialogWithCallNotAnswer, showAdInMobiDialogWithNetworbusy, showAdInMobiDialogWithBillNotEnough, showAdInMobiDialogWithCallFinish, showAdInMobiDialogWithCallNotAnswerFree, showAdInMobiDialogWithNetworbusyFree, showAdInMobiDialogWithCallFinishFree, showAdInMobiDialogWithNotonlineFree, showAdInMobiDialogWithCancleFree, showAdCallMaster
    }

    private boolean initialized = false;
    /**
     * Filled once, guarded by initialized; a platform lands in one type list by its platform type,
     * and every platform that passes the reward filter is also in allPlatforms.
     */
    private List<InitAdPlatform> allPlatforms = new ArrayList<InitAdPlatform>();
    private List<InitAdPlatform> typeTwoPlatforms = new ArrayList<InitAdPlatform>();
    private List<InitAdPlatform> typeOnePlatforms = new ArrayList<InitAdPlatform>();
    private List<InitAdPlatform> videoPlatforms = new ArrayList<InitAdPlatform>();
    private List<InitAdPlatform> fullScreenPlatforms = new ArrayList<InitAdPlatform>();
    /**
     * Working list for the current request: selectPlatformsByType refills it, promoteBestPlatform
     * reorders it and findNextPlatform may remove an entry from it.
     */
    private List<InitAdPlatform> currentPlatforms = new ArrayList<InitAdPlatform>();

    /**
     * Result of the latest fetch, shared with the show path; null means nothing can be shown.
     */
    private AdMeta currentAdMeta;

    /**
     * Status from the most recent getStatus call, read back after a nested fallback attempt in
     * handleAdPlatformResult.
     */
    private int lastAdResult;

    /**
     * Cache-update tasks are posted to the main looper rather than run on the calling thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdManager(Context context) {
        appContext = context;
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * A positive status from the ad client counts as credit; an unbound service counts as none.
     */
    public boolean hasCallCredit() {
        try {
            return AdClient.getAdStatus() > 0;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMainPage(Activity activity) {
        return activity instanceof MainPage;
    }

    public void onActivityResume(Activity activity) {
    }

    /**
     * Type-3 platforms whose reward switch is off are skipped entirely and appear in no list.
     * Platforms with a type outside 1 to 4 go into allPlatforms only.
     */
    public void initAndShowPlatforms(Activity activity) {
        // init all platform
        if (!initialized) {
            initialized = true;
            allPlatforms = new ArrayList<InitAdPlatform>();
            typeTwoPlatforms = new ArrayList<InitAdPlatform>();
            typeOnePlatforms = new ArrayList<InitAdPlatform>();

            for (InitAdPlatform initAdPlatform : InitAdPlatform.values()) {
                // 开关配置是否以及包含了奖励广告
                if (initAdPlatform.getAdPlatformType() == 3 && !RewardConfig.isRewardOpen(initAdPlatform.getAdPlatformStr())) {
                    continue;
                }

                allPlatforms.add(initAdPlatform);

                if (initAdPlatform.getAdPlatformType() == 2) {
                    typeTwoPlatforms.add(initAdPlatform);
                } else if (initAdPlatform.getAdPlatformType() == 1) {
                    typeOnePlatforms.add(initAdPlatform);
                } else if (initAdPlatform.getAdPlatformType() == 3) {
                    videoPlatforms.add(initAdPlatform);
                } else if (initAdPlatform.getAdPlatformType() == 4) {
                    fullScreenPlatforms.add(initAdPlatform);
                }
            }
        }

        // init runs on every call, not only the first, each time with the activity passed in.
        if (allPlatforms != null) {
            for (int index = 0; index < allPlatforms.size(); index++) {
                InitAdPlatform initAdPlatform = allPlatforms.get(index);
                if (initAdPlatform != null) {
                    initAdPlatform.getAdPlatform().init(activity);
                }
            }
        }
    }

    /**
     * Every value except doNoting sets the source to after-call before returning true, so later
     * reports are tagged with that source.
     */
    public boolean handleDialogModel() {

        switch (dialogModel) {
            case doNoting:
                return false;

            case showAdInMobiDialogWithCallNotAnswer:
            case showAdInMobiDialogWithNetworbusy:
            case showAdInMobiDialogWithBillNotEnough:
            case showAdInMobiDialogWithCallFinish:
            case showAdInMobiDialogWithCallNotAnswerFree:
            case showAdInMobiDialogWithNetworbusyFree:
            case showAdInMobiDialogWithCallFinishFree:
            case showAdInMobiDialogWithNotonlineFree:
            case showAdInMobiDialogWithCancleFree:
            case showAdCallMaster:
                setSource(InfocCmFreecallsAd.Source.FromAfterCallPage);
                return true;
        }

        return true;
    }

    public void showEncourageAd(Activity activity) {
        if (activity != null) {
            EncourageAdController.getInstance().showEncourageAd(activity, 1);
        }
    }

    /**
     * The need-show events are reported before availability is checked, so they are logged even
     * when no type-two platform has an ad for adType.
     */
    public void showAdIfAvailable(Activity activity, int adType, int orientation, boolean reward) {
        if (activity != null) {
            AdPosDataReport.getInstance().setSource((byte) 3).report((byte) 1);
            InfocCmFreecallsAd.reportFull(InfocCmFreecallsAd.Source.NeedShow, InfocCmFreecallsAd.Action.Default, InfocCmFreecallsAd.PageView.DefaultPage, InfocCmFreecallsAd.GuideType.Default, InfocCmFreecallsAd.ShowStatus.Default);
            if (getInstance().hasTypeTwoAd(adType)) {
                showAd(activity, adType, orientation, reward);
            }
        }
    }

    /**
     * With no cached video it shows a loading dialog and starts a retry task instead of showing an
     * ad right away.
     */
    public void showVideoAd(Activity activity) {
        if (!getInstance().hasVideoAd()) {
            showAfterCallLoadingDialog(activity);
        } else {
            showRewardAd(activity, true);
        }
    }

    /**
     * Fetches with adType 1 and orientation 3, which selects videoPlatforms and queues a video
     * cache refresh. A show sequence of 0 shows through AdShower, 1 requests an encourage ad for
     * the chosen platform, and any other value shows nothing.
     */
    public void showRewardAd(Activity activity, boolean reward) {
        InfocCmFreecallsAd.reportFull(InfocCmFreecallsAd.Source.VideoNeedShow, InfocCmFreecallsAd.Action.Default, InfocCmFreecallsAd.PageView.DefaultPage, InfocCmFreecallsAd.GuideType.Default, InfocCmFreecallsAd.ShowStatus.Default);
        currentAdMeta = fetchAdMeta(1, 3);
        if (currentAdMeta == null) {
            ToastUtil.showShort(activity, 2131231896);
            return;
        }

        if (RewardConfig.getVideoShowSequence() == 0) {
            showLuckyRewardAd(activity, reward);
        } else if (RewardConfig.getVideoShowSequence() == 1) {
            EncourageAdHelper.getInstance().requestEncourageAd(activity, currentAdMeta.getCurrentAdPlatformStr());
        }
    }

    /**
     * Relies on currentAdMeta from an earlier fetch and returns at once when it is null.
     */
    public void showLuckyRewardAd(Activity activity, final boolean reward) {
        if (currentAdMeta == null) {
            return;
        }

        currentAdMeta.setIsLuckyReward(reward);

        AdShower.getInstance().showAd(activity, null);
    }

    /**
     * 选择类型的广告平台
     */
    private void selectPlatformsByType(int type) {
        // Types 2 and 3 also queue a cache refresh on the main looper; the refresh does not run
        // inside this call, so this request still sees the current cache. Any other type leaves
        // the working list empty.
        List<InitAdPlatform> initAdPlatforms = new ArrayList<InitAdPlatform>();
        if (type == 1) {
            initAdPlatforms = typeOnePlatforms;
        } else if (type == 2) {
            initAdPlatforms = typeTwoPlatforms;
            updateTypeTwoCache();
        } else if (type == 3) {
            initAdPlatforms = videoPlatforms;
            updateVideoCache();
        } else if (type == 4) {
            initAdPlatforms = fullScreenPlatforms;
        }

        // Elements are copied rather than the list aliased, so removals from currentPlatforms
        // leave the type lists intact.
        currentPlatforms.clear();
        for (int index = 0; index < initAdPlatforms.size(); index++) {
            currentPlatforms.add(initAdPlatforms.get(index));
        }
    }

    /**
     * 判断是否有类型2的广告
     */
    public boolean hasTypeTwoAd(int adSourceType) {
        // Returns true at the first type-two platform that reports availability for this source
        // type; an empty list gives false.
        for (InitAdPlatform initAdPlatform : typeTwoPlatforms) {
            if (initAdPlatform.getAdPlatform().isAvailable(adSourceType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有类型1的广告
     */
    public boolean hasTypeOneAd(int adSourceType) {
        for (InitAdPlatform initAdPlatform : typeOnePlatforms) {
            if (initAdPlatform.getAdPlatform().isAvailable(adSourceType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有视频缓存
     */
    public boolean hasVideoAd() {
        // Availability is always checked with source type 1.
        for (InitAdPlatform initAdPlatform : videoPlatforms) {
            if (initAdPlatform.getAdPlatform().isAvailable(1)) {
                return true;
            }
        }
        return false;
    }

    public void showAd(Activity activity, int adType, int orientation, boolean reward) {
        showAdWithCallback(activity, adType, orientation, reward, null);
    }

    /**
     * A null activity, or no platform to show, calls onClose on a non-null listener right away, so
     * the caller is told nothing was shown; the no-ad path also sends a failure report.
     */
    public void showAdWithCallback(Activity activity, int adType, int orientation, boolean reward, AdStateListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onClose();
            }
            return;
        }

        currentAdMeta = fetchAdMeta(adType, orientation);
        if (currentAdMeta != null) {
            currentAdMeta.setIsLuckyReward(reward);
            AdShower.getInstance().showAd(activity, listener);
        } else {
            if (listener != null) {
                listener.onClose();
            }

            TextoneGoAdReport.getInstance().report((byte) 4, (byte) 3);
        }
    }

    /**
     * orientation picks the platform list; adType is what the availability and status checks
     * receive.
     */
    public AdMeta fetchAdMeta(int adType, int orientation) {
        selectPlatformsByType(orientation);
        return loadAdMeta(adType, orientation);
    }

    /**
     * Type-one platforms with adType 1.
     */
    public AdMeta fetchDefaultAdMeta() {
        return fetchAdMeta(1, 1);
    }

    /**
     * 获取当前的展示广告
     */
    public AdMeta loadAdMeta(int adType, int orientation) {
        // Promotion runs before index 0 is read because the head platform is the one that gets
        // used.
        promoteBestPlatform(adType, orientation);

        if (currentPlatforms == null || currentPlatforms.isEmpty()) {
            currentAdMeta = null;
            return currentAdMeta;
        }

        // Builds the meta for the head platform, then validates it through retryAd with a fresh
        // retry budget; retryAd may replace currentAdMeta or set it to null.
        int currentAdPlatformId = currentPlatforms.get(0).getAdPlatformId();

        loadAdMetaForPlatform(currentAdPlatformId, adType);

        retryCount = 0;
        retryAd(currentAdPlatformId, adType, orientation, false);

        return currentAdMeta;
    }

    // 将档次最高的平台，移动到列表的队首
    private void promoteBestPlatform(int adType, int orientation) {
        if (currentPlatforms == null || currentPlatforms.size() == 0) {
            return;
        }

        // Unavailable platforms count as level 0 and only a strictly higher level wins, so ties
        // keep the earliest: levels [0, 2, 2] pick index 1. If no platform has a positive level,
        // the order is left untouched.
        int level;
        int mostLevel = 0;
        int mostIndex = 0;
        InitAdPlatform topPlatform = null;

        for (int i = 0; i < currentPlatforms.size(); i++) {
            InitAdPlatform adPlatform = currentPlatforms.get(i);
            if (adPlatform.getAdPlatform().isAvailable(adType)) {
                level = adPlatform.getAdPlatform().getTopLevel();
            } else {
                level = 0;
            }

            if (mostLevel < level) {
                mostLevel = level;
                topPlatform = adPlatform;
                mostIndex = i;
            }
        }

        if (topPlatform == null || currentPlatforms.get(mostIndex).getAdPlatformId() != topPlatform.getAdPlatformId()) {
            return;
        }

        // Moves the winner to the head and shifts the ones before it back by one: [A, B, C] with C
        // best becomes [C, A, B].
        currentPlatforms.remove(mostIndex);
        currentPlatforms.add(0, topPlatform);
    }

    private void loadAdMetaForPlatform(int adPlatformId, int adType) {
        currentAdMeta = AdMetaFactory.createAdMeta(adPlatformId, adType);
    }

    /**
     * 获取广告源, 并检测缓存
     */
    private void retryAd(int currentAdPlatformId, int adType, int orientation, boolean requestAds) {
        // Each call spends one of maxRetry attempts, nested fallback calls included. Once they run
        // out, the counter resets, a failure is reported, and orientation 1 also shows a short
        // toast.
        if (retryCount < maxRetry) {
            retryCount++;
            if (currentAdMeta != null) {
                // Only fallback attempts refill the meta for the new platform; the first attempt
                // uses the meta that loadAdMeta just built.
                if (requestAds) {
                    AdMetaFactory.fillAdMeta(currentAdMeta, currentAdPlatformId);
                }

                // A meta whose platform id resolves to no platform is dropped.
                if (AdPlatformUtil.getPlatform(currentAdMeta.getCurrentAdPlatformId()) == null) {
                    currentAdMeta = null;
                    return;
                }

                int result = handleAdPlatformResult(currentAdMeta.getCurrentAdPlatformId(), adType, orientation);

                // Any status other than 1 clears the meta, so a non-null result means the last
                // platform checked reported status 1.
                if (result != 1) {
                    currentAdMeta = null;
                    return;
                }
            }
        } else {
            retryCount = 0;
            reportAdFailure(currentAdPlatformId);

            if (orientation == 1) {
                ToastUtil.showShort(appContext, 2131231896);
            }
        }
    }

    /**
     * Returns 2 when the id maps to no platform. Status 1 attaches the platform's cache, 5 falls
     * back to the next platform in currentPlatforms, 3 and 4 show a toast only for adType 1, and
     * any other status is returned unchanged.
     */
    private int handleAdPlatformResult(int adPlatformId, int adType, int orientation) {
        AdPlatform adPlatform = AdPlatformUtil.getPlatform(adPlatformId);
        int status = 2;

        if (adPlatform == null) {
            return status;
        }

        status = adPlatform.getStatus(adType);
        lastAdResult = status;

        switch (status) {
            case 1:
                refreshCacheData();
                break;
            case 5:
                // findNextPlatform gives -1 when the id is last or absent; a result equal to the
                // current id is also skipped, which keeps the nested retry off the same platform.
                int adPlatfromId = findNextPlatform(adPlatformId);
                if (adPlatfromId != -1 && adPlatformId != adPlatfromId) {
                    retryAd(adPlatfromId, adType, orientation, true);
                    // the nested attempt updates lastAdResult
                    return lastAdResult;
                }

                // With no other platform to try, only adType 1 reports a failure, and only
                // orientation 1 also shows a toast.
                if (adType == 1) {
                    reportAdFailure(adPlatformId);
                    if (orientation == 1) {
                        ToastUtil.showShort(appContext, 2131231896);
                    }
                }
                break;
            case 3:
                if (adType == 1) {
                    ToastUtil.showShort(appContext, 2131231637);
                }
                break;
            case 4:
                if (adType == 1) {
                    ToastUtil.showShort(appContext, 2131231974);
                }
                break;
        }
        return status;
    }

    private void reportAdFailure(int adPlatformId) {
        GetCreditReport.reportPageShowClick((byte) 2, (byte) 5);
    }

    /**
     * Returns the id that follows the first entry matching curPlatformId, or -1 when it is absent
     * or last: ids [7, 9, 4] with 9 give 4. If the following entry has the same id, the matching
     * entry is removed before that id is returned.
     */
    private int findNextPlatform(int curPlatformId) {
        for (int i = 0; i < currentPlatforms.size() - 1; i++) {
            if (i >= currentPlatforms.size() - 1) {
                return -1;
            }

            if (currentPlatforms.get(i).getAdPlatformId() != curPlatformId) {
                continue;
            }

            int nextPlatformId = currentPlatforms.get(i + 1).getAdPlatformId();

            if (nextPlatformId == curPlatformId) {
                currentPlatforms.remove(i);
            }
            return nextPlatformId;

        }
        return -1;
    }

    /**
     * Attaches the chosen platform's cache to currentAdMeta; a null cache drops the meta and shows
     * a toast, so status 1 without a cache still leaves nothing to show.
     */
    private void refreshCacheData() {
        if (currentAdMeta != null) {
            AdPlatform adPlatform = AdPlatformUtil.getPlatform(currentAdMeta.getCurrentAdPlatformId());
            if (adPlatform != null) {
                AdCacheData adCacheData = adPlatform.getCache();
                if (adCacheData != null) {
                    currentAdMeta.setAdCacheData(adCacheData);
                } else {
                    currentAdMeta = null;
                    ToastUtil.showShort(appContext, 2131231896);
                }
            }
        }
    }

    /**
     * Does nothing before initAndShowPlatforms has registered any platform; otherwise it queues an
     * update task with start index 0.
     */
    public void updateAllAdCache() {
        SdkLog.debug("devuser", "updateAllAdCache");
        if (allPlatforms == null || allPlatforms.size() == 0) {
            SdkLog.debug("devuser", "updateAllAdCache return");
            return;
        }

        mainHandler.post(new UpdateCacheTask(0));
    }

    /**
     * Each cache-update method queues its own task type with start index 0 and returns early for
     * an empty list.
     */
    public void updateTypeTwoCache() {
        if (typeTwoPlatforms == null || typeTwoPlatforms.size() == 0) {
            return;
        }

        mainHandler.post(new LoadPlatformTask(0));

    }

    /**
     * Preloads only the head of the type-one list, not every type-one platform.
     */
    public void loadTypeOneAd() {

        if (typeOnePlatforms == null || typeOnePlatforms.size() == 0) {
            return;
        }

        typeOnePlatforms.get(0).getAdPlatform().preload();
    }

    public void updateVideoCache() {
        if (videoPlatforms == null || videoPlatforms.size() == 0) {
            return;
        }
        mainHandler.post(new InitPlatformTask(0));

    }

    /**
     * Calls preload on the splash platform when one exists.
     */
    public void closeCurrentAd() {
        if (AdPlatformUtil.getSplashPlatform() != null) {
            AdPlatformUtil.getSplashPlatform().preload();
        }
    }

    public void updateFullScreenCache() {
        if (fullScreenPlatforms == null || fullScreenPlatforms.size() == 0) {
            return;
        }
        mainHandler.post(new WarmPlatformTask(0));

    }

    public AdMeta getCurrentAdMeta() {
        return currentAdMeta;
    }

    public void clearCurrentAdMeta() {
        currentAdMeta = null;
    }

    /**
     * Lazily defaults to DefaultSource, so reports never receive a null source.
     */
    public InfocCmFreecallsAd.Source getSource() {
        if (source == null) {
            source = InfocCmFreecallsAd.Source.DefaultSource;
        }
        return source;
    }

    /**
     * Dismissing the old dialog fires its listener, which cancels the previous retry task while
     * the field still holds it, before a new task is created. Dismissing the new dialog cancels
     * the new task and nulls the field, so a later dismiss does nothing more.
     */
    public void showVideoLoadingDialog(Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        getInstance().loadTypeOneAd();

        dialog = new LoadingDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (rewardAdView != null) {
                    dismissVideoDialog();
                }
            }
        });
        dialog.show();
        rewardAdView = new AdRetryTask(activity);
        rewardAdView.start();
    }

    /**
     * Same flow as showVideoLoadingDialog, but it queues a video cache refresh and runs a
     * RewardAdRetryTask held in afterCallAdView.
     */
    public void showAfterCallLoadingDialog(Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        getInstance().updateVideoCache();

        dialog = new LoadingDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (afterCallAdView != null) {
                    dismissAfterCallDialog();
                }
            }
        });
        dialog.show();
        afterCallAdView = new RewardAdRetryTask(activity);
        afterCallAdView.start();
    }

    public void dismissVideoDialog() {
        if (rewardAdView != null) {
            rewardAdView.cancel();
            rewardAdView = null;
        }
    }

    public void dismissAfterCallDialog() {
        if (afterCallAdView != null) {
            afterCallAdView.cancel();
            afterCallAdView = null;
        }
    }

    /**
     * Closing the dialog fires its dismiss listener, which cancels whichever retry task is still
     * held.
     */
    public void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * After-call and recharge-entry sources give 1, the sign page gives 2, recharge page and
     * notification give 3, and any other source gives 0.
     */
    public byte getSourceCode() {
        byte sourceCode = 0;
        switch (AdManager.getInstance().getSource()) {
            case EnterRechargePage:
            case AfterCallNetworkBusy:
            case AfterCallNotAnswer:
            case AfterCallNotEnoutgh:
            case AftreCallFinish:
                sourceCode = 1;
                break;
            case FromRechargePage:
            case FromNotify:
                sourceCode = 3;
                break;
            case FromSignPage:
                sourceCode = 2;
                break;
            default:
                break;
        }
        return sourceCode;
    }

    /**
     * Returns the live list, so changes made by callers affect later selections.
     */
    public List<InitAdPlatform> getVideoPlatforms() {
        return videoPlatforms;
    }

    public List<InitAdPlatform> getFullScreenPlatforms() {
        return fullScreenPlatforms;
    }

    public void setSource(InfocCmFreecallsAd.Source paramSource) {
        source = paramSource;
    }

    public List<InitAdPlatform> getAllPlatforms() {
        return allPlatforms;
    }

    public List<InitAdPlatform> getTypeTwoPlatforms() {
        return typeTwoPlatforms;
    }

    public InfocCmFreecallsAd.ShowStatus getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(InfocCmFreecallsAd.ShowStatus showStatus) {
        this.showStatus = showStatus;
    }
}
