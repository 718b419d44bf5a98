/*
 * Base binding for the learn-more layout, exposing its close icon and close button as final views
 * fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.ui.sheet.LoginBottomSheet;

public abstract class AbstractLearnMoreBinding extends ViewDataBinding {
    public final ImageView closeIcon;
    public final Button closeButton;
    /**
     * No setter and no dirty bit; callers assign it directly.
     */
    public LoginBottomSheet content;

    public AbstractLearnMoreBinding(View rootView, ImageView closeIcon, Button closeButton) {
        super(null, rootView, 0);
        this.closeIcon = closeIcon;
        this.closeButton = closeButton;
    }
}
