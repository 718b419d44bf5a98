/*
 * Fills an expandable list with one group whose children are SearchAuctionSaleDate rows, each
 * showing its sale name and total count. A row is highlighted when the listener reports a sale,
 * the row has a sale, and its name equals today's date as "MM/dd/yy". The listener's isSaleNow
 * then picks between a live-now style and a compact style without the side images. Title gravity
 * and subtitle defaults are captured whenever a row is inflated and reapplied on every bind, so
 * recycled rows drop any earlier highlight.
 */
package app.runlist2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import holders.RowViewHolder;
import app.search.model.SearchAuctionSaleDate;
import app.search.model.SearchVirtualSaleLocation;

public final class RunListAdapter extends BaseExpandableListAdapter {
  public LayoutInflater inflater;

  public ArrayList<SearchAuctionSaleDate> items;
  public SearchVirtualSaleLocation listener;
  public String todayDate;
  public String saleLiveNowText;
  public int greenColor;
  public int darkGrayColor;
  /**
   * Read from each newly inflated row; they undo the gravity, subtitle text and visibility that
   * the today styles change.
   */
  private int defaultTitleGravity;
  private CharSequence defaultSubtitleText;
  private int defaultSubtitleVisibility;

  public RunListAdapter(FragmentActivity activity, ArrayList<SearchAuctionSaleDate> items, SearchVirtualSaleLocation listener) {
    super();
    // Every field, items and listener included, is set only when activity is non-null.
    if (activity != null) {
      this.inflater = LayoutInflater.from(activity);
      this.items = items;
      this.listener = listener;
      this.saleLiveNowText = activity.getString(R.string.saleLiveNow);
      this.greenColor = activity.getResources().getColor(R.color.Green);
      this.darkGrayColor = activity.getResources().getColor(R.color.dark_gray);
      SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.ENGLISH);
      Date currDate = new Date(System.currentTimeMillis());
      // Computed once here; each row compares its sale name against this text.
      this.todayDate = dateFormat.format(currDate);
    }
  }

  @Override
  public Object getChild(int id, int position) {
    return items.get(position);
  }

  @Override
  public long getChildId(int id, int position) {
    return position;
  }

  @Override
  public View getChildView(int id, int position,
                           boolean isLastChild, View convertView, ViewGroup parent) {

    RowViewHolder holder;
    if (convertView != null && convertView.getTag() != null) {
      holder = (RowViewHolder) convertView.getTag();
    } else {

      convertView = inflater.inflate(R.layout.runlist_row_layout, parent, false);

      holder = new RowViewHolder();
      holder.leftLeftImage = convertView.findViewById(R.id.leftLeftImage);
      holder.leftImage = convertView.findViewById(R.id.leftImage);
      holder.imageIndicator = convertView.findViewById(R.id.imageIndicator);
      holder.rightImage = convertView.findViewById(R.id.rightImage);
      holder.rightRightImage = convertView.findViewById(R.id.rightRightImage);
      holder.titleTextView = convertView.findViewById(R.id.title_text_view);
      holder.subtitleTextView = convertView.findViewById(R.id.subtitle_text_view);
      holder.rightTextView = convertView.findViewById(R.id.right_text_view);
      defaultTitleGravity = holder.titleTextView.getGravity();
      defaultSubtitleText = holder.subtitleTextView.getText();
      defaultSubtitleVisibility = holder.subtitleTextView.getVisibility();
      convertView.setTag(holder);
    }

    SearchAuctionSaleDate auction = items.get(position);
    holder.titleTextView.setText(auction.getSaleName());
    holder.rightTextView.setText(String.valueOf(auction.getTotalCount()));

    // Everything the today branches may change is reset first, because convertView may have been a
    // highlighted row.
    holder.imageIndicator.setImageResource(R.drawable.runlist_nosale_indicator);
    holder.imageIndicator.setVisibility(View.VISIBLE);

    holder.leftLeftImage.setVisibility(View.VISIBLE);
    holder.leftImage.setVisibility(View.VISIBLE);
    holder.rightImage.setVisibility(View.VISIBLE);
    holder.rightRightImage.setVisibility(View.VISIBLE);

    holder.titleTextView.setGravity(defaultTitleGravity);
    holder.subtitleTextView.setText(defaultSubtitleText);
    holder.subtitleTextView.setVisibility(defaultSubtitleVisibility);
    holder.subtitleTextView.setTextColor(darkGrayColor);
    // All three must hold: the listener reports a sale, this date has a sale, and the sale name
    // matches today's text ignoring case.
    if (listener.isSale() && auction.isHasSale() && auction.getSaleName().equalsIgnoreCase(todayDate)) {
      if (listener.isSaleNow()) {
        holder.imageIndicator.setImageResource(R.drawable.runlist_sale_indicator);
        // Live-now style: title moved to the bottom start, green live-now subtitle, side images
        // kept.
        holder.titleTextView.setGravity(Gravity.BOTTOM | Gravity.START);
        holder.subtitleTextView.setText(saleLiveNowText);
        holder.subtitleTextView.setTextColor(greenColor);
        holder.subtitleTextView.setVisibility(View.VISIBLE);
        holder.markSaleToday();
        holder.markLiveNow();
      } else {
        holder.imageIndicator.setImageResource(R.drawable.runlist_sale_indicator);
        // Not live yet: only the sale indicator is shown, with the subtitle and side images set to
        // GONE so they take no space.
        holder.subtitleTextView.setVisibility(View.GONE);
        holder.leftLeftImage.setVisibility(View.GONE);
        holder.leftImage.setVisibility(View.GONE);
        holder.rightImage.setVisibility(View.GONE);
        holder.rightRightImage.setVisibility(View.GONE);
        holder.markSaleToday();
      }
    }

    return convertView;
  }

  @Override
  public int getChildrenCount(int id) {
    // The single group holds every sale date.
    return items.size();
  }

  @Override
  public Object getGroup(int id) {
    return null;
  }

  @Override
  public int getGroupCount() {
    return 1;
  }

  @Override
  public long getGroupId(int id) {
    return id;
  }

  @Override
  public View getGroupView(int id, boolean isExpanded, View convertView, ViewGroup parent) {
    // Inflates a fresh empty header on each call and ignores convertView.
    convertView = inflater.inflate(R.layout.list_view_emtpy_header_item, null);
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isChildSelectable(int id, int position) {
    return true;
  }
}
