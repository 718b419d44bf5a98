/*
 * Feeds a list view with one row per entry of the supplied list, and each row shows a fixed
 * calendar icon beside the entry's name. A row is inflated once and then recycled: the view's tag
 * carries a holder with its icon and label, so later binds skip the view lookups. All rows share
 * one layout, so there is one view type.
 */
package app.location5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.location7.Location;
import app.search.model.SearchVirtualSaleLocation;

public final class LocationListAdapter extends ArrayAdapter {
	public LayoutInflater inflater;
	/**
	 * This is the same list object passed to the constructor, and getCount, getItem and getView
	 * all read it directly.
	 */
	public ArrayList<SearchVirtualSaleLocation> items;

	public static final class LocationViewHolder {
		public ImageView icon;
		public TextView label;
	}

	public LocationListAdapter(FragmentActivity context,
			ArrayList items) {
		super(context, 0);
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder holder;
		// A recycled view without a holder tag is inflated afresh instead of being cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_home_run_list, null);
			holder = new LocationViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.locationImageView);
			holder.label = (TextView) convertView
					.findViewById(R.id.locationText);
			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder) convertView.getTag();
		}

		Location 
		item = items.get(position);

		// A null entry leaves the recycled row showing whatever it held before.
		if (holder != null && item != null) {
			holder.icon.setImageResource(R.drawable.calendar);
			holder.label.setText(item.getName2());
		}

		return convertView;
	}
}
