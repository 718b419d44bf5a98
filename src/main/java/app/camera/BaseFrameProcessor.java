package app.camera;

import com.valnevex.marketplace.ui.activities.qrscanner.camera.GraphicOverlay;

import java.nio.ByteBuffer;

import app.barcode.ReticleOverlay;

/**
 * Receives the camera frames of the scanner, one at a time on the camera source's processing
 * thread, and keeps the reticle drawn over the preview. Reading codes out of the frames is the
 * detector's work (the ML Kit barcode detector, a scanning device here).
 *
 * @param <T> what the detector finds in a frame
 */
public abstract class BaseFrameProcessor<T> {

    /** Releases the detector. */
    public abstract void stop();

    public void process(ByteBuffer data, int width, int height, GraphicOverlay overlay) {
        overlay.clear();
        overlay.add(new ReticleOverlay(overlay));
    }
}
