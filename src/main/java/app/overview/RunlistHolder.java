/*
 * Holds the views of the run-list block, looked up once from the container, and keeps a helper
 * that builds the "label: value" lines. The whole block and its auto-bid controls start hidden, so
 * only data that is later set makes them appear.
 */
package app.overview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

/**
 * The run-list / live-block block of the VIN details. Everything in it starts hidden.
 */
public final class RunlistHolder {
    public final RelativeLayout container;
    public final TextView header;
    public final TextView runNumberText;
    public final TextView laneText;
    public final TextView startDateText;
    public final TextView locationText;
    public final Button autoBidButton;
    public final TextView autoBidRemovedText;

    public RunlistHolder(RelativeLayout container) {
        this.container = container;
        header = container.findViewById(R.id.runlistHeaderTextView);
        runNumberText = container.findViewById(R.id.runNumberTextView);
        laneText = container.findViewById(R.id.laneTextView);
        startDateText = container.findViewById(R.id.startDateTextView);
        locationText = container.findViewById(R.id.locationTextView);
        autoBidButton = container.findViewById(R.id.autoBidButton);
        autoBidRemovedText = container.findViewById(R.id.autoBidRemovedTextView);
        // Hiding the container hides the whole block; the auto-bid button and its removed notice
        // are also hidden one by one, so showing the container alone does not reveal them.
        container.setVisibility(View.GONE);
        autoBidButton.setVisibility(View.GONE);
        autoBidRemovedText.setVisibility(View.GONE);
    }

    /** "label: value", with "N/A" for an empty value. */
    public static String formatLabel(Context context, String label, String value) {
        // TextUtils.isEmpty is true for both null and an empty string. For example, label "Lane"
        // with value "5" gives "Lane: 5", while "Lane" with null or "" gives "Lane: " followed by
        // the na string.
        return String.format("%s: %s", label, TextUtils.isEmpty(value) ? context.getString(R.string.na) : value);
    }
}
