/*
 * Contract the dispatcher drives. In TrackerEngineImpl, start must run before schedule, and the
 * three tracking methods record page leaves, page entries and named events.
 */
package com.lannevel.stat.boxtracker.engine;

import java.util.Map;

public interface TrackerEngine {
    /**
     * 载入本地数据并创建上传调度器
     */
    boolean start();

    /**
     * 启动定时上报
     */
    void schedule();

    /**
     * 上报缓存的数据
     */
    void report();

    void pagePause(Map parameters);

    void pageResume(String pageName, Map parameters);

    void onEvent(String eventKey, Map<String, String> parameters);



}
