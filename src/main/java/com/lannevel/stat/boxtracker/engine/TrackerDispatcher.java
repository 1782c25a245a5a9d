/*
 * Singleton that forwards tracking and report calls to a single TrackerEngine, which init creates
 * as a TrackerEngineImpl. Until init runs, every method except start drops its call, because each
 * checks for a null engine.
 */
package com.lannevel.stat.boxtracker.engine;

import android.content.Context;

import java.util.Map;

/**
 * 接受业务线程上报上来的数据，交给TrackerEngine 处理
 */
class TrackerDispatcher {
    private TrackerEngine engine;

    public static TrackerDispatcher getInstance() {
        return DispatcherHolder.instance;
    }

    /**
     * The holder class loads on the first getInstance call, which gives lazy, thread-safe creation
     * of the single instance.
     */
    private static final class DispatcherHolder {
        private static final TrackerDispatcher instance = new TrackerDispatcher();
    }

    /**
     * BoxTracker.init 对应的参数 1,对应context 2, 对应ReportCallback对象
     *
     * @param context
     * @param callback
     */
    protected void init(Context context, ReportCallback callback) {
        // Each call replaces the engine with a new one.
        engine = new TrackerEngineImpl(context, callback);
    }

    /**
     * 构造好TrackerEngineImpl 对象之后，直接调用start方法
     */
    protected void start() {
        // There is no null check, so calling start before init throws NullPointerException.
        engine.start();
    }


    /**
     * 将数据上报到server端
     */
    protected void report() {
        if (engine != null) {
            engine.report();
        }

    }

    /**
     * 上传策略设置为 UPLOAD_POLICY_INTERVAL(间隔式) 时调用，启动定时上报
     */
    protected void scheduleFlush() {
        if (engine != null) {
            engine.schedule();
        }
    }

    protected void pagePause(Map parameters) {

            if (engine != null) {
                engine.pagePause(parameters);
            }

    }

    protected void pageResume(String pageName, Map parameters) {
            if (engine != null) {
                engine.pageResume(pageName, parameters);
            }

    }

    protected void onEvent(String key, Map<String, String> parameters) {

            if (engine != null) {
                engine.onEvent(key, parameters);
            }

    }
}
