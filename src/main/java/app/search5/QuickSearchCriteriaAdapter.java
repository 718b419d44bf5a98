/*
 * Shows each search criterion as a row with its name on the left and, only when the criterion's
 * item has a non-empty subtitle, that subtitle on the right. Rows are recycled through a holder
 * kept in the view's tag. Each bind of a non-null entry resets both texts and the right view's
 * visibility, so stale values do not carry over.
 */
package app.search5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.search2.SearchCriteria;

public final class QuickSearchCriteriaAdapter extends ArrayAdapter {
	public LayoutInflater inflater;
	public ArrayList<SearchCriteria> criteria;

	public static final class CriteriaViewHolder {
		public TextView leftText;
		public TextView rightText;
	}

	public QuickSearchCriteriaAdapter(FragmentActivity context,
			ArrayList criteria) {
		super(context, 0, criteria);

		this.criteria = criteria;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return this.criteria == null ? 0 : criteria.size();
	}

	@Override
	public final Object getItem(int position) {
		return (this.criteria == null ? null : this.criteria.get(position));
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		CriteriaViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = this.inflater.inflate(
					R.layout.list_view_quick_search_criteria_layout, parent,
					false);
			holder = new CriteriaViewHolder();
			holder.leftText = (TextView) convertView
					.findViewById(R.id.leftTextView);
			holder.rightText = (TextView) convertView
					.findViewById(R.id.rightTextView);
			// The right text starts hidden, and the bind step below shows it only when there is a
			// subtitle.
			holder.rightText.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder

			= (CriteriaViewHolder) convertView.getTag();
		}

		if (this.criteria != null) {
			SearchCriteria searchCriteria = this.criteria.get(position);
			// A null entry is skipped, which leaves the recycled row's earlier texts in place.
			if (searchCriteria != null) {

				if (searchCriteria.getName() != null) {

					holder.leftText.setText(searchCriteria.getName());
				} else {
					// The name is cleared explicitly so a recycled row does not keep the previous
					// criterion's name.
					holder.leftText.setText(null);
				}

				// Example: a null item or a subtitle of "" both take the else branch and hide the
				// right text, while "Blue" is shown.
				if (searchCriteria.getItem() != null
						&& searchCriteria.getItem().getSubtitleText() != null
						&& !searchCriteria.getItem().getSubtitleText().isEmpty()) {

					holder.rightText.setText(searchCriteria.getItem()
							.getSubtitleText());

					holder.rightText.setVisibility(View.VISIBLE);
				} else {
					holder.rightText.setText(null);
					holder.rightText.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
}
