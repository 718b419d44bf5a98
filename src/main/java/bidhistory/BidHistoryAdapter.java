/*
 * Renders bid history rows for a ListView. Each row shows the bid time as a header, then a line
 * with the bidder and amount, with the high bid in bold and marked with the currentHighBid text.
 * Rows keep their child views in a tagged holder so recycled rows skip the lookups.
 */
package bidhistory;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.AppComponents;
import app.util.AppUtils;
import bidding.BidHistory;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/**
 * Adapter that shows the rows of a bid history list
 */
public final class BidHistoryAdapter extends ArrayAdapter {
  
  private LayoutInflater inflater;
  
  /**
   * The list passed in is kept as given and read by getCount and getItem. The ArrayAdapter's own
   * storage stays empty because super receives no list.
   */
  private ArrayList<BidHistory> items;
  
  public BidHistoryAdapter(final FragmentActivity activity, final ArrayList list) {
    super(activity, 0);
    inflater = LayoutInflater.from(activity);
    items = list;
  }
  
  @Override
  public int getCount() {
    return items.size();
  }
  
  @Override
  public long getItemId(final int position) {
    return position;
  }
  
  @Override
  public Object getItem(final int position) {
    return items.get(position);
  }
  
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    ViewHolder viewHolder;
    View listItem;
    
    // A recycled row is reused only when it carries a holder tag; otherwise a new row is inflated
    // with a null parent and tagged.
    if (convertView != null && convertView.getTag() != null) {
      viewHolder = (ViewHolder) convertView.getTag();
      listItem = convertView;
    } else {
      listItem = inflater.inflate(R.layout.bid_history_row_item_layout, null);
      viewHolder = new ViewHolder();
      
      viewHolder.headerTextView = listItem.findViewById(R.id.headerTextView);
      viewHolder.rowTextView = listItem.findViewById(R.id.rowTextView);
      listItem.setTag(viewHolder);
    }
    
    final BidHistory history = items.get(position);
    
    viewHolder.headerTextView.setText(AppUtils.formatDateTime(history.getTime()));
    final StringBuilder builder = new StringBuilder();
    
    String bidder = history.getBidder();
    
    // Only the signed-in user's own name is shown in full; every other bidder goes through
    // maskUsername.
    if (!bidder.equals(AppComponents.getInstance().sessionManager.getUsername())) {
      bidder = AppUtils.maskUsername(bidder);
    }
    
    // The row text reads as the bidder, " - ", the formatted amount and a trailing space. A high
    // bid appends "- " and the currentHighBid string.
    builder.append(String.format("%s - %s ", bidder,
        AppUtils.formatFloatCurrencyDigits(0, history.getAmount())));
    
    // The typeface is set in both branches because rows are recycled; otherwise a reused row from
    // a high bid would stay bold.
    if (history.isHighBid()) {
      viewHolder.rowTextView.setTypeface(null, Typeface.BOLD);
      builder.append(String.format("- %s", getContext().getString(
          R.string.currentHighBid)));
    } else {
      viewHolder.rowTextView.setTypeface(null, Typeface.NORMAL);
    }
    
    viewHolder.rowTextView.setText(builder.toString());
    
    return listItem;
  }
  
  /**
   * A conveniency class to easily hold a reference to any child view of a
   * particular row, this holder class will only hold the references to the
   * required views
   */
  final static class ViewHolder {
    
    TextView headerTextView;
    
    TextView rowTextView;
    
    ViewHolder() {
    }
  }
}
