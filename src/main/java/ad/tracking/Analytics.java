/*
 * Sends analytics events to BoxTracker and TCAgent, first writing the device id from GlobalConfig
 * into the property map. track sends a named event to both services; trackBox and trackBoxEvent
 * send a page resume and a page pause to BoxTracker only.
 */
package ad.tracking;

import c.l.e.GameApplication;

import com.appbox.baseutils.GlobalConfig;
import com.lannevel.stat.boxtracker.engine.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    /**
     * 通过第三方进行统计
     * @param name 事件名称
     * @param properties 参数
     */
    public static void track(String name, Map<String, String> properties){
        addDeviceId(properties);
        // Both services receive the same map, device_id included.
        BoxTracker.onEvent(name,properties);
        TCAgent.onEvent(GameApplication.getHostContext(), name, "", properties);
    }


    /**
     * 通过宝箱SDK进行统计
     * @param boxName 箱子名
     * @param properties 参数
     */
    public static void trackBox(String boxName, Map<String, String> properties){
        addDeviceId(properties);

        BoxTracker.onPageResume(boxName, properties);
    }

    /**
     * 退出箱子的时候调用
     * @param name 事件名称
     * @param properties 参数
     */
    public static void trackBoxEvent(String name, Map<String,String> properties){
        addDeviceId(properties);
        // Only the properties reach onPagePause; the name parameter is not passed on.
        BoxTracker.onPagePause(properties);
    }



    /**
     * Writes device_id into the caller's map, so that map must be mutable, and any device_id
     * already in it is overwritten.
     */
    private static void addDeviceId(Map<String,String> properties) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put("device_id", GlobalConfig.getInstance().getDeviceId());
    }

}
