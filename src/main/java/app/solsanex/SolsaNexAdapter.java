/*
 * Binds channel values to a checkable list, showing each row's name. The constructor attaches a
 * SolsaNexSelectionHandler that passes checked items on to selectionListener, which the owning
 * fragment sets after construction. Headers are built as disabled views.
 */
package app.solsanex;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import app.search5.CheckableListAdapter;
import selection.ChannelSelectionCallback;

/**
 * Binds the AuctionChannel items to the list view.
 */
public final class SolsaNexAdapter extends CheckableListAdapter {
  /**
   * Stays null until an owner assigns it, and the handler skips the callback while it is null.
   */
  public ChannelSelectionCallback selectionListener = null;
  /** The channel list has no section headers. */
  public boolean sectionsEnabled;

  public SolsaNexAdapter(FragmentActivity activity, ArrayList items) {
    super(activity, items);
    inflater = LayoutInflater.from(activity);
    // The handler reads selectionListener at each change, so a listener assigned after
    // construction is still reached.
    listener = new SolsaNexSelectionHandler(this);
    this.items = items;
    checkedStates = new SparseBooleanArray(items.size());
  }

  @Override
  public final View createHeaderView(Object headerText) {
    String headerTitle = ((BasicSearchCriteriaValue) headerText).getName();
    View headerView = inflater.inflate(R.layout.list_view_header_item, null);
    TextView title = (TextView) headerView.findViewById(R.id.text1);
    title.setText(headerTitle);
    title.setEnabled(false);
    TextView count = (TextView) headerView.findViewById(com.valnevex.marketplace.R.id.text2);
    // Layouts without a count view are tolerated; when one is present it is hidden.
    if (count != null) {
      count.setVisibility(View.GONE);
    }
    headerView.setEnabled(false);
    return headerView;
  }

  @Override
  public final void bindView(CheckableViewHolder holder, Object object) {
    BasicSearchCriteriaValue auctionChannel = (BasicSearchCriteriaValue) object;
    holder.checkedText.setText(auctionChannel.getName());
  }
}
