/*
 * Binds recent searches into cards. Each card shows a year-and-make title, a summary line, a
 * thumbnail loaded through the image cache, and edit and save buttons. Views are recycled through
 * a ViewHolder kept as the view's tag. The buttons capture the row's position and, through
 * SearchClickListener (kind 0) and SaveSearchClickListener, reach whatever RecentSearchListener is
 * in the listener field when clicked. selectedPosition marks one card as selected.
 */
package app.recentsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.search.base.SearchCriteria;

import app.image2.ImageCache;

import payresult.RecentSearchListener;

import app.util.AppUtils;

public final class RecentSearchAdapter extends ArrayAdapter<Object> {
	public RecentSearchListener listener;
	public ImageCache imageLoader;
	public int selectedPosition;
	/**
	 * Field initializers run after super(context, 0), so getContext() is already set here; this
	 * gives 5dp converted to pixels.
	 */
	public int padding = AppUtils.dpToPx(5, this.getContext());
	
	public ArrayList<SearchCriteria> items;
	public LayoutInflater inflater;

	public RecentSearchAdapter(FragmentActivity context, ArrayList<SearchCriteria> items, ImageCache imageLoader) {
		// Resource 0 and no list go to the base class; the count and items come from the items
		// field through the overrides below.
		super(context, 0);
		
		int dp10 = AppUtils.dpToPx(10, this.getContext());
		int dp20 = AppUtils.dpToPx(20, this.getContext());
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
		// -1 matches no position, so no card starts selected.
		this.selectedPosition = -1;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// With one view type, any recycled view can be reused for any position.
		return 0;
	}
	
	@Override
	public final int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a ViewHolder tag is inflated afresh, just like a missing one.
		if (convertView == null || convertView.getTag() == null) {
			convertView = this.inflater.inflate(R.layout.item_home_recent_search, null);
			holder = new ViewHolder();
			holder.itemLayout = convertView.findViewById(R.id.homeRecentSearchItemLayout);
			holder.thumbnailView = convertView.findViewById(R.id.thumbnailImageView);
			holder.titleView = convertView.findViewById(R.id.titleText);
			holder.detailsView = convertView.findViewById(R.id.detailsText);
			holder.editButton = convertView.findViewById(R.id.editSearchButton);
			holder.saveButton = convertView.findViewById(R.id.saveSearchButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The padding is reapplied on every bind: 5dp on left, top and right, 0 at the bottom.
		holder.itemLayout.setPadding(padding, padding, padding, 0);
		
		SearchCriteria searchCriteria = items.get(position);

		if (searchCriteria != null) {
			holder.titleView.setText(searchCriteria.buildYearMakeSummary(getContext()));
			holder.detailsView.setText(searchCriteria.buildSummary(getContext()));

			// The placeholder shows first and stays if the load fails or no URL is given.
			holder.thumbnailView.setImageResource(R.drawable.image_not_found);

			String thumbnail = searchCriteria.getQuickSearchFirstVehicleThumbnailURL();
			// The tag names the thumbnail the row now wants, so a load started for the row's
			// previous search no longer sets its bitmap.
			holder.thumbnailView.setTag(thumbnail);
			// A null or empty URL starts no load. The tag is still set above, so a late load meant
			// for this row's earlier search is ignored.
			if (thumbnail != null && !thumbnail.isEmpty()) {
				imageLoader.load(thumbnail,
					new ThumbnailLoadCallback(holder, thumbnail)
				);
			}
		}
		
		// Only the card at selectedPosition is marked selected; rebinding clears the mark on
		// recycled views.
		if (selectedPosition == position)
            holder.itemLayout.setSelected(true);
		else
			holder.itemLayout.setSelected(false);

	    // New listeners are made on each bind so they carry this position. Kind 0 sends the edit
	    // button to global search.
	    holder.editButton.setOnClickListener(new SearchClickListener(this,position,0));
        holder.saveButton.setOnClickListener(new SaveSearchClickListener(this, position));
		return convertView;
	}

	public static final class ViewHolder {
		public LinearLayout itemLayout;
		public ImageView thumbnailView;
		public TextView titleView;
		public TextView detailsView;
		public Button editButton;
		public Button saveButton;
	}
}
