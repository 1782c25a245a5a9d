/*
 * Configures the tt ad SDK once and then serves rewarded video requests through it. initTtSdk
 * builds the SDK config, initializes it with the host context and keeps the manager and the native
 * loader in static fields; loadAd uses that loader, so initTtSdk must have run first. Each loadAd
 * builds an ad slot, and on load the listener reports fill and show, attaches interaction and
 * download listeners, then shows the video in the given activity. Unlike the gdt helper, callback
 * methods are called directly from the SDK listeners rather than posted to the main thread.
 */
package ad.reward;

import android.app.Activity;

import c.l.e.GameApplication;

import com.appbox.baseutils.LogUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.UUID;

import ad.tracking.report.AdTrackReporter;

public class TtRewardHelper {
    private static String logTag = "TTHelper";


    public static void initTtSdk() {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("5030625")
                .useTextureView(false) //使用TextureView控件播放视频
                .appName("欢乐宝箱")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
        // The host application context is used for both SDK init and the native loader, not the
        // activity later passed to loadAd.
        TTAdSdk.init(GameApplication.getHostContext(), config);
        adManager = TTAdSdk.getAdManager();
        // adNative is set only when a manager is returned, and loadAd requires it to be set.
        if (adManager != null) {
            adNative = adManager.createAdNative(GameApplication.getHostContext());
        }
    }

    /**
     * Used both as the request code id and as the suffix of every tracked event name, e.g.
     * "ad_fill_" plus this id gives "ad_fill_930625907".
     */
    public static final String ttRewardAdSlotId = "930625907";


    /**
     * Both are written only by initTtSdk and read by loadAd.
     */
    private static TTAdManager adManager;
    private static TTAdNative adNative;

    /**
     * Only orient comes from the caller; ad count, image size, reward name and amount, user id and
     * media extra are fixed for every request. extraInfo is used only in reports, while adInfo is
     * passed to every callback and reported as the payload.
     */
    public static void loadAd(int orient, AdManager.RewardCallback callback, Activity context, String extraInfo, String adInfo) {

        //创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttRewardAdSlotId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(orient)//期望视频的播放方向
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // One uuid per loadAd call, shared by every event reported for that ad.
            private String uuid = UUID.randomUUID().toString();
            private String slotId = ttRewardAdSlotId;

            @Override
            public void onError(int code, String message) {

                // Unlike the gdt path, a load error goes straight to the callback with no further
                // retry, so after a gdt failure the caller's onError comes from here.
                if (callback != null) {
                    callback.onError(adInfo);
                }
                LogUtil.log(logTag, "TT error when loading reward video ad " + code + " : " + message);

            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // onLoad reaches the caller before any reporting, before the listeners are
                // attached and before the video is shown.
                if (callback != null) {
                    callback.onLoad(adInfo);
                }

                // Fill and show are both reported as soon as the ad loads, while the impression
                // comes later from onAdShow.
                AdTrackReporter.reportTtEvent(ttRewardAdSlotId, "ad_fill_", ad, uuid, slotId, extraInfo, adInfo);
                AdTrackReporter.reportTtEvent(ttRewardAdSlotId, "ad_show_", ad, uuid, slotId, extraInfo, adInfo);
                // Attached before showRewardVideoAd at the end of this method, so the listener is
                // in place when playback starts.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.log(logTag, "rewardVideoAd show");
                        AdTrackReporter.reportTtEvent(ttRewardAdSlotId, "ad_impress_", ad, uuid, slotId, extraInfo, adInfo);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.log(logTag, "rewardVideoAd click");
                        AdTrackReporter.reportTtEvent(ttRewardAdSlotId, "ad_click_", ad, uuid, slotId, extraInfo, adInfo);
                    }

                    @Override
                    public void onAdClose() {
                        // The caller's onClose runs before the close is logged and reported.
                        if (callback != null) {
                            callback.onClose(adInfo);
                        }
                        LogUtil.log(logTag, "rewardVideoAd close");
                        AdTrackReporter.reportTtEvent(ttRewardAdSlotId, "ad_close_", ad, uuid, slotId, extraInfo, adInfo);
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.log(logTag, "rewardVideoAd complete");
                        AdTrackReporter.reportTtEvent(ttRewardAdSlotId, "ad_complete_", ad, uuid, slotId, extraInfo, adInfo);
                    }

                    // A playback error is only logged; the callback receives neither onError nor
                    // onClose from here.
                    @Override
                    public void onVideoError() {
                        LogUtil.log(logTag, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                        // onReward fires only for a verified reward; the flag is also logged and
                        // reported.
                        if (callback != null && rewardVerify) {
                            callback.onReward(adInfo);
                        }

                        LogUtil.log(logTag, "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // The reward summary replaces adInfo as payload, e.g. name "金币", amount 3
                        // and true give "金币:3:true"; the reporter then fails to parse it as JSON,
                        // so this event carries tt_payload but no game_id.
                        String rewardInfo = rewardName + ":" + rewardAmount + ":" + rewardVerify;
                        AdTrackReporter.reportTtEvent(ttRewardAdSlotId, "ad_reward_", ad, uuid, slotId, extraInfo, rewardInfo);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                // Every download callback is empty, so download progress is neither reported nor
                // passed to the caller.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                // Shown in the caller's activity as soon as it loads, without waiting for
                // onRewardVideoCached.
                ad.showRewardVideoAd(context);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

}
