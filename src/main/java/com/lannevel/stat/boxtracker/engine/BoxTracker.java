/*
 * Static entry point of the tracker. init sets up storage, creates and starts the dispatcher's
 * engine, then marks the tracker initialized. Page and event calls made before that go into three
 * per-kind buffers. The first such call after init forwards its own data to the engine, then
 * replays and discards everything buffered. All state is static and shared; the on* methods,
 * dispatchOrCache and the last step of init all lock on BoxTracker.class, so buffering and the
 * switch to initialized cannot interleave.
 */
package com.lannevel.stat.boxtracker.engine;

import android.content.Context;
import android.util.Log;

import com.lannevel.stat.boxtracker.constants.StaticsConfig;
import com.lannevel.stat.boxtracker.storage.db.LocalStorageInit;
import com.lannevel.stat.boxtracker.storage.db.StorageManager;
import com.lannevel.stat.boxtracker.storage.event.EventStore;
import com.lannevel.stat.boxtracker.util.DeviceIdProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BoxTracker {

    /**
     * 上传策略
     */
    public static enum UploadPolicy {
        UPLOAD_POLICY_REALTIME,
        /**
         * 只有在Wi-Fi环境下再启动上传
         */
        UPLOAD_POLICY_WIFI_ONLY,
        /**
         * 批量上传，在缓存数据达到一定数量后执行
         */
        UPLOAD_POLICY_BATCH,
        /**
         * 间隔型：
         */
        UPLOAD_POLICY_INTERVAL,
        /**
         * 开发阶段
         */
        UPLOAD_POLICY_DEVELOPMENT,

        /**
         * 初始化 sdk之后马上发送出去
         */
        UPLOAD_POLICY_WHILE_INITIALIZE;
    }

    /**
     * TrackerEngineImpl reads this directly: BATCH turns on count-triggered reports, and schedule
     * picks its interval from it. It defaults to INTERVAL, but no timer starts until
     * setUploadPolicy is called with INTERVAL after init.
     */
    protected static UploadPolicy uploadPolicy = UploadPolicy.UPLOAD_POLICY_INTERVAL;
    /**
     * Stays null until setCommonParams is called, and holds whatever map reference was passed in.
     */
    private static Map<String, String> commonParams;
    /**
     * Evaluated once when the class loads, so every read in a process returns the same id.
     */
    private static String sessionId = DeviceIdProvider.getId();

    public static String getSessionId() {
        return sessionId;
    }


    public static Map<String, String> getCommonParams() {
        return commonParams;
    }

    /**
     * Threshold for the BATCH policy: checkBatch reports once the stored count reaches 50. There
     * is no setter, so it stays 50.
     */
    private static int batchSize = 50;
    public static String packageName = "unknown";
    /**
     * Set only at the end of init, inside the same class lock that the on* methods take.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Buffers for calls made before init, one per call kind, keyed as described on
     * dispatchOrCache. Each is created on its first buffered call and reset to null after replay.
     */
    private static HashMap<String,Map<String,String>> pendingOnEvent;
    private static HashMap<String,Map<String,String>> pendingPageResume;
    private static HashMap<String,Map<String,String>> pendingPagePause;

    /**
     * Storage is initialized before the engine loads its buffer in start, and initialized is set
     * last. init replays nothing itself; entries buffered earlier are sent on the next on* call.
     */
    public static void init(Context context, ReportCallback callback, boolean isDebug) {
        packageName = context.getPackageName();
        LocalStorageInit.init(context);
        StorageManager.getInstance().init(context);
        TrackerDispatcher.getInstance().init(context, callback);
        TrackerDispatcher.getInstance().start();
        EventStore.init(context);
        StaticsConfig.DEBUG = isDebug;
        synchronized (BoxTracker.class) { initialized.set(true); }
    }


    public static int getBatchSize() {
        return batchSize;
    }

    /**
     * sdk init 之后发送数据的时机
     * @param policy
     */
    public static void setUploadPolicy(UploadPolicy policy) {
        if (policy == null) {
            throw new NullPointerException("policy cann't be null");
        }
        uploadPolicy = policy;
        // Only INTERVAL starts the timer here. Before init the dispatcher has no engine, so the
        // call does nothing. Switching to another policy later does not cancel a running timer.
        if (uploadPolicy == UploadPolicy.UPLOAD_POLICY_INTERVAL) {
            TrackerDispatcher.getInstance().scheduleFlush();
        }
    }


    public synchronized static void onPagePause(Map params) {

        // After init the event goes straight to the engine, and dispatchOrCache only replays
        // earlier buffered entries. Before init it only buffers. Synchronized with the end of
        // init, so a call is either dispatched or buffered.
        if (initialized.get() == true){
            TrackerDispatcher.getInstance().pagePause(params);
        }

        dispatchOrCache("pagePause","",params);
    }

    /**
     * 当页面调用resume 的时候，需要执行本地处理存储过多数据
     *
     * @param pageName
     * @param params
     */
    public synchronized static void onPageResume(String pageName, Map params) {
        if (initialized.get() ==true){
            TrackerDispatcher.getInstance().pageResume(pageName, params);
        }

        dispatchOrCache("pageResume",pageName,params);

    }

    /**
     * 请用request 将数据强行发送到后台，之前缓存的数据
     */
    public static void flush() {
        // Does nothing before init. Otherwise it queues one report task, which sends at most one
        // block.
        TrackerDispatcher.getInstance().report();
    }


    public synchronized static void onEvent(String eventKey, Map<String, String> params) {

        if (initialized.get()==true){
            // This runs before dispatchOrCache, so the first call after init reaches the engine
            // ahead of the calls buffered before it.
            TrackerDispatcher.getInstance().onEvent(eventKey, params);
        }

        dispatchOrCache("onEvent",eventKey,params);

    }

    /**
     * 外部传入参数，这里是静态参数
     *
     * @param params
     */
    public static void setCommonParams(Map<String, String> params) {
        BoxTracker.commonParams = params;
    }

    /**
     * 移除已经发送到后台的数据，
     * 在TrackerEngineImpl 上报任务的run方法中调用
     *
     * @param events
     */
    public static void removeReportedEvents(List<String> events) {
        // Deletes stored events by id after the engine's report task has passed their payload to
        // the callback.
        EventStore.removeEvents(events);
    }

    /**
     * Synchronized so that buffering and replay never interleave. Keys are "millis_n@eventKey",
     * where n is the map's size, so each buffered entry keeps its own key. HashMap replay order is
     * not call order.
     */
    private synchronized static void dispatchOrCache(String tag, String eventKey, Map<String, String> params){
        if (initialized.get() == false){
            Log.d("checkBoxTrackerIsInit" ,"isInit = false" +"  " + " tag=" + tag + "  ::" + "eventKey =" + eventKey + "  :::" + "parameters:" + "::" + params);
            if ("onEvent".equals(tag)){
                 if (pendingOnEvent == null ){
                     pendingOnEvent = new HashMap<>();
                 }

                // The size grows by one after each put. So two calls in the same millisecond with
                // key "login" get "t_0@login" and "t_1@login" and do not overwrite each other.
                String key = System.currentTimeMillis() + "_" + pendingOnEvent.size() + "@" + eventKey;
                pendingOnEvent.put(key,params);
            }else if ("pageResume".equals(tag)){
                if (pendingPageResume == null ){
                    pendingPageResume = new HashMap<>();
                }
                String key = System.currentTimeMillis() + "_" + pendingPageResume.size() + "@" + eventKey;
                pendingPageResume.put(key,params);
            }else if ("pagePause".equals(tag)){
                if (pendingPagePause == null ){
                    pendingPagePause = new HashMap<>();
                }

                // eventKey is always "" for pagePause, so these keys end in "@"; replay below
                // ignores the key.
                String key = System.currentTimeMillis() + "_" + pendingPagePause.size() + "@" + eventKey;
                pendingPagePause.put(key,params);
            }
        }else{
            // The kinds replay in a fixed order, onEvent, then pageResume, then pagePause, not
            // interleaved by call time.
            if (pendingOnEvent != null  && pendingOnEvent.size()>0){
                for (Map.Entry<String,Map<String,String>> entry :pendingOnEvent.entrySet()){
                    String key = entry.getKey();
                    // Split at the first '@' only: "123_0@a@b" yields "a@b", and "123_0@" yields "".
                    String[] keyArr = key.split("@", 2);
                    // Every key built above contains '@', so this holds for all buffered onEvent
                    // and pageResume entries.
                    if (keyArr.length>1){
                        TrackerDispatcher.getInstance().onEvent(keyArr[1], entry.getValue());
                        if (StaticsConfig.DEBUG){
                            Log.d("checkBoxTrackerIsInit" ,"tag = onEvent" + "   ::" + "eventKey = " + keyArr[1] + "  :::" + "parameters:::" + entry.getValue()+"  key=" + key);
                        }
                    }

                }
                // Cleared and nulled so later calls skip replay until something is buffered again.
                pendingOnEvent.clear();
                pendingOnEvent = null;
            }


            if (pendingPageResume != null  && pendingPageResume.size()>0){
                for (Map.Entry<String,Map<String,String>> entry :pendingPageResume.entrySet()){
                    String key = entry.getKey();
                    String[] keyArr = key.split("@", 2);
                    if (keyArr.length>1){
                        TrackerDispatcher.getInstance().pageResume(keyArr[1], entry.getValue());
                        if (StaticsConfig.DEBUG){
                            Log.d("checkBoxTrackerIsInit" ,"tag = pageResume" + "   ::" + "eventKey = " + keyArr[1] + "  :::" + "parameters:::" + entry.getValue()+"  key=" + key);
                        }
                    }

                }
                pendingPageResume.clear();
                pendingPageResume = null;
            }

            if (pendingPagePause != null  && pendingPagePause.size()>0){
                for (Map.Entry<String,Map<String,String>> entry :pendingPagePause.entrySet()){
                    String key = entry.getKey();
                    // Only the params are replayed, because pagePause carries no name.
                    TrackerDispatcher.getInstance().pagePause(entry.getValue());
                    if (StaticsConfig.DEBUG){
                        Log.d("checkBoxTrackerIsInit" ,"tag = pagePause" + "   ::" + "eventKey = " + key + "  :::" + "parameters:::" + entry.getValue()+"  key=" + key);
                    }
                }
                pendingPagePause.clear();
                pendingPagePause = null;
            }


        }
    }
}
