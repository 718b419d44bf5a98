/*
 * Hosts a scrollable form that callers fill row by row. onCreateView inflates the layout and
 * stores the progress bar, message view, scroll view and row container in public fields. Each add
 * method builds one widget with the activity, makes it visible, appends it to the container and
 * returns it for further setup, so these methods must run after onCreateView. DeferredTask with
 * type 0 later hides the progress bar and message and reveals the container and scroll view.
 * Document rows send their more-info taps to ClickHandler with INITIAL_STATE, which opens the
 * document screen.
 */
package app.ui.gartavan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.listener.DispatchClickListener;
import app.widgets.ActionButton;
import app.widgets.LabelButtonRow;
import app.widgets.LabelInputRow;
import app.widgets.LabelMoreInfoRow;
import app.widgets.LabelValueButtonRow;

import ui.widget.LevelLabel;
import ui.widget.WeightedRow;

public class GartaVanFragment extends PartnerDrawerFragment {

    public LinearLayout container;
    public ProgressBar progressBar;
    public TextView messageView;
    /**
     * Passed as the ClickHandler type code; 0 selects its external-document case.
     */
    public static final int INITIAL_STATE = 0;
    public ScrollView scrollView;

    public final ActionButton addButtonItem(String buttonLabel, int disabledResId, View.OnClickListener clickListener) {
        ActionButton actionButton = new ActionButton(getActivity(), buttonLabel, clickListener);
        actionButton.setVisibility(View.VISIBLE);
        // Rows appear in the order of the add calls, since each add method appends to the end of
        // container.
        container.addView(actionButton);
        return actionButton;
    }

    public final LevelLabel addInfoItem(int labelResId, String informationResId) {
        LevelLabel label = new LevelLabel(getActivity(), informationResId);
        label.setVisibility(View.VISIBLE);
        container.addView(label);
        return label;
    }

    public final LabelValueButtonRow addActionItem(String labelResId, View.OnClickListener actionLambda) {
        LabelValueButtonRow row = new LabelValueButtonRow(getActivity(), labelResId, actionLambda);
        row.setVisibility(View.VISIBLE);
        container.addView(row);
        return row;
    }

    /**
     * A row whose label names the choice ("please select ..." until one is made) and whose button
     * opens the option picker.
     */
    public final LabelButtonRow addLabelButtonItem(String label, View.OnClickListener clickListener) {
        LabelButtonRow row = new LabelButtonRow(getActivity(), label, "", clickListener);
        row.setVisibility(View.VISIBLE);
        container.addView(row);
        return row;
    }

    public final LabelInputRow addPriceItem(String labelResId, Object callback) {
    //Show info for every label except the price label
        LabelInputRow priceItem = new LabelInputRow(getActivity(), labelResId, !labelResId.equals(getString(R.string.priceCC)), callback);
        priceItem.setVisibility(View.VISIBLE);
        // Only rows with more info enabled get a listener; for the priceCC label the flag passed
        // in is false, so that row has none.
        if (priceItem.moreInfoEnabled) {
            // Price rows route their more-info taps through DispatchClickListener with code 9
            // rather than through ClickHandler.
            priceItem.getMoreInfoButton().setOnClickListener(new DispatchClickListener(GartaVanFragment.this, 9));
        }
        container.addView(priceItem);
        return priceItem;
    }

    public final LabelMoreInfoRow addDocumentItem(String labelResId, String firstInstance, String act) {
        LabelMoreInfoRow moreInfoRow = new LabelMoreInfoRow(getActivity(), labelResId, firstInstance, act);
        moreInfoRow.setVisibility(View.VISIBLE);
        if (moreInfoRow.moreInfoEnabled) {
            // firstInstance and act become ClickHandler's arg1 and arg2, which case 0 sends as the
            // title and URL of the document screen.
            moreInfoRow.getMoreInfoButton().setOnClickListener(new ClickHandler(GartaVanFragment.this, firstInstance, act, INITIAL_STATE));
        }
        container.addView(moreInfoRow);
        return moreInfoRow;
    }

    public final WeightedRow addTextItem(int emptyResId, String labelResId, String valResId) {
        WeightedRow row = new WeightedRow(getActivity(), labelResId, valResId);
        row.setVisibility(View.VISIBLE);
        container.addView(row);
        return row;
    }

    /**
     * Adds a caller-built view as it is, without setting its visibility as the other add methods
     * do.
     */
    public final void addView2(View v) {
        container.addView(v);
    }

    @Override
    public boolean shouldShowPartnerDrawer() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the parent itself.
        View view = inflater.inflate(R.layout.fragment_bid_buy, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        messageView = view.findViewById(R.id.messageTextView);
        scrollView = view.findViewById(R.id.scrollView);
        // Assigned through this because the container parameter, the parent ViewGroup, shadows the
        // field of the same name.
        this.container = view.findViewById(R.id.linearLayout);
        return view;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return null;
    }
}
