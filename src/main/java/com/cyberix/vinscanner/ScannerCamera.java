/*
 * Wraps one android.hardware.Camera. Most methods are synchronized on the instance and do nothing
 * once release has set camera to null. The buffered-callback methods and setupCallbackBuffers are
 * empty here, and ScannerCamera8 overrides them.
 */
package com.cyberix.vinscanner;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;

public class ScannerCamera {

    /**
     * Fixed at 90 unless a caller assigns the public field. getOrientation only returns it.
     */
    public int orientation = 90;

    public Camera camera;

    public ScannerCamera() {}

    public boolean open() {
        camera = Camera.open();
        // Camera.open returns null when there is no back-facing camera, and open then reports
        // false.
        if (camera == null)
            return false;

        if ("PC36100".equals(Build.MODEL) &&
                Build.FINGERPRINT.contains("271968")) {
            // On this model and build the preview is started and stopped once after opening.
            camera.startPreview();
            camera.stopPreview();
        }

        return true;
    }

    /**
     * After the first call, camera is null, so further calls do nothing.
     */
    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null)
            camera.startPreview();
    }

    public synchronized void stopPreview() {
        if (camera != null)
            camera.stopPreview();
    }

    public synchronized boolean closed() {
        return camera == null;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * This method has no null check, so callers must use it only while the camera is open.
     */
    public synchronized Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public synchronized void setParameters(Camera.Parameters p) {
        if (camera == null)
            return;

        camera.setParameters(p);
    }

    public synchronized void setPreviewDisplay(SurfaceHolder h)
            throws IOException {
        if (camera != null)
            camera.setPreviewDisplay(h);
    }

    public synchronized void autoFocus(Camera.AutoFocusCallback cb) {
        if (camera != null)
            camera.autoFocus(cb);
    }

    public void setupCallbackBuffers(Camera.Parameters p) {}

    public synchronized void setPreviewCallback(Camera.PreviewCallback c) {
        if (camera != null)
            camera.setPreviewCallback(c);
    }

    public synchronized void clearPreviewCallback() {
        if (camera != null)
            camera.setPreviewCallback(null);
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback c) {}

    public void addCallbackBuffer(byte[] b) {}

}
