/*
 * Fills an expandable list with one group whose children are SearchLiveBlockLane items, under an
 * empty header row. Each child bind first resets the recycled row, then styles it by position. Row
 * 0 shows only the lane name and description. A lane named OTHER with event id "-9999" gets the
 * generic other label. Every other lane shows its name, gains the sale indicator when its start
 * date is today, and shows a start-time or live-now subtitle. Each row shows the lane's count on
 * the right.
 */
package app.runlist2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import holders.RowViewHolder;
import app.search.model.SearchLiveBlockLane;
import app.util.AppUtils;

public final class LaneListAdapter extends BaseExpandableListAdapter {

  public Context context;
  public LayoutInflater inflater;
  public final ArrayList<SearchLiveBlockLane> items;
  public String startTimeLabel;
  public String liveNowLabel;
  public int grayColor;
  public int saleColor;
  /**
   * Today's date as "MM/dd/yy" text, computed once in the constructor; a lane counts as today when
   * its start date formats to the same text.
   */
  public String todayDate;
  /**
   * One formatter serves the constructor and every bind; it uses the device's default time zone,
   * unlike the start-time label below.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.ENGLISH);

  public LaneListAdapter(FragmentActivity activity, ArrayList<SearchLiveBlockLane> items) {
    super();
    this.items = items;
    // Labels, colours and today's date are read once here rather than on each bind.
    if (activity != null) {
      context = activity;
      this.inflater = LayoutInflater.from(activity);
      startTimeLabel = activity.getString(R.string.runlistLaneStartTime);
      liveNowLabel = activity.getString(R.string.saleLiveNow);
      saleColor = activity.getResources().getColor(R.color.Green);
      grayColor = activity.getResources().getColor(R.color.dark_gray);
      Date currDate = new Date(System.currentTimeMillis());
      todayDate = dateFormat.format(currDate);
    }
  }

  @Override
  public Object getChild(int id, int position) {
    // The group index is ignored because there is only one group.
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

      convertView = inflater.inflate(R.layout.runlist_row_lane_layout, parent, false);

      holder = new RowViewHolder();
      holder.leftImageContainer = convertView.findViewById(R.id.leftImageContainer);
      holder.leftLeftImage = convertView.findViewById(R.id.leftLeftImage);
      holder.leftImage = convertView.findViewById(R.id.leftImage);
      holder.imageIndicator = convertView.findViewById(R.id.imageIndicator);
      holder.rightImage = convertView.findViewById(R.id.rightImage);
      holder.rightRightImage = convertView.findViewById(R.id.rightRightImage);
      holder.titleTextView = convertView.findViewById(R.id.title_text_view);
      holder.titleValueTextView = convertView.findViewById(R.id.title_value_text_view);
      holder.subtitleTextView = convertView.findViewById(R.id.subtitle_text_view);
      holder.rightTextView = convertView.findViewById(R.id.right_text_view);
      holder.laneDescTextView = convertView.findViewById(R.id.lane_desc_text_view);
      convertView.setTag(holder);
    }
    SearchLiveBlockLane lane = items.get(position);

    // Clears everything an earlier lane may have set, since rows are recycled through the tag.
    holder.subtitleTextView.setText(null);
    holder.subtitleTextView.setVisibility(View.GONE);
    holder.laneDescTextView.setVisibility(View.GONE);

    holder.titleValueTextView.setVisibility(View.GONE);
    holder.imageIndicator.setImageResource(R.drawable.runlist_nosale_indicator);


    // Row 0 skips the lane styling: its left images are hidden and only the name and optional
    // description are shown.
    if (position > 0) {

      // Both checks ignore case; such a lane shows the other label without a lane number and with
      // its left images hidden.
      if (lane.getName().equalsIgnoreCase("OTHER") && lane.getEventId().equalsIgnoreCase("-9999")) {
        holder.leftImageContainer.setVisibility(View.INVISIBLE);
        holder.titleTextView.setText(context.getString(R.string.other));
      } else {

        holder.titleTextView.setText(context.getString(R.string.lane));
        holder.titleValueTextView.setText(lane.getName());
        holder.titleValueTextView.setVisibility(View.VISIBLE);

        // Lane rows start with a gray subtitle and all images visible; the today checks below
        // override this.
        holder.subtitleTextView.setTextColor(grayColor);
        holder.leftImageContainer.setVisibility(View.VISIBLE);
        holder.imageIndicator.setVisibility(View.VISIBLE);
        holder.leftLeftImage.setVisibility(View.VISIBLE);
        holder.leftImage.setVisibility(View.VISIBLE);
        holder.rightImage.setVisibility(View.VISIBLE);
        holder.rightRightImage.setVisibility(View.VISIBLE);
        Date laneDate = new Date(lane.getStartSaleDate());
        // Compared as day text, so any start time on today's calendar date in the device's zone
        // matches.
        if (dateFormat.format(laneDate).equalsIgnoreCase(todayDate)) {
          // Joined lanes starting today get the green live-now subtitle; others keep the sale
          // indicator but hide the four side images.
          if (lane.isJoin()) {
            holder.imageIndicator.setImageResource(R.drawable.runlist_sale_indicator);
            holder.subtitleTextView.setText(liveNowLabel);
            holder.subtitleTextView.setTextColor(saleColor);
            holder.subtitleTextView.setVisibility(View.VISIBLE);
            holder.markSaleToday();
            holder.markLiveNow();
          } else {
            holder.imageIndicator.setImageResource(R.drawable.runlist_sale_indicator);
            holder.subtitleTextView.setVisibility(View.VISIBLE);
            holder.leftLeftImage.setVisibility(View.INVISIBLE);
            holder.leftImage.setVisibility(View.INVISIBLE);
            holder.rightImage.setVisibility(View.INVISIBLE);
            holder.rightRightImage.setVisibility(View.INVISIBLE);
            holder.markSaleToday();
          }
        }

        // Without a positive start time the subtitle keeps whatever the today check set.
        if (lane.getStartSaleDate() > 0) {
          // Joined lanes keep the live-now text; others get the start label, the formatted time
          // and the sale type label, joined by single spaces.
          if (!lane.isJoin()) {
            // start time shown in US Eastern time
            long startSaleDate = lane.getStartSaleDate();
            TimeZone timeZone = TimeZone.getTimeZone("US/Eastern");
            Date startDate = new Date(startSaleDate);
            DateFormat timeFormat = new SimpleDateFormat("h:mm a zzz", AppUtils.getCurrencyLocale());
            timeFormat.setTimeZone(timeZone);
            String startTime = timeFormat.format(startDate);
            holder.subtitleTextView.setText(String.format("%s %s %s",
                startTimeLabel, startTime,
                lane.getSaleTypeLabel(context)));
          }
          holder.subtitleTextView.setVisibility(View.VISIBLE);
        }
        if (lane.getLaneDesc() != null) {
          holder.laneDescTextView.setVisibility(View.VISIBLE);
          holder.laneDescTextView.setText(lane.getLaneDesc());
        }
      }

    } else {
      holder.leftImageContainer.setVisibility(View.INVISIBLE);
      holder.titleTextView.setText(lane.getName());

      if (lane.getLaneDesc() != null) {
        holder.laneDescTextView.setVisibility(View.VISIBLE);
        holder.laneDescTextView.setText(lane.getLaneDesc());
      }
    }

    // Every row, row 0 included, shows the lane's count.
    holder.rightTextView.setText(String.valueOf(lane.getCount()));
    return convertView;
  }

  @Override
  public int getChildrenCount(int id) {
    // The single group holds every lane.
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
    // A new empty header is inflated on every call; convertView is not reused.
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
