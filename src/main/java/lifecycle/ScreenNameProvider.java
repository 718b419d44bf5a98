package lifecycle;

import com.valnevex.marketplace.ui.activities.qrscanner.camera.GraphicOverlay;

/**
 * The scanner screen as its frame processor sees it: it places the progress indicator under the
 * reticle of the given overlay.
 */
public interface ScreenNameProvider {
    void positionProgressIndicator(GraphicOverlay overlay);
}
