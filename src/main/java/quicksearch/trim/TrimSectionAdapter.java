/*
 * Builds a sectioned, checkable list of trims. The constructor puts a header item before the first
 * trim of each new first-letter group, records where the headers sit, and sizes the checked-state
 * array to match. Check changes go to RenroLiaCallback, which forwards them to listener.
 * createHeaderView draws the header rows and bindView draws the trim rows.
 */
package quicksearch.trim;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.RefreshListener;
import amg.sales.TrimOption;
import search.CheckableListAdapter;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;

public final class TrimSectionAdapter extends CheckableListAdapter {

	public RefreshListener listener;
	
	public TrimSectionAdapter(FragmentActivity context, ArrayList<TrimOption> results) {
		super(context, results);
		this.inflater = LayoutInflater.from(context);
		this.listener = null;
		this.selectionListener = new RenroLiaCallback(this);
		ArrayList<TrimOption> dataSource = new ArrayList<TrimOption>();
		HashSet<String> headersAdded = new HashSet<String>();
		// Results are not sorted here. For names whose first letters come out as B, S, S, L,
		// dataSource becomes [B-header, Base, S-header, Sport, Sedan, L-header, Limited], with
		// headers at positions 0, 2 and 5. A letter that comes back later falls under its earlier
		// header.
		for (TrimOption item : results) {
			String header = CheckableListAdapter.firstLetterOf(item.getName());
			if (!headersAdded.contains(header)) {
				headersAdded.add(header); /* don't add this header again */
				// Header items carry the id "-1" and the letter as their name, and
				// createHeaderView reads that name back.
				TrimOption headerItem = new TrimOption("-1", header);
				dataSource.add(headerItem);
				headerPositions.add(dataSource.size()-1);
			}
			dataSource.add(item);
		}
		this.items = dataSource;
		// The size counts headers as well, because positions index dataSource and not the original
		// results.
		checkedStates = new SparseBooleanArray(dataSource.size());
	}

	@Override
	public final View createHeaderView(Object item) {
		String value = ((TrimOption)item).getName();
		View view = inflater.inflate(R.layout.list_view_header_item, null);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		text1.setText(value);
		text1.setEnabled(false);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		// The header layout may lack a second text view, so it is hidden only when present. The
		// header is disabled so it is not treated as a selectable row.
		if (text2 != null) {
			text2.setVisibility(View.GONE);
		}
		view.setEnabled(false);
		return view;
	}
	
	@Override
	public final void bindView(ViewHolder holder, Object item) {
		TrimOption data = (TrimOption) item;
		holder.checkedText.setText(data.getName());
	}
}
