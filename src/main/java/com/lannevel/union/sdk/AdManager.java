/*
 * Routes requests for draw-video, feed, reward-video and splash ads to per-network helpers, using
 * the ad source the ADX manager picks for each slot id and logging that choice through
 * UnionAdTracker. Slots flagged Liquid-only skip source selection and tracking and go straight to
 * LiquidHelper. Feed and draw-video ads also have cache-backed entry points built on static
 * per-slot queues: a call takes ads from the queue and, when the queue runs low, starts a fetch
 * aimed at that queue. The routing code mutates the passed UnionAdSlot, setting its unit id, app
 * id or ad count before dispatch.
 */
package com.lannevel.union.sdk;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.backup.BackupListener;
import com.lannevel.union.sdk.backup.FeedAdBackup;
import com.lannevel.union.sdk.backup.RewardVideoAdBackup;
import com.lannevel.union.sdk.helper.GDTHelper;
import com.lannevel.union.sdk.helper.LiquidHelper;
import com.lannevel.union.sdk.helper.SSPHelper;
import com.lannevel.union.sdk.helper.TTHelper;
import com.lannevel.union.sdk.helper.YomobHelper;
import com.lannevel.union.sdk.model.UnionSplashAdImpl;
import com.lannevel.union.sdk.tracker.UnionAdTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager implements UnionAdManager {
    /**
     * Static queues of prefetched ads keyed by slot id, shared by every call; loadFeedAd and
     * loadDrawVideoAd create an empty list for a slot on first use.
     */
    private static Map<Long, List<UnionFeedAd>> cacheFeedAd = new ConcurrentHashMap<>();
    private static Map<Long, List<UnionDrawVideoAd>> cacheDrawVideoAd = new ConcurrentHashMap<>();

    /**
     * ads is the list handed to the helpers: the slot's queue when called from loadDrawVideoAd, or
     * null from loadDrawVideoAdAsync.
     */
    private void fetchDrawVideoAd(final UnionAdSlot adSlot, final List<UnionDrawVideoAd> ads, final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (adSlot == null) {
            Log.e("UAD_LOG", "视频流广告请求配置为空");
            if (listener != null) listener.onError(-1, "视频流广告请求配置为空");
            return;
        }
        // Liquid-only slots bypass source selection and tracking and get no backup listener.
        if (adSlot.isUseLiquidOnly()) {
            LiquidHelper.fetchDrawVideoAd(adSlot, ads, listener, null);
            return;
        }
        String adType = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        UnionAdTracker.slot(adSlot, adType);

        if ("adx".equalsIgnoreCase(adType)) {
            // When the ADX request falls back through onBackup, the slot is switched to the TT
            // unit id with a count of one and TTHelper is called with the supplied adxKey; the
            // other callbacks do nothing and isCallError reports false.
            LiquidHelper.fetchDrawVideoAd(adSlot, ads, listener, new BackupListener() {
                @Override
                public void onAdxBackup(String adxKey) {

                }

                @Override
                public void onBackup(String adType, String adxKey) {
                    adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                    adSlot.setAdCount(1);
                    TTHelper.fetchDrawVideoAd(adSlot, ads, listener, adxKey);
                }

                @Override
                public void setAdxBackupSdkList(List<String> sdkList, UnionRewardVideoAd ad) {

                }

                @Override
                public void onBackupList(String adxKey) {

                }

                @Override
                public boolean isCallError() {
                    return false;
                }
            });
        } else {
            // Any source other than adx goes to TT with an empty adxKey.
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TTHelper.fetchDrawVideoAd(adSlot, ads, listener, "");
        }
    }

    /**
     * The JVM initialises Holder once, on first access from get(), so all callers share one
     * AdManager.
     */
    private static class Holder {
        private static AdManager instance = new AdManager();
    }

    public static AdManager get() {
        return Holder.instance;
    }

    @Override
    public void loadDrawVideoAd(UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        if (adSlot == null) {
            Log.e("UAD_LOG", "视频流广告请求配置为空 ");
            if (listener != null)
                listener.onError(-1, "视频流广告请求配置为空 ");
            return;
        }
        if (!cacheDrawVideoAd.containsKey(adSlot.getSlotId())) {
            cacheDrawVideoAd.put(adSlot.getSlotId(), new ArrayList<UnionDrawVideoAd>());
        }

        List<UnionDrawVideoAd> adList = new ArrayList<>();
        if (cacheDrawVideoAd.containsKey(adSlot.getSlotId())) {
            List<UnionDrawVideoAd> cacheList = cacheDrawVideoAd.get(adSlot.getSlotId());
            if (cacheList != null && cacheList.size() > 0) {
                if (listener != null) {
                    // Serves at most adCount ads from the queue head: with 5 cached and adCount 3,
                    // three are removed and two stay; with 2 cached, both are removed. Without a
                    // listener nothing is removed.
                    int size = cacheList.size() > adSlot.getAdCount() ? adSlot.getAdCount() : cacheList.size();
                    for (int i = 0; i < size; i++) {
                        adList.add(cacheList.remove(0));
                    }
                    listener.onLoad(adList);
                }
            }
            // Refills whenever fewer than adCount remain, passing the queue itself and the same
            // listener, so a fetch can follow ads just served: 5 cached with adCount 3 leaves 2,
            // which still triggers a fetch.
            if (cacheList.size() < adSlot.getAdCount()) {
                fetchDrawVideoAd(adSlot, cacheList, listener);
            }
            // Only a call that served nothing gets onError; one that drains the queue gets onLoad.
            if (cacheList.size() == 0 && adList.isEmpty()) {
                if (listener != null) listener.onError(-1, "当前小视频广告缓存队列为空");
            }

        } else {
            if (listener != null) listener.onError(-1, "视频流广告请求配置为空 ");
        }
    }

    @Override
    public UnionFeedAd loadFeedAd(final UnionAdSlot adSlot) {
        if (adSlot == null) {
            Log.e("UAD_LOG", "信息流广告请求配置为空 ");
            return null;
        }

        if (!cacheFeedAd.containsKey(adSlot.getSlotId())) {
            cacheFeedAd.put(adSlot.getSlotId(), new ArrayList<UnionFeedAd>());
        }

        // Returns the queue head or null; the first call for a slot returns null, because its
        // queue was just created empty.
        UnionFeedAd unionFeedAd = null;
        if (cacheFeedAd.containsKey(adSlot.getSlotId())) {
            List<UnionFeedAd> cacheList = cacheFeedAd.get(adSlot.getSlotId());
            if (cacheList != null && cacheList.size() > 0) {
                unionFeedAd = cacheList.remove(0);
            }
            // When fewer than two ads remain after taking one, a fetch is started whose onLoad
            // appends its results to this queue, while its errors are only logged; a queue of 2
            // drops to 1 and triggers a refill.
            if (cacheList.size() < 2) {
                fetchFeedAd(adSlot, new UnionFeedAd.UnionFeedAdListener() {
                    @Override
                    public void onError(int errorCode, String message) {
                        Log.e("UAD_LOG", "缓存信息流广告失败 " + errorCode + " : " + message);
                    }

                    @Override
                    public void onLoad(List<UnionFeedAd> ads) {
                        if (cacheList != null) {
                            cacheList.addAll(ads);
                            Log.e("UAD_LOG", "缓存信息流广告成功 size = " + cacheList.size());
                        }
                    }
                });
            }
        }
        return unionFeedAd;
    }

    @Override
    public void loadFeedAdAsync(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener) {
        // Bypasses the cache; results go straight to the caller's listener.
        fetchFeedAd(adSlot, listener);
    }

    private void fetchFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener) {
        if (adSlot == null) {
            Log.e("UAD_LOG", "信息流广告请求配置为空 ");
            if (listener != null) listener.onError(-1, "信息流广告请求配置为空");
            return;
        }

        if (adSlot.isUseLiquidOnly()) {
            LiquidHelper.fetchFeedAd(adSlot, listener, null);
            return;
        }

        String adSource = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        UnionAdTracker.slot(adSlot, adSource);
        // One FeedAdBackup is built per request and given to the adx, gdt and ssp helpers; the TT
        // path gets none.
        FeedAdBackup backup = new FeedAdBackup(adSlot, listener);

        if ("adx".equalsIgnoreCase(adSource)) {
            // An adCount of 0 is replaced by the slot's configured fetch count before the ADX
            // request.
            if (adSlot.getAdCount() == 0) {
                adSlot.setAdCount(AdTool.getAdTool().getAdxManager().getFetchCount(adSlot.getSlotId()));
            }
            LiquidHelper.fetchFeedAd(adSlot, listener, backup);
        } else if ("gdt".equalsIgnoreCase(adSource)) {
            // GDT needs the app id as well as the unit id.
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GDTHelper.fetchFeedAd(adSlot, listener, backup, "");
        }else if ("ssp".equalsIgnoreCase(adSource)){
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            SSPHelper.fetchFeedAd(adSlot, listener, backup, "");
        } else {
            // Any unrecognised source, including tt, falls back to TT.
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TTHelper.fetchFeedAd(adSlot, listener, "");
        }
    }

    @Override
    public void loadRewardVideoAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
        if (adSlot == null) {
            Log.e("UAD_LOG", "激励视频广告请求配置为空 ");
            if (listener != null) listener.onError(-1, "激励视频广告请求配置为空");
            return;
        }

        if (adSlot.isUseLiquidOnly()) {
            LiquidHelper.fetchRewardAd(adSlot, listener, null);
            return;
        }

        String adSource = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        UnionAdTracker.slot(adSlot, adSource);
        // The backup also receives the chosen source.
        RewardVideoAdBackup backup = new RewardVideoAdBackup(adSlot, adSource, listener);

        if ("adx".equalsIgnoreCase(adSource)) {
            LiquidHelper.fetchRewardAd(adSlot, listener, backup);
        } else if ("gdt".equalsIgnoreCase(adSource)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GDTHelper.fetchRewardAd(adSlot, listener, backup,"");
        } else if ("ssp".equalsIgnoreCase(adSource)){
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            SSPHelper.fetchRewardVideoAd(adSlot,listener,backup,"");
        }else if (!"tt".equalsIgnoreCase(adSource)&&("smb".equalsIgnoreCase(adSource)||"ymb".equalsIgnoreCase(adSource) ||
                "mvt".equalsIgnoreCase(adSource) || "upy".equalsIgnoreCase(adSource))) {
            // These four sources share YomobHelper, with the unit id looked up under the source
            // name itself rather than a fixed network key.
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), adSource));
            YomobHelper.fetchRewardAd(adSlot,adSource, listener, backup,"");
        } else {
            // Anything else, including tt, goes to TT with the backup.
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TTHelper.fetchRewardAd(adSlot, listener, backup,"");
        }
    }

    @Override
    public void loadDrawVideoAdAsync(final UnionAdSlot adSlot, final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        // Passes null as the target list, so the draw-video queue is not involved.
        fetchDrawVideoAd(adSlot, null, listener);
    }

    @Override
    public void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, long timeoutMillis) {
        if (adSlot == null) {
            Log.e("UAD_LOG", "开屏广告请求配置为空");
            if (listener != null) listener.onError(-1, "开屏广告请求配置为空");
            return;
        }

        if (adSlot.isUseLiquidOnly()) {
            // Liquid-only splash requests take the timeout but no other network.
            LiquidHelper.fetchSplashAd(adSlot, listener, timeoutMillis);
            return;
        }

        String adType = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        UnionAdTracker.slot(adSlot, adType);
        // Only gdt uses a single network for splash.
        if ("gdt".equalsIgnoreCase(adType)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GDTHelper.fetchSplashAd(adSlot, listener, timeoutMillis);
        } else {
            // Otherwise Liquid and TT are both started with the same listener and timeout;
            // getAndSetRaced(0) is called before either starts, and the TT unit id is set only
            // after the Liquid call has been made.
            UnionSplashAdImpl.getAndSetRaced(0);
            LiquidHelper.fetchSplashAd(adSlot, listener,timeoutMillis);
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TTHelper.fetchSplashAd(adSlot,listener,timeoutMillis);
        }
    }
}
