/*
 * A ScannerCamera that uses buffered preview callbacks. Frames arrive only through
 * setPreviewCallbackWithBuffer, and setupCallbackBuffers queues three buffers, each the size of
 * one preview frame.
 */
package com.cyberix.vinscanner;

import android.graphics.ImageFormat;
import android.hardware.Camera;

public class ScannerCamera8 extends ScannerCamera {

    public ScannerCamera8()
            throws ClassNotFoundException {
        // Throws ClassNotFoundException where ImageFormat does not exist, so construction fails
        // there.
        Class.forName("android.graphics.ImageFormat");
    }

    @Override
    public final void setPreviewCallback(Camera.PreviewCallback c) {}

    @Override
    public final synchronized void clearPreviewCallback() {
        if (camera != null)
            camera.setPreviewCallbackWithBuffer(null);
    }

    @Override
    public final synchronized void setPreviewCallbackWithBuffer(Camera.PreviewCallback c) {
        if (camera != null)
            camera.setPreviewCallbackWithBuffer(c);
    }

    @Override
    public final synchronized void addCallbackBuffer(byte[] b) {
        if (camera != null)
            camera.addCallbackBuffer(b);
    }

    @Override
    public final void setupCallbackBuffers(Camera.Parameters p) {

        if (camera == null)
            return;

        Camera.Size cs = p.getPreviewSize();
        int bpp = ImageFormat.getBitsPerPixel(p.getPreviewFormat());
        // Example: 640x480 at 12 bits per pixel gives 640*480*12/8 = 460800 bytes per buffer.
        int bufferSize = (cs.width * cs.height * bpp) / 8;
        for(int i=0; i<3; i++)
            camera.addCallbackBuffer(new byte[bufferSize]);
    }

}
