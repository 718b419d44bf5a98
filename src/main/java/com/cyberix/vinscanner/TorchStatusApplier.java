/*
 * Runnable that passes one fixed torch status to the camera thread's torch callback, so the update
 * can be posted to another thread.
 */
package com.cyberix.vinscanner;

final class TorchStatusApplier implements Runnable {
    private CameraThread.TorchCallback.TorchStatus status;
    private CameraThread cameraThread;

    public TorchStatusApplier(CameraThread cameraThread, CameraThread.TorchCallback.TorchStatus status) {
        this.cameraThread = cameraThread;
        this.status = status;
    }

    public final void run() {
        CameraThread.getTorchCallback(this.cameraThread).setTorchStatus(this.status);
    }
}
