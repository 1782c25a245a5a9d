/*
 * Single entry point for rewarded video: initSdks sets up both ad networks, and showRewardVideo
 * picks one by the source string, reports and logs the slot, then hands the caller's
 * RewardCallback to that network's helper. Any source other than "gdt", null included, goes to the
 * tt helper. initSdks must run before any tt request, because the tt helper's ad loader is only
 * created there.
 */
package ad.reward;

import android.app.Activity;

import com.appbox.baseutils.LogUtil;

import java.util.Objects;

import ad.tracking.report.AdTrackReporter;

/**
 * 管理类，可以直接调用该类加载广告sdk和展示对应平台的激励视频
 * @see GdtRewardHelper 广点通激励视频
 * @see TtRewardHelper 头条激励视频
 */
public class AdManager {

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void initSdks() {
        GdtRewardHelper.init();
        TtRewardHelper.initTtSdk();
    }


    /**
     * Orientation, callback, activity and adInfo pass through unchanged, while extraInfo is always
     * null here, so adx_extra_info is reported as null for requests started this way.
     */
    public void showRewardVideo(int orientation, RewardCallback callback, String mannerBoxSource, Activity context, String adInfo) {
        if(Objects.equals(mannerBoxSource,"gdt")){
            AdTrackReporter.reportAdSlot(GdtRewardHelper.posId, "gdt");
            LogUtil.log("AdManager", "Reward Video Ad(gdt, slotId = " + GdtRewardHelper.posId);
            GdtRewardHelper.loadAd(orientation, callback,context,null,adInfo);
        }else{
            AdTrackReporter.reportAdSlot(TtRewardHelper.ttRewardAdSlotId, "tt");
            LogUtil.log("AdManager", "Reward Video Ad(tt, slotId = " + TtRewardHelper.ttRewardAdSlotId);
            TtRewardHelper.loadAd(orientation, callback,context,null, adInfo);
        }

    }

    /**
     * The same adInfo string given to showRewardVideo comes back in every method.
     */
    public interface RewardCallback {
        void onReward(String adInfo);
        void onLoad(String adInfo); //广告加载完成
        void onError(String adInfo); //拉广告失败
        void onClose(String adInfo);//广告关闭
    }
}
