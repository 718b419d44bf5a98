/*
 * Shows a long toast saying the camera could not be opened, taking its context from the camera
 * thread's surface view; being a Runnable, it can be posted to the UI thread.
 */
package com.cyberix.vinscanner;

import android.widget.Toast;

final class CameraErrorToast implements Runnable {
    private CameraThread cameraThread;

    public CameraErrorToast(CameraThread cameraThread) {
        this.cameraThread = cameraThread;
    }

    /**
     * Uses the surface view's context.
     */
    public final void run() {
        Toast.makeText(CameraThread.getSurfaceView(this.cameraThread).getContext(), "Unable to open the camera. Please restart your device.", Toast.LENGTH_LONG).show();
    }
}
