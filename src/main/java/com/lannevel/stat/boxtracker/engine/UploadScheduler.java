/*
 * Repeating timer that calls the engine's reportNow. start stores the interval, caps it during the
 * last hour of the day, and posts a delayed message to a Handler on the main looper. Each time
 * that message is handled, the scheduler reports, recomputes the delay and posts itself again. The
 * cycle continues until cancel removes the pending message.
 */
package com.lannevel.stat.boxtracker.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;

import com.lannevel.stat.boxtracker.constants.StaticsConfig;

public class UploadScheduler {

    private TrackerEngineImpl engine;
    // milliseconds
    private long intervalMillis;
    // milliseconds
    private long delay;
    public static final boolean debug = StaticsConfig.DEBUG;

    public UploadScheduler(TrackerEngineImpl engine) {
        this.engine = engine;
    }

    /**
     * Any pending tick is cancelled before posting, so repeated start calls from one thread leave
     * a single pending message.
     */
    public void start(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        delay = this.intervalMillis;
        computeDelay();
        cancel();
        postMessage();
    }

    public void cancel() {
        // removeMessages only affects messages sent through this Handler instance. handlerHolder
        // gives each thread its own, so a cancel from one thread does not remove a tick posted
        // from another.
        handlerHolder.get().removeMessages(1);
    }

    private void postMessage() {
        Message msg = handlerHolder.get().obtainMessage(1, this);
        handlerHolder.get().sendMessageDelayed(msg, delay);
    }

    public void fire() {
        engine.reportNow();
    }

    private void computeDelay() {
        Time localTime = new Time();
        localTime.setToNow();
        int nowHour = localTime.hour;
        int nowMinute = localTime.minute;
        // During hour 23 the delay is capped at the time to one minute past midnight. At 23:30
        // that is 31 minutes, 1,860,000 ms, used only if shorter than the current delay. Outside
        // hour 23 the delay goes back to the interval.
        if (nowHour == 23) {
            long millisToMidnight = ((61 - nowMinute) * 60 * 1000);
            if (millisToMidnight < delay) {
                delay = millisToMidnight;
            }
        } else if (delay != intervalMillis) {
            delay = intervalMillis;
        }
    }

    /**
     * Every Handler made here runs on the main looper, so ticks fire on the main thread whatever
     * thread called start.
     */
    private static final ThreadLocal<Handler> handlerHolder = new ThreadLocal<Handler>() {
        protected Handler createHandler() {
            return new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        UploadScheduler scheduler = (UploadScheduler) msg.obj;
                        if (scheduler != null) {
                            scheduler.fire();
                            scheduler.computeDelay();
                            scheduler.postMessage();
                        }
                    }
                }
            };
        }

        @Override
        protected Handler initialValue() {
            return createHandler();
        }
    };
}
