/*
 * Turns ad lifecycle events into analytics events named by event prefix plus slot id, e.g.
 * "ad_click_" and "5040942242835423" become "ad_click_5040942242835423". Each report carries the
 * source, the per-request uuid, the unit id and the extra info, plus advertiser details read by
 * reflection along chains of private fields in the tt and gdt ad objects: package, app name and
 * link, and for some gdt types a title and a type code. When a helper finds nothing, the tt report
 * marks the package as "webview" and the gdt report leaves those keys out.
 */
package ad.tracking.report;

import com.appbox.baseutils.AppUtil;
import com.appbox.baseutils.LogUtil;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.tracking.Analytics;

public class AdTrackReporter {

    /**
     * Any exception while tracking is swallowed, so the ad request that follows always goes ahead.
     */
    public static void reportAdSlot(String slotId, String source) {
        try {
            Map<String, String> properties = new HashMap<>();
            properties.put("source", source);
            Analytics.track("ad_slot_"+slotId, properties);
        } catch (Exception ignore) {

        }
    }

    public static void reportTtEvent(String slotId, String eventType, Object ad, String uuid, String unitId, String extraInfo, String adInfo) {
        // Always passes load type 0, so load_type is never added on this path.
        reportTtEventWithLoadType(slotId,eventType, ad,uuid,unitId,extraInfo, adInfo,0);
    }

    private static void reportTtEventWithLoadType(String slotId, String eventType, Object ad, String uuid, String unitId, String extraInfo,String adInfo,int loadType) {

        // A null ad sends no event at all, whereas reportGdtEvent still sends one.
        if (ad == null) return;

        Map<String, String> properties = new HashMap<>();
        properties.put("source", "tt");
        properties.put("uuid", uuid);
        properties.put("unitId", unitId);
        properties.put("adx_extra_info", extraInfo);

        // Everything from here sits in one try, so the first exception stops adding keys but the
        // event below is still sent with those collected so far; e.g. a non-JSON adInfo keeps
        // tt_payload but drops game_id.
        try {
            String[] result = getTtPackageInfo(ad);
            if (result != null) {
                properties.put("tt_package", result[0]);
                properties.put("tt_name", result[1]);
                properties.put("tt_link", result[2]);
            } else {
                properties.put("tt_package", "webview");
            }

            // Both keys cast to TTRewardVideoAd; tt_isApp is "true" exactly when the interaction
            // type equals 4.
            properties.put("tt_type", String.valueOf(((TTRewardVideoAd)ad).getInteractionType()));
            properties.put("tt_isApp", String.valueOf(((TTRewardVideoAd)ad).getInteractionType() == 4));
            if(adInfo != null){
                properties.put("tt_payload",adInfo);
                // game_id becomes "0" when adInfo is JSON without that key.
                properties.put("game_id",String.valueOf(new JSONObject(adInfo).optInt("game_id",0)));
            }
            if (loadType == 1) {
                properties.put("load_type", String.valueOf(loadType));
            }

        } catch (Exception ignore) {

        }

        Analytics.track(eventType + slotId, properties);
    }

    /**
     * Follows a fixed chain of private fields: the first depends on the ad type ("c" on the
     * superclass for native, "b" for rewarded video, "c" for splash), then field "l" of that
     * object, then "c", "b" and "a", which fill package, name and link in that order. Returns null
     * for other types, for a null object along the chain or for a missing field read before the
     * array is created; a missing field after that returns the partly filled array.
     */
    public static String[] getTtPackageInfo(Object ad) {
        String[] result = null;
        if (ad != null) {
            try {
                Field innerField = null;
                if (ad instanceof TTNativeAd) {
                    innerField = ad.getClass().getSuperclass().getDeclaredField("c");
                } else if (ad instanceof TTRewardVideoAd) {
                    innerField = ad.getClass().getDeclaredField("b");
                } else if (ad instanceof TTSplashAd) {
                    innerField = ad.getClass().getDeclaredField("c");
                } else {
                    return null;
                }
                // The fields are private, so each one is made accessible before it is read.
                innerField.setAccessible(true);
                Object innerObject = innerField.get(ad);

                if (innerObject != null) {
                    Field appInfoField = innerObject.getClass().getDeclaredField("l");
                    appInfoField.setAccessible(true);
                    Object appInfoObject = appInfoField.get(innerObject);
                    if (appInfoObject != null) {
                        result = new String[3];
                        Field pkgField = appInfoObject.getClass().getDeclaredField("c");
                        pkgField.setAccessible(true);
                        String packageName = (String) pkgField.get(appInfoObject);
                        result[0] = packageName;

                        Field nameField = appInfoObject.getClass().getDeclaredField("b");
                        nameField.setAccessible(true);
                        String appName = (String) nameField.get(appInfoObject);
                        result[1] = appName;

                        Field linkField = appInfoObject.getClass().getDeclaredField("a");
                        linkField.setAccessible(true);
                        String pkgUrl = (String) linkField.get(appInfoObject);
                        result[2] = pkgUrl;
                    }

                }


            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Package and name are logged only when something was found.
        if (result != null) {
            LogUtil.log("tthjhhh", result[0] + "  " + result[1]);
        }

        return result;
    }


    /**
     * Unlike the tt report, a null ad still sends an event, just without any gdt_ keys.
     */
    public static void reportGdtEvent(String slotId, String eventType, Object ad, String uuid, String unitId, String extraInfo) {

        Map<String, String> properties = new HashMap<>();
        properties.put("source", "gdt");
        properties.put("uuid", uuid);
        properties.put("unitId", unitId);
        properties.put("adx_extra_info", extraInfo);

        String[] result = getGdtPackageInfo(ad);
        // getGdtPackageInfo only ever creates arrays of 3 or 5 entries, so this passes whenever
        // info was found.
        if (result != null && result.length >= 3) {
            properties.put("gdt_package", result[0]);
            properties.put("gdt_name", result[1]);
            properties.put("gdt_link", result[2]);
        }

        // Native ads take app flag, pattern type and title from public getters; other types get
        // them only from a 5-entry result, where gdt_isApp is whatever AppUtil.isAppInstalled
        // returns for the package.
        if (ad instanceof NativeUnifiedADData) {
            properties.put("gdt_isApp", String.valueOf(((NativeUnifiedADData) ad).isAppAd()));
            properties.put("gdt_mode", String.valueOf(((NativeUnifiedADData) ad).getAdPatternType()));
            // Title and description are joined with a space, e.g. "A" and "B" give "A B".
            properties.put("gdt_title", ((NativeUnifiedADData) ad).getTitle() + " " + ((NativeUnifiedADData) ad).getDesc());
        } else {
            if (result != null && result.length == 5) {
                properties.put("gdt_isApp", String.valueOf(AppUtil.isAppInstalled(result[0])));
                properties.put("gdt_title", result[3]);
                properties.put("gdt_type", result[4]);
            }
        }

        Analytics.track(eventType + slotId, properties);
    }

    /**
     * Reads the ad's JSON through a chain of private fields that differs by type. Native ads yield
     * 3 entries from the "ext" object; splash and rewarded video yield 5, adding the top-level
     * "txt" and "real_adtype" (0 when absent). Every exception is caught and printed, and whatever
     * array was assigned by then is returned; if "ext" is absent, optJSONObject gives null and an
     * array of nulls comes back.
     */
    public static String[] getGdtPackageInfo(Object ad) {

        String[] result = null;

        if (ad == null) return null;

        try {

            if (ad instanceof NativeUnifiedADData) {
                Field invokeField = ad.getClass().getDeclaredField("a");
                invokeField.setAccessible(true);
                Object invokeObject = invokeField.get(ad);

                if (invokeObject != null) {
                    Field ntField = invokeObject.getClass().getDeclaredField("c");
                    ntField.setAccessible(true);
                    Object ntObject = ntField.get(invokeObject);

                    if (ntObject != null) {
                        Field jsonField = ntObject.getClass().getDeclaredField("M");
                        jsonField.setAccessible(true);
                        JSONObject jsonObject = (JSONObject)jsonField.get(ntObject);
                        // Keys missing inside "ext" come back from optString as empty strings, not
                        // null.
                        JSONObject appInfo = jsonObject.optJSONObject("ext");
                        result = new String[3];
                        result[0] = appInfo.optString("pkg_name");
                        result[1] = appInfo.optString("appname");
                        result[2] = appInfo.optString("pkgurl");
                    }
                }
            } else if (ad instanceof SplashAD) {
                Field invokeField = ad.getClass().getDeclaredField("a");
                invokeField.setAccessible(true);
                Object invokeObject = invokeField.get(ad);

                if (invokeObject != null) {
                    Field ntField = invokeObject.getClass().getDeclaredField("f");
                    ntField.setAccessible(true);
                    Object ntObject = ntField.get(invokeObject);

                    if (ntObject != null) {
                        // For splash the JSON field is declared on the superclass of the inner
                        // object, not on its own class.
                        Field jsonField = ntObject.getClass().getSuperclass().getDeclaredField("B");
                        jsonField.setAccessible(true);
                        JSONObject jsonObject = (JSONObject)jsonField.get(ntObject);
                        JSONObject appInfo = jsonObject.optJSONObject("ext");
                        result = new String[5];
                        result[0] = appInfo.optString("packagename");
                        result[1] = appInfo.optString("appname");
                        result[2] = appInfo.optString("pkgurl");
                        result[3] = jsonObject.optString("txt");
                        result[4] = String.valueOf(jsonObject.optInt("real_adtype"));
                    }
                }
            } else if (ad instanceof RewardVideoAD) {
                // Rewarded video goes one level less deep than native and splash: field "c", then
                // its field "f", already holds the JSON.
                Field invokeField = ad.getClass().getDeclaredField("c");
                invokeField.setAccessible(true);
                Object invokeObject = invokeField.get(ad);
                if (invokeObject != null) {
                    Field jsonField = invokeObject.getClass().getDeclaredField("f");
                    jsonField.setAccessible(true);
                    JSONObject jsonObject = (JSONObject)jsonField.get(invokeObject);
                    JSONObject appInfo = jsonObject.optJSONObject("ext");
                    result = new String[5];
                    result[0] = appInfo.optString("packagename");
                    result[1] = appInfo.optString("appname");
                    result[2] = appInfo.optString("pkgurl");
                    result[3] = jsonObject.optString("txt");
                    result[4] = String.valueOf(jsonObject.optInt("real_adtype"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // result[0] and result[1] are logged even when they are null or empty.
        if (result != null) {
            LogUtil.log("AdBoxTracker", result[0] + "  " + result[1]);
        }

        return result;
    }
}
