/*
 * Engine behind the dispatcher. Every page and event call first runs the batch check, then records
 * into EventStore. report queues a background task that polls one DataBlock from EventBuffer and
 * builds the payload. The task passes the payload to the ReportCallback, then deletes that block's
 * events. UploadScheduler triggers the same path through reportNow.
 */
package com.lannevel.stat.boxtracker.engine;

import android.content.Context;

import com.lannevel.stat.boxtracker.constants.StaticsConfig;
import com.lannevel.stat.boxtracker.executor.BackgroundExecutor;
import com.lannevel.stat.boxtracker.model.DataBlock;
import com.lannevel.stat.boxtracker.storage.event.EventBuffer;
import com.lannevel.stat.boxtracker.storage.event.EventStore;
import com.lannevel.stat.boxtracker.util.PayloadBuilder;
import com.lannevel.stat.boxtracker.util.TrackerLogger;

import java.util.Map;

/**
 * statics 具体的业务处理过程
 */

class TrackerEngineImpl implements TrackerEngine {
    private static final String TAG = "TrackerEngineImpl";
    /**
     * Set when a report task is queued and cleared as soon as it starts running. checkBatch skips
     * a new report while it is true.
     */
    private volatile boolean reporting = false;
    private Context context;
    private ReportCallback callback;
    private UploadScheduler scheduler;
    /**
     * Written only in checkBatch; holds the last count read under the BATCH policy.
     */
    private long batchCount;

    public TrackerEngineImpl(Context context, ReportCallback callback) {
        this.context = context;
        this.callback = callback;
        // The event-name array is static on PayloadBuilder, so the last engine constructed sets it
        // for all of them.
        PayloadBuilder.eventsArray = StaticsConfig.getEventsArray();
    }

    @Override
    public boolean start() {
        // 载入本地存储器的数据
        EventBuffer.load();
        // schedule uses scheduler without a null check, so start must run first, as
        // BoxTracker.init ensures.
        scheduler = new UploadScheduler(this);

        return false;
    }


    /**
     * 检查是否达到发送条件，是否执行上传
     */
    private void checkBatch() {
        // Only BATCH triggers reports by count. The check runs before the caller records its
        // event, so the count does not include the event being added.
        if (BoxTracker.uploadPolicy == BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH) {
            batchCount = EventBuffer.getCount();
            TrackerLogger.log("batchCount = " + batchCount);
            if (batchCount >= BoxTracker.getBatchSize() && !reporting) {
                report();
            }
        }
    }

    @Override
    public void schedule() {
        // StaticsConfig.DEBUG is read here, after init has assigned it. DEVELOPMENT uses 5 s,
        // BATCH is never timed, and the rest use 30 s.
        if (StaticsConfig.DEBUG && BoxTracker.uploadPolicy == BoxTracker.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT) {
            scheduler.start(5000);
            TrackerLogger.log("Schedule is start");
        } else if (BoxTracker.uploadPolicy != BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH) {
            scheduler.start(30000);
        }
    }

    @Override
    public void report() {
        // Each call sends at most one polled DataBlock. Its events are removed only after the
        // callback returns. reporting is set before the task is queued and cleared when it runs.
        reporting = true;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reporting = false;
                DataBlock dataBlock = EventBuffer.poll();
                // An empty buffer or empty block sends nothing and removes nothing.
                if (dataBlock == null || dataBlock.getEvent() == null || dataBlock.getEvent().isEmpty()) {
                    return;
                }
                com.a.a.e result = PayloadBuilder.build(dataBlock);
                TrackerLogger.log("BoxTracker >> report is Start");
                if (callback != null) {
                    callback.onReport(result.a());
                }
                // Runs whether or not a callback is set, so the polled events are removed either
                // way.
                BoxTracker.removeReportedEvents(dataBlock.getEventIds());
            }
        });
    }


    /**
     * BoxTracker.onPagePause 调用了该接口，key:b_leave_page
     *
     * @param parameters
     */
    @Override
    public void pagePause(Map parameters) {
        checkBatch();
        TrackerLogger.log(TAG, "onRecordPagePause");
        EventStore.record("b_leave_page", parameters);
    }

    @Override
    public void pageResume(String pageName, Map parameters) {
        // checkBatch runs here and again inside trackWithParams, so a page resume checks twice.
        checkBatch();
        trackWithParams(parameters, pageName, "b_entry_page");
    }


    /**
     * pageNameAndKey[0] is the page name and pageNameAndKey[1] the event key. Fewer than two values
     * throws.
     */
    public void trackWithParams(Map<String, String> parameters, String... pageNameAndKey) {
        checkBatch();
        EventStore.recordPage(context, pageNameAndKey[0], pageNameAndKey[1], parameters);
    }

    @Override
    public void onEvent(String key, Map<String, String> parameters) {
        checkBatch();
        EventStore.record(key, parameters);
    }


    /**
     * UploadScheduler calls this on each timer tick.
     */
    protected void reportNow() {
        report();
    }




}
