package graphics;

import android.graphics.RectF;

import com.valnevex.marketplace.ui.activities.qrscanner.camera.GraphicOverlay;

/**
 * Where the scanner's reticle sits on the overlay: centred, 80% of its width and a third as tall.
 */
public final class OverlayUtils {

    private OverlayUtils() {
    }

    public static RectF getReticleBox(GraphicOverlay overlay) {
        float width = overlay.getWidth() * 0.8f;
        float height = width / 3f;
        float left = (overlay.getWidth() - width) / 2f;
        float top = (overlay.getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }
}
