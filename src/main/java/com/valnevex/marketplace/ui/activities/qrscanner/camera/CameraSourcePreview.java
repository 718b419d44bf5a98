/*
 * Starts a camera source on its own full-size SurfaceView only when three conditions hold
 * together: a start was requested, the surface exists, and a camera source is set. The holder
 * callbacks keep surfaceAvailable current and retry the start when the surface appears. Callers
 * can therefore set cameraSource and startRequested and call startIfReady either before or after
 * the surface is created.
 */
package com.valnevex.marketplace.ui.activities.qrscanner.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import camera.CameraSource;

/**
 * The camera preview of the scanner: a surface on which the camera source starts once a start is
 * requested and the surface exists.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {

    public final SurfaceView surfaceView;
    public CameraSource cameraSource;
    /**
     * Cleared after a successful start, so each request starts the camera at most once.
     */
    public boolean startRequested;
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // Registers this view for the surface lifecycle callbacks, so surfaceAvailable tracks the
        // real surface.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            // Reached only when start did not throw; a failed start leaves the request pending for
            // the next surface creation.
            startRequested = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            // The camera could not start; the preview stays empty.
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here and the camera is not stopped, so a later startIfReady waits
        // for a new surface.
        surfaceAvailable = false;
    }
}
