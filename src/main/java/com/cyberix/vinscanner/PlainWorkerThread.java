/*
 * Worker thread with no behaviour of its own; it only runs a looper and quits on the 4098 message
 * handled by WorkerThread.
 */
package com.cyberix.vinscanner;

final class PlainWorkerThread extends WorkerThread {
    public PlainWorkerThread() {
        this((byte) 0);
    }

    private PlainWorkerThread(byte marker) {
    }

}
