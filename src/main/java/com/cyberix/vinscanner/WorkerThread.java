/*
 * Base class for a thread that owns an Android Looper. create starts the thread and blocks until
 * the handler exists and setup has run. finish sends 4098 and then waits for the thread to end.
 * Subclasses override setup, handleMessage and teardown, and runOnUIThread posts work to the main
 * looper.
 */
package com.cyberix.vinscanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public class WorkerThread extends Thread {
    /**
     * Shared by all workers and bound to the main looper.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler handler;
    /**
     * Opened once, after the handler is built and setup has run.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);

    public WorkerThread() {
    }

    public void create() {
        this.start();

        try {
            // Blocks until run has built the handler and called setup, so handler is set when
            // create returns normally.
            this.readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void finish() {
        // 4098 makes the worker tear down and quit its looper
        this.handler.sendEmptyMessage(4098);

        try {
            // Blocks until the looper quits and run returns; an interrupt ends the wait without
            // any report.
            this.join();
        } catch (InterruptedException e) {
            ;
        }

    }

    public void handleMessage(Message msg) {
    }

    public void log(String msg) {
    }

    public void run() {
        // The looper must exist before WorkerHandler binds to it, and the latch opens only after
        // setup, so create's caller never sees a half-ready worker.
        Looper.prepare();
        this.handler = new WorkerHandler(this);
        this.setup();
        this.readyLatch.countDown();
        // Processes messages until WorkerHandler quits the looper on 4098.
        Looper.loop();
    }

    public void runOnUIThread(Runnable task) {
        mainHandler.post(task);
    }

    public void setup() {
    }

    public void teardown() {
    }
}
