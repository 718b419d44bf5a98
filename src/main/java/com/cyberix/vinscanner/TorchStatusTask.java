/*
 * Runnable that turns a Boolean torch state into ON or OFF and hands it to the camera thread's
 * torch callback.
 */
package com.cyberix.vinscanner;

final class TorchStatusTask implements Runnable {
    private CameraThread cameraThread;
    private Boolean torchOn;

    public TorchStatusTask(CameraThread cameraThread, Boolean torchOn) {
        this.cameraThread = cameraThread;
        this.torchOn = torchOn;
    }

    public final void run() {
        // torchOn must not be null, because it is unboxed here.
        CameraThread.getTorchCallback(this.cameraThread).setTorchStatus(this.torchOn.booleanValue() ? CameraThread.TorchCallback.TorchStatus.ON : CameraThread.TorchCallback.TorchStatus.OFF);
    }
}
