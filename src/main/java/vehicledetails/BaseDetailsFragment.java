/*
 * Base class for each tab page in the vehicle details pager. It owns the page's progress bar,
 * message view and scrolling content column, plus flags the host reads to decide whether selecting
 * the page should load it. A load starts when the host's page selection or requestLoad sets
 * loadInFlight under the page's own lock and calls startLoad. The outcome methods clear that flag
 * and post the matching UI change. The view fields are set in onCreateView, so every show and add
 * helper needs the view to exist.
 */
package vehicledetails;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.PostedTask;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.ActionRunnable;
import app.util.AppUtils;
import app.viewmodel.SearchParams;
import ui.widget.HtmlLabel;
import ui.widget.LevelLabel;
import ui.widget.WeightedRow;

public abstract class BaseDetailsFragment extends PartnerDrawerFragment {

    /**
     * When true, the host's onPageSelected skips reloading this page. showEmptyState and
     * showNoInformation set it; showLoadError and clearError reset it, so the next selection tries
     * again.
     */
    public boolean hasError;
    public ProgressBar progressBar;
    public TextView messageView;
    public ScrollView contentScroll;
    public LinearLayout contentLayout;
    public SearchParams viewModel;
    public boolean fromUsc;
    /**
     * Wall-clock milliseconds of the last refresh accepted by requestLoad. Only requestLoad writes
     * it, so page-selection loads do not count toward the cooldown.
     */
    public long lastLoadTime;

    /** Prevents overlapping async requests */
    public boolean loadInFlight;

    /**
     * Loads the page's data; subclasses override it. Callers set {@link #loadInFlight}
     * first, and {@link #showEmptyState()}, {@link #showLoadError()} and
     * {@link #showNoInformation()} reset it.
     *
     * @param forceRefresh {@code true} when the page was selected, {@code false} on a manual refresh
     */
    public void startLoad(boolean forceRefresh) {
        runOnUiQueue(new androidx.activity.MainThreadTask(this, 20));
    }

    public final void showDelayedContent() {
        runOnUiQueue(new ActionRunnable(this, 17));
    }

    public static void showContent(BaseDetailsFragment fragment) {
        fragment.messageView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.contentScroll.setVisibility(View.VISIBLE);
        AppUtils.enableMenuItem(fragment.viewModel.owner.refreshItem);
        AppUtils.fadeIn(fragment.contentScroll);
    }

    public final void showEmptyState() {
        // An empty result counts as an error state, so selecting this page again will not reload
        // it until clearError runs.
        hasError = true;
        runOnUiQueue(new PostedTask(this, 10));
        loadInFlight = false;
    }

    public final void showLoadError() {
        // A download failure leaves hasError false, so the next selection of the page retries the
        // load. The refresh item is re-enabled here, because the posted MessageUpdater does not
        // touch it.
        hasError = false;
        runOnUiQueue(new MessageUpdater(this, R.string.couldNotDownloadInformation));
        loadInFlight = false;
        AppUtils.enableMenuItem(viewModel.owner.refreshItem);
    }

    public final void clearViews() {
        contentLayout.removeAllViews();
    }

    public final void showNoInformation() {
        hasError = true;
        runOnUiQueue(new MessageUpdater(this, R.string.noInformation));
        loadInFlight = false;
        AppUtils.enableMenuItem(viewModel.owner.refreshItem);
    }

    public void clearError() {
        hasError = false;
    }

    public final void requestLoad() {
        // The refresh item is disabled before the cooldown test. The early return re-enables it
        // itself; a started load leaves that to showContent or an outcome method.
        AppUtils.disableMenuItem(viewModel.owner.refreshItem);
        // Example: with a cooldown of 5000 ms and the last accepted refresh 3000 ms ago, 3000 is
        // below 5000. The request is dropped and lastLoadTime stays unchanged.
        if (System.currentTimeMillis() - lastLoadTime < getAppSettings().vehicleDetailsRefreshCooldown) {
            AppUtils.enableMenuItem(viewModel.owner.refreshItem);
            return;
        }
        // The timestamp is taken before the in-flight check, so a refresh that arrives while a
        // load is running still restarts the cooldown.
        lastLoadTime = System.currentTimeMillis();
        synchronized (this) {
            if (!loadInFlight) {
                loadInFlight = true;
                startLoad(false);
            }
        }
    }

    public void onPageResumed() {}

    public void onPageSelected() {}

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Activity scope makes this the same SearchParams instance in which the host stores
            // itself as owner, which is how viewModel.owner.refreshItem reaches the host's menu
            // item.
            viewModel = new ViewModelProvider(activity).get(SearchParams.class);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View result = inflater.inflate(R.layout.vehicle_details_page_fragment_layout, container, false);
        progressBar = (ProgressBar) result.findViewById(R.id.progressBar);
        messageView = (TextView) result.findViewById(R.id.messageTextView);
        contentScroll = (ScrollView) result.findViewById(R.id.scrollView);
        contentLayout = (LinearLayout) result.findViewById(R.id.linearLayout);
        return result;
    }

    public final void setDetailValue(WeightedRow row, String value, boolean highlight) {
        row.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(value)) {
            row.setRightLabel(getString(R.string.na));
        } else {
            row.setRightLabel(value);
        }
        if (highlight) {
            // The colour is never reset when highlight is false, so a row stays red once
            // highlighted.
            row.getLeftTextView().setTextColor(Color.RED);
            row.getRightTextView().setTextColor(Color.RED);
        }
    }

    public static void styleValueView(HtmlLabel label, boolean highlight) {
        label.setVisibility(View.VISIBLE);
        if (highlight) {
            label.setTextColor(Color.RED);
        }
    }

    /**
     * Each add helper builds its widget with the hosting activity as context and appends it to the
     * end of the content column, so rows appear in call order. It returns the widget for later
     * updates; visibility takes a View constant such as VISIBLE or GONE.
     */
    public final LevelLabel addLabelRow(int visibility, String string) {
        LevelLabel label = new LevelLabel(getActivity(), string);
        label.setVisibility(visibility);
        contentLayout.addView(label);
        return label;
    }

    public final HtmlLabel addValueRow(int visibility, String string) {
        HtmlLabel label = new HtmlLabel(getActivity(), string);
        label.setVisibility(visibility);
        contentLayout.addView(label);
        return label;
    }

    public final WeightedRow addDetailRow(int visibility, String labelText, String value) {
        WeightedRow row = new WeightedRow(getActivity(), labelText, value);
        row.setVisibility(visibility);
        contentLayout.addView(row);
        return row;
    }

    public final void addView(View view) {
        contentLayout.addView(view);
    }

    /**
     * This is a raw list, so every element must be a View or the cast fails during iteration. A
     * non-null params object is shared by all the views; null uses the layout's defaults.
     */
    public final void addViews(ArrayList views, LinearLayout.LayoutParams params) {
        for (View view : (ArrayList<View>) views) {
            if (params != null) {
                contentLayout.addView(view, params);
            } else {
                contentLayout.addView(view);
            }
        }
    }

    @Override
    public final boolean shouldShowPartnerDrawer() {
        return false;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return null;
    }
}
