/*
 * Handler on a worker thread's looper: message 4098 runs the thread's teardown, discards queued
 * work and quits the looper, and every other message goes to the thread's handleMessage.
 */
package com.cyberix.vinscanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WorkerHandler extends Handler {
    private WorkerThread workerThread;

    public WorkerHandler(WorkerThread workerThread) {
        this.workerThread = workerThread;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 4098) {
            this.workerThread.teardown();
            // Discards pending messages and callbacks so nothing still queued runs after teardown.
            this.removeCallbacksAndMessages(null);
            Looper.myLooper().quit();
        } else {
            this.workerThread.handleMessage(msg);
        }

    }
}
