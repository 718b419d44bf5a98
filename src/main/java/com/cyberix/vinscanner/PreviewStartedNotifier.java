/*
 * Runnable that forwards a preview-started event to the camera thread's camera callback, so the
 * event can be posted to the thread that should receive it.
 */
package com.cyberix.vinscanner;

final class PreviewStartedNotifier implements Runnable {
    private CameraThread cameraThread;

    public PreviewStartedNotifier(CameraThread cameraThread) {
        this.cameraThread = cameraThread;
    }

    public final void run() {
        CameraThread.getCameraCallback(this.cameraThread).onPreviewStarted();
    }
}
