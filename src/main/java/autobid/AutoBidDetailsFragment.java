/*
 * Base screen for auto bid details that builds its content by appending text, info and titled rows
 * to one layout, in call order. onCreateView must run before any add method. It binds the layout,
 * progress bar, message view and scroll view that these methods and the show-content and
 * show-progress runnables use.
 */
package autobid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.widgets.LabelInputRow;
import app.callbacks3.PartnerDrawerFragment;
import ui.widget.LevelLabel;
import ui.widget.WeightedRow;

public abstract class AutoBidDetailsFragment extends PartnerDrawerFragment {

    public static final int UNSET;
    public ScrollView scrollView;
    public TextView messageView;
    public ProgressBar progressBar;
    public LinearLayout detailsLayout;

    static {
        UNSET = 0;
    }

    /**
     * Puts a "level" TextView on the page.
     */
    public final LevelLabel addTextView(int id, String text) {
        // Each call appends at the end of detailsLayout, so rows appear in the order they are
        // added.
        LevelLabel textView = new LevelLabel(getActivity(), text);
        textView.setVisibility(View.VISIBLE);
        detailsLayout.addView(textView);
        return textView;
    }

  /**
   * Puts an info/input row on the page.
   */
  public final LabelInputRow addInfoRow(String label, Object value) {
    // Only the row labelled with the priceCC string gets the more-info button.
    boolean hideMoreInfo = !label.equals(getString(R.string.priceCC));
    // The listener that opens the how-auto-bids-work dialog is attached only if the row reports
    // moreInfoEnabled.
    LabelInputRow infoRow = new LabelInputRow(getActivity(), label, hideMoreInfo, value);
    infoRow.setVisibility(View.VISIBLE);
    if (infoRow.moreInfoEnabled) {
      infoRow.getMoreInfoButton().setOnClickListener(new HowAutoBidsWorkListener(this));
    }
    detailsLayout.addView(infoRow);
    return infoRow;
  }

    /**
     * Puts a title and text row on the page.
     */
    public final WeightedRow addTitledRow(int id, String title, String text) {
        WeightedRow row = new WeightedRow(getActivity(), title, text);
        row.setVisibility(View.VISIBLE);
        detailsLayout.addView(row);
        return row;
    }

    public final void addContentView(View contentView) {
        detailsLayout.addView(contentView);
    }

    
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.autobid_details_fragment_layout, container, false);
    this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    this.messageView = (TextView) rootView.findViewById(R.id.messageTextView);
    this.scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
    // These bindings are replaced on each view creation, so rows added earlier stay in the old
    // layout and must be added again.
    this.detailsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
    return rootView;
  }
}
