/*
 * Feeds an expandable list of sale locations. It shows either one group built from a single list,
 * or two groups where group 0 holds recentItems and group 1 holds items. The constructors cache an
 * inflater, label strings and two colors from the activity; with a null activity none of these are
 * set, and both view methods return null. getChildView fetches each entry through getChild and
 * sets the row's images, subtitle and title gravity from the entry's sale state. getGroupView
 * fills headers from groupTitles and wires clearClickListener into group 0's header.
 */
package app.runlist2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.search.model.SearchVirtualSaleLocation;
import app.util.AppUtils;
import holders.RowViewHolder;

public final class RunListLocationsAdapter extends BaseExpandableListAdapter {

    /**
     * Null when the adapter was built with a null activity; getChildView and getGroupView then
     * return null instead of inflating.
     */
    public LayoutInflater inflater;
    public String nextSaleLabel;
    public String todayLabel;
    public String liveNowLabel;
    /**
     * Subtitle colors: gray is applied to every bound row as the default, and green only to an
     * entry that is live now.
     */
    public int grayColor, greenColor;
    public final ArrayList<SearchVirtualSaleLocation> items;
    /**
     * Fills group 0 in the four-argument constructor; stays null in the two-argument one, so group
     * 0 then falls back to items.
     */
    public ArrayList<SearchVirtualSaleLocation> recentItems;
    /**
     * Null or empty makes getGroupCount report one group and getGroupView show the empty header
     * layout.
     */
    public String[] groupTitles;
    /**
     * Not set by either constructor; it must be assigned before group 0's header is bound, or its
     * clearButton gets no listener.
     */
    public View.OnClickListener clearClickListener;

    /**
     * Single-list form: groupTitles and recentItems stay null, so the adapter has one group whose
     * children come from items. The list reference is kept, not copied.
     */
    public RunListLocationsAdapter(FragmentActivity activity, ArrayList items) {
        this.items = items;
        if (activity != null) {
            this.inflater = LayoutInflater.from(activity);
            nextSaleLabel = activity.getString(R.string.runListNextSaleDate);
            todayLabel = activity.getString(R.string.runListSaleDateToday);
            liveNowLabel = activity.getString(R.string.saleLiveNow);
            grayColor = activity.getResources().getColor(R.color.dark_gray);
            greenColor = activity.getResources().getColor(R.color.Green);
        }
    }

    /**
     * Ids are positions (group index and child index), so they cannot stay stable across data
     * changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Two-group form: groupTitles supplies the header text, recentItems fills group 0 and items
     * fills group 1.
     */
    public RunListLocationsAdapter(FragmentActivity activity, String[] groupTitles, ArrayList recentItems, ArrayList items) {
        this.groupTitles = groupTitles;
        this.items = items;
        this.recentItems = recentItems;
        if (activity != null) {
            this.inflater = LayoutInflater.from(activity);
            nextSaleLabel = activity.getString(R.string.runListNextSaleDate);
            todayLabel = activity.getString(R.string.runListSaleDateToday);
            liveNowLabel = activity.getString(R.string.saleLiveNow);
            grayColor = activity.getResources().getColor(R.color.dark_gray);
            greenColor = activity.getResources().getColor(R.color.Green);
        }
    }

    /**
     * Group 0 prefers recentItems and falls back to items when recentItems is null or empty; group
     * 1 reads items. Any other group, or a null or empty list, gives null, which getChildView
     * draws as a row with all five images hidden. j must be a valid index into the chosen list,
     * since ArrayList.get throws otherwise.
     */
    @Override
    public SearchVirtualSaleLocation getChild(int i, int j) {

        if (i == 0) {
            if (this.recentItems != null && this.recentItems.size() > 0)
                return this.recentItems.get(j);
            if (this.items != null && this.items.size() > 0) {
                return this.items.get(j);
            }
        } else {

            if (i == 1 && this.items != null && this.items.size() > 0) {
                return this.items.get(j);
            }
        }
        return null;
    }

    /**
     * The child index alone is the id, so children at the same position in groups 0 and 1 share an
     * id.
     */
    @Override
    public long getChildId(int i, int j) {
        return (long) j;
    }

    @Override
    public View getChildView(int i, int j, boolean flag, View convertView, ViewGroup parent) {
        if (this.inflater == null) {
            return null;
        }
        RowViewHolder viewHolder;
        View itemView;
        // A recycled row is reused only if it carries the holder set at creation; otherwise a new
        // row is inflated and its views are looked up once.
        if (convertView != null && convertView.getTag() != null) {

            itemView = convertView;
            viewHolder = (RowViewHolder) itemView.getTag();
        } else
        {

            itemView = this.inflater.inflate(R.layout.runlist_row_layout, parent, false);
            viewHolder = new RowViewHolder();
            viewHolder.leftLeftImage = (ImageView) itemView.findViewById(R.id.leftLeftImage);
            viewHolder.leftImage = (ImageView) itemView.findViewById(R.id.leftImage);
            viewHolder.imageIndicator = (ImageView) itemView.findViewById(R.id.imageIndicator);
            viewHolder.rightImage = (ImageView) itemView.findViewById(R.id.rightImage);
            viewHolder.rightRightImage = (ImageView) itemView.findViewById(R.id.rightRightImage);
            viewHolder.titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            viewHolder.subtitleTextView = (TextView) itemView.findViewById(R.id.subtitle_text_view);
            viewHolder.rightTextView = (TextView) itemView.findViewById(R.id.right_text_view);
            // This tag is what lets the branch above recover the holder when the row is recycled.
            itemView.setTag(viewHolder);
        }
        SearchVirtualSaleLocation entry = getChild(i, j);

        if (entry != null) {
            viewHolder.titleTextView.setText(String.format("%s - %s", entry.getCity(), entry.getName2()));
            viewHolder.rightTextView.setText(String.valueOf(entry.getTotalCount()));
            // Every view is first reset to a default state, because a recycled row may still hold
            // the previous entry's visibility, color and gravity; the branches below only override
            // these defaults.
            viewHolder.imageIndicator.setVisibility(View.VISIBLE);
            viewHolder.leftLeftImage.setVisibility(View.VISIBLE);
            viewHolder.leftImage.setVisibility(View.VISIBLE);
            viewHolder.rightImage.setVisibility(View.VISIBLE);
            viewHolder.rightRightImage.setVisibility(View.VISIBLE);
            viewHolder.subtitleTextView.setTextColor(grayColor);
            viewHolder.subtitleTextView.setVisibility(View.GONE);
            viewHolder.titleTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);


            // Three cases follow: a sale that is live now; a sale that is not live, subtitled with
            // its next sale date; and no sale, with a subtitle only when a date is known.
            if (entry.isSale()) {
                // A live sale keeps all four side images visible, shows the green live-now
                // subtitle, and moves the title to the bottom to make room for it.
                if (entry.isSaleNow()) {
                    viewHolder.imageIndicator.setImageResource(R.drawable.runlist_sale_indicator);
                    viewHolder.subtitleTextView.setText(liveNowLabel);
                    viewHolder.subtitleTextView.setTextColor(greenColor);
                    viewHolder.subtitleTextView.setVisibility(View.VISIBLE);
                    viewHolder.titleTextView.setGravity(Gravity.START | Gravity.BOTTOM);

                    // A live sale gets both holder marks, while a sale that is not live gets only
                    // markSaleToday below.
                    viewHolder.markSaleToday();
                    viewHolder.markLiveNow();

                } else {
                    // A sale that is not live hides the four side images, leaving only the
                    // indicator.
                    viewHolder.leftLeftImage.setVisibility(View.GONE);
                    viewHolder.leftImage.setVisibility(View.GONE);
                    viewHolder.rightImage.setVisibility(View.GONE);
                    viewHolder.rightRightImage.setVisibility(View.GONE);
                    // A first sale date of zero or less counts as unknown: the subtitle stays
                    // hidden and the no-sale indicator is shown.
                    if (entry.getFirstSaleDate() > 0) {
                        // Both calendars use the default time zone. For example, a sale at 23:00
                        // today matches, and one at 00:30 tomorrow does not.
                        Calendar today = Calendar.getInstance();
                        Calendar saleDay = Calendar.getInstance();
                        saleDay.setTime(new Date(entry.getFirstSaleDate()));
                        // the next sale is on the current calendar day
                        if (today.get(Calendar.ERA) == saleDay.get(Calendar.ERA)
                                && today.get(Calendar.YEAR) == saleDay.get(Calendar.YEAR)
                                && today.get(Calendar.DAY_OF_YEAR) == saleDay.get(Calendar.DAY_OF_YEAR)) {
                            // A same-day sale gets the sale indicator and the today label instead
                            // of a formatted date.
                            viewHolder.imageIndicator.setImageResource(R.drawable.runlist_sale_indicator);
                            viewHolder.subtitleTextView.setText(String.format("%s %s", nextSaleLabel, todayLabel));
                        } else {
                            viewHolder.imageIndicator.setImageResource(R.drawable.runlist_nosale_indicator);
                            viewHolder.subtitleTextView.setText(String.format("%s %s", nextSaleLabel, AppUtils.formatDate(entry.getFirstSaleDate())));
                        }
                        viewHolder.subtitleTextView.setVisibility(View.VISIBLE);
                        viewHolder.titleTextView.setGravity(Gravity.START | Gravity.BOTTOM);
                    } else {
                        viewHolder.imageIndicator.setImageResource(R.drawable.runlist_nosale_indicator);
                    }

                    viewHolder.markSaleToday();
                }
            } else {
                // Not a sale: the side images are hidden and the no-sale indicator is set. A
                // next-sale subtitle appears only when a positive first sale date exists.
                viewHolder.leftLeftImage.setVisibility(View.GONE);
                viewHolder.leftImage.setVisibility(View.GONE);
                viewHolder.rightImage.setVisibility(View.GONE);
                viewHolder.rightRightImage.setVisibility(View.GONE);
                viewHolder.imageIndicator.setImageResource(R.drawable.runlist_nosale_indicator);

                if (entry.getFirstSaleDate() > 0) {
                    viewHolder.subtitleTextView.setText(String.format("%s %s", nextSaleLabel, AppUtils.formatDate(entry.getFirstSaleDate())));
                    viewHolder.subtitleTextView.setVisibility(View.VISIBLE);
                    viewHolder.titleTextView.setGravity(Gravity.START | Gravity.BOTTOM);
                }
            }
        } else {
            // A null entry hides all five images, including the indicator that the other branches
            // keep visible.
            viewHolder.leftLeftImage.setVisibility(View.GONE);
            viewHolder.leftImage.setVisibility(View.GONE);
            viewHolder.rightImage.setVisibility(View.GONE);
            viewHolder.rightRightImage.setVisibility(View.GONE);
            viewHolder.imageIndicator.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Follows getChild's choice of list, except that group 0 returns recentItems' size, even zero,
     * whenever recentItems is non-null. It falls back to items only when recentItems is null.
     */
    @Override
    public int getChildrenCount(int i) {

        if (i == 0) {
            if (this.recentItems != null)
                return this.recentItems.size();
            if (this.items != null)
                return this.items.size();
        } else if (i == 1) {
            if (this.items != null)
                return this.items.size();
        }
        return 0;
    }

    /**
     * Returns the title string, or null for every group when there are no titles. i must be below
     * groupTitles.length.
     */
    @Override
    public Object getGroup(int i) {
        if (this.groupTitles != null && this.groupTitles.length > 0) {
            return this.groupTitles[i];
        } else
            return null;
    }

    /**
     * With no titles the adapter still reports one group, so the single-list form shows its items
     * under one header.
     */
    @Override
    public int getGroupCount() {
        if (this.groupTitles != null && this.groupTitles.length > 0) {
            return this.groupTitles.length;
        }
        return 1;
    }

    @Override
    public long getGroupId(int i) {
        return (long) i;
    }

    /**
     * Two header types are used: group 0 gets the recent-location header with a clear button, and
     * every other group gets the plain header.
     */
    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int i) {
        // Matches getGroupView's layout choice, so the list only passes a recycled header of the
        // same layout back in for a given i.
        return i == 0 ? 0 : 1;
    }

    @Override
    public View getGroupView(int i, boolean flag, View itemView, ViewGroup viewgroup) {

        /* with a single group show the empty header layout */
        if (this.inflater == null) {
            return null;
        } else if (getGroupCount() == 1) {
            // In the single-group case a new empty header is inflated on every call, and any
            // recycled view passed in is ignored.
            return this.inflater.inflate(R.layout.list_view_emtpy_header_item, null);
        }

        // Inflation happens only when no recycled header is passed in; getGroupType ensures a
        // recycled header already has the right layout for i.
        if (itemView == null) {
            if (i == 0) {
                itemView = this.inflater.inflate(R.layout.runlist_recent_location_header_layout, null);
            } else {
                itemView = this.inflater.inflate(R.layout.list_view_header_item, null);
            }
        }

        TextView textViewH = (TextView) itemView.findViewById(R.id.text1);
        // Without titles the header text is set to null.
        textViewH.setText(this.groupTitles != null && this.groupTitles.length > 0 ? this.groupTitles[i] : null);

        // The listener is attached on every bind of group 0. Nothing is attached if
        // clearClickListener is null or the layout has no clearButton.
        if (i == 0) {
            Button button = itemView.findViewById(R.id.clearButton);
            if (this.clearClickListener != null && button != null)
                button.setOnClickListener(this.clearClickListener);
        }


        return itemView;
    }

    /**
     * Every child row is selectable, including rows whose entry is null.
     */
    @Override
    public boolean isChildSelectable(int i, int j) {
        return true;
    }

}
