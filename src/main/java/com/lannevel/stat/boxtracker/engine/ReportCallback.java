/*
 * Receives the payload string built for each reported block, from inside the engine's report task.
 */
package com.lannevel.stat.boxtracker.engine;

/**
 * 上报回调
 */
public interface ReportCallback {
    void onReport(String data);
}
