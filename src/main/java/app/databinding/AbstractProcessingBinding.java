/*
 * Base binding for the processing screen, holding eight views that the subclass constructor takes
 * from its mapped view array and passes in order. It declares no bound values or setters, so the
 * subclass has no value to rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractProcessingBinding extends ViewDataBinding {
    public final Button addEditButton;
    public final TextView addEditRemainingTimeValue;
    public final TableLayout processingTableLayout;
    public final LinearLayout timerContainer;
    public final ImageView timerHelpImageView;
    public final ImageView vehicleImageView;
    public final Button viewDetailsButton;
    public final TextView ymmsTextView;

    /**
     * Parameter order must match the subclass call, which casts each slot to the type listed here;
     * a slot holding another view type fails there with a ClassCastException.
     */
    public AbstractProcessingBinding(View rootView,
            Button addEditButton,
            TextView addEditRemainingTimeValue,
            TableLayout processingTableLayout,
            LinearLayout timerContainer,
            ImageView timerHelpImageView,
            ImageView vehicleImageView,
            Button viewDetailsButton,
            TextView ymmsTextView) {
        super(null, rootView, 0);
        this.addEditButton = addEditButton;
        this.addEditRemainingTimeValue = addEditRemainingTimeValue;
        this.processingTableLayout = processingTableLayout;
        this.timerContainer = timerContainer;
        this.timerHelpImageView = timerHelpImageView;
        this.vehicleImageView = vehicleImageView;
        this.viewDetailsButton = viewDetailsButton;
        this.ymmsTextView = ymmsTextView;
    }
}
