/*
 * Runnable that reports a stopped preview to the camera thread's callbacks; the two flags set at
 * construction decide which of the two reports are sent.
 */
package com.cyberix.vinscanner;

final class PreviewStoppedNotifier implements Runnable {
    private CameraThread cameraThread;

    private boolean disableTorch;
    private boolean previewStopped;

    public PreviewStoppedNotifier(CameraThread cameraThread, boolean disableTorch, boolean previewStopped) {
        this.cameraThread = cameraThread;
        this.disableTorch = disableTorch;
        this.previewStopped = previewStopped;
    }

    public final void run() {
        // When both flags are set, the torch callback gets DISABLED before the camera callback
        // hears that the preview stopped.
        if(this.disableTorch) {
            CameraThread.getTorchCallback(this.cameraThread).setTorchStatus(CameraThread.TorchCallback.TorchStatus.DISABLED);
        }

        if(this.previewStopped) {
            CameraThread.getCameraCallback(this.cameraThread).onPreviewStopped();
        }

    }
}
