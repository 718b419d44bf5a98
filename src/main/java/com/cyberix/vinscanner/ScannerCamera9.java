package com.cyberix.vinscanner;

import android.hardware.Camera;

/**
 * The camera where camera ids exist: opens the first back-facing camera and takes its mounting
 * orientation, so the preview is turned the right way.
 */
public class ScannerCamera9 extends ScannerCamera8 {

    public ScannerCamera9()
            throws ClassNotFoundException {
        // Construction throws where CameraInfo cannot be loaded, so this subclass is used only
        // where it exists.
        Class.forName("android.hardware.Camera$CameraInfo");
    }

    @Override
    public boolean open() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(id);
                orientation = info.orientation;
                return camera != null;
            }
        }
        return false;
    }
}
