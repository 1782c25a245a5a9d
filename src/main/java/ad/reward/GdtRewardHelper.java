/*
 * Loads and immediately shows a gdt rewarded video, reporting each lifecycle event to
 * AdTrackReporter under a per-request uuid and forwarding load, reward and close to the caller's
 * callback on the main thread. The ad object sits in a static field so the listener can reach it
 * for reporting and showing; it is cleared on close or error, and a later loadAd replaces it. A
 * load error does not reach the callback's onError: when a callback exists, the same request is
 * retried through the tt helper.
 */
package ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appbox.baseutils.LogUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.UUID;

import ad.tracking.report.AdTrackReporter;

public class GdtRewardHelper {

    public static String posId = "5040942242835423";
    public static String appId = "1101152570";

    /**
     * Shared by loadAd and its listener; null before the first load and again after a close or
     * error.
     */
    private static RewardVideoAD rewardVideoAd;

    /**
     * Nothing to prepare here, since appId and posId are passed to the ad object on every load.
     */
    public static void init() {
    }

    public static void loadAd(int orient,AdManager.RewardCallback callback, Activity context, String extraInfo, String adInfo) {

        rewardVideoAd = new RewardVideoAD(context,GdtRewardHelper.appId,GdtRewardHelper.posId, new RewardVideoADListener() {
            // Created once per listener, hence once per loadAd call, so every event of one request
            // carries the same uuid.
            private String uuid = UUID.randomUUID().toString();
            private String unitId = GdtRewardHelper.posId;

            @Override
            public void onADLoad() {
                AdTrackReporter.reportGdtEvent(GdtRewardHelper.posId, "ad_fill_", rewardVideoAd, uuid, unitId, extraInfo);

                // The field is static, so it is rechecked before the ad is shown right after the
                // fill report.
                if (rewardVideoAd != null) {

                    rewardVideoAd.showAD();
                }

                if (callback != null) {
                    // Posting to the main looper means the caller sees onLoad on the UI thread
                    // whatever thread the SDK calls from; the same is done for reward and close.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoad(adInfo);
                        }
                    });
                }
            }

            @Override
            public void onADShow() {
                AdTrackReporter.reportGdtEvent(GdtRewardHelper.posId, "ad_show_", rewardVideoAd, uuid, unitId, extraInfo);
            }

            @Override
            public void onADExpose() {
                AdTrackReporter.reportGdtEvent(GdtRewardHelper.posId, "ad_impress_", rewardVideoAd, uuid, unitId, extraInfo);
            }

            @Override
            public void onReward() {
                AdTrackReporter.reportGdtEvent(GdtRewardHelper.posId, "ad_reward_", rewardVideoAd, uuid, unitId, extraInfo);

                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReward(adInfo);
                        }
                    });
                }
            }

            @Override
            public void onADClick() {
                AdTrackReporter.reportGdtEvent(GdtRewardHelper.posId, "ad_click_", rewardVideoAd, uuid, unitId, extraInfo);
            }

            @Override
            public void onVideoComplete() {
                AdTrackReporter.reportGdtEvent(GdtRewardHelper.posId, "ad_complete_", rewardVideoAd, uuid, unitId, extraInfo);
            }

            @Override
            public void onADClose() {
                AdTrackReporter.reportGdtEvent(GdtRewardHelper.posId, "ad_close_", rewardVideoAd, uuid, unitId, extraInfo);

                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onClose(adInfo);
                        }
                    });
                }
                // Cleared after the close callback is posted; the posted Runnable holds only
                // callback and adInfo, not the ad.
                rewardVideoAd = null;
            }

            @Override
            public void onError(AdError adError) {
                LogUtil.log("GDTHelper", "GDT reward video ad error " + adError.getErrorCode() + " : " + adError.getErrorMsg());

                if (callback != null) {
                    // Falls back to the tt network with the same orientation, activity, extraInfo
                    // and adInfo; with a null callback neither a fallback nor an error is
                    // delivered.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TtRewardHelper.loadAd(orient, callback,context,extraInfo, adInfo);
                        }
                    });
                }
                rewardVideoAd = null;

            }

            @Override
            public void onVideoCached() {

            }

        });
        // Starts loading; showing, reporting and callbacks all happen later in the listener above.
        rewardVideoAd.loadAD();
    }
}
