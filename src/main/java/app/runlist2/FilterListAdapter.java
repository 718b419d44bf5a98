/*
 * Adapts run-list filter criteria for a ListView, with an extra first row for managing filters.
 * Position 0 is that row, and positions 1 to n map to the item at position minus one. Each bind
 * sets text, padding and background for its kind, so recycled rows carry no styling over. The row
 * whose position equals selectedPosition, header included, is drawn as selected.
 */
package app.runlist2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.search4.RunListFilterCriteria;
import app.util.AppUtils;

public final class FilterListAdapter extends ArrayAdapter {

  public LayoutInflater inflater;
  public ArrayList<RunListFilterCriteria> items;
  public int verticalPadding;
  public int horizontalPadding;
  public int smallVerticalPadding;
  /**
   * Adapter position, header row included, of the row drawn as selected; 0 unless the caller sets
   * it.
   */
  public int selectedPosition;

  /**
   * Constructor.
   *
   * @param context context variable
   * @param items   list data
   */
  public FilterListAdapter(Context context, ArrayList<RunListFilterCriteria> items) {
    // Resource 0 is never used because getView inflates its own layout; count and items come from
    // the overrides, not the base list.
    super(context, 0);

    this.verticalPadding = AppUtils.dpToPx(10, getContext());
    this.horizontalPadding = AppUtils.dpToPx(20, getContext());
    this.smallVerticalPadding = AppUtils.dpToPx(5, getContext());

    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  @Override
  public int getCount() {
    // For three criteria this gives 4 rows: the header plus one per item.
    return 1 + items.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public Object getItem(int position) {
    // The header row has no backing criteria object.
    if (position == 0) {
      return null;
    }
    // Position 3 reads items.get(2).
    return items.get(position - 1);
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    }
    return 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FilterViewHolder holder;
    // Rows are reused through the tag; both row kinds share one layout.
    if (convertView != null && convertView.getTag() != null) {
      holder = (FilterViewHolder) convertView.getTag();
    } else {
      convertView = inflater.inflate(R.layout.runlist_filter_row_layout, null);
      holder = new FilterViewHolder();
      holder.label = convertView.findViewById(R.id.text1);
      convertView.setTag(holder);
    }
    boolean isFilterType = position != 0;
    if (!isFilterType) {
      holder.label.setText(getContext().getString(R.string.manageFilters));
      // The header gets a solid dark colour and 10dp vertical padding; filter rows get a selector
      // drawable and 5dp; both get 20dp horizontal.
      holder.label.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      holder.label.setBackgroundColor(getContext().getResources().getColor(R.color.MainDarkColor));

    } else {
      holder.label.setText(items.get(position - 1).getSearchCriteriaName());
      holder.label.setPadding(horizontalPadding, smallVerticalPadding, horizontalPadding, smallVerticalPadding);
      holder.label.setBackgroundResource(R.drawable.runlist_filter_selector);
    }
    if (selectedPosition == position) {
      holder.label.setSelected(true);
    } else {
      holder.label.setSelected(false);
    }
    return convertView;
  }

  public static final class FilterViewHolder {
    public TextView label;
  }
}
