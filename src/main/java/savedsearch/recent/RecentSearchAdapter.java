/*
 * Shows recent search entries, each as a title and a summary view, and reuses rows through a
 * tagged ViewHolder. The adapter keeps its own list instead of using ArrayAdapter's storage, so
 * getCount, getItem and getItemId all read that list.
 */
package savedsearch.recent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.summary.home.HomeSummaryView;

import app.telrevio.TelreVioEntry;

import java.util.ArrayList;

public final class RecentSearchAdapter extends ArrayAdapter<TelreVioEntry> {

	public LayoutInflater inflater;

	public ArrayList<TelreVioEntry> items;

	public RecentSearchAdapter(FragmentActivity activity, ArrayList<TelreVioEntry> items) {
		super(activity, 0);
		inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	public static final class ViewHolder {

		public TextView title;
		public HomeSummaryView summaryView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled view without a holder tag is inflated afresh rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_home_amg_recent_searches, parent, false);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(com.valnevex.marketplace.R.id.title);
			holder.summaryView = (HomeSummaryView) convertView.findViewById(R.id.homeSummaryView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TelreVioEntry item = items.get(position);
		// A null entry leaves the row's views as they were, including any contents left from a
		// recycled row.
		if (holder != null && item != null) {
			holder.title.setText(item.getTitle());
			holder.summaryView.setTelreVio(item.getTelreVio());
			holder.title.setVisibility(View.VISIBLE);
			holder.summaryView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows, so getView is not asked for any.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public final TelreVioEntry getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change if the list is reordered.
		return position;
	}
}
