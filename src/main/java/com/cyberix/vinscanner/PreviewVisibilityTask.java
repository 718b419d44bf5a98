/*
 * Makes the camera thread's surface view visible, and does nothing at all when no surface view is
 * set.
 */
package com.cyberix.vinscanner;

final class PreviewVisibilityTask implements java.lang.Runnable {
    private CameraThread cameraThread;

    public PreviewVisibilityTask(CameraThread cameraThread) {
        this.cameraThread = cameraThread;
    }

    public final void run() {
        if (CameraThread.getSurfaceView(this.cameraThread) != null) {
            // Only on the Motorola_i1 model running the Cupcake SDK level is a fixed background
            // colour set before the view is shown.
            if ("Motorola_i1".equals(android.os.Build.MODEL) && com.cyberix.vinscanner.AQActivity.sdkVersion == android.os.Build.VERSION_CODES.CUPCAKE) {
                CameraThread.getSurfaceView(this.cameraThread).setBackgroundColor(-16251896);
            }

            CameraThread.getSurfaceView(this.cameraThread).setVisibility(android.view.View.VISIBLE);
        }
    }

}
