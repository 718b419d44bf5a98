/*
 * A single-text row with an optional left drawable; two constructors use the simple row layout and
 * the third uses the drawer layout, and all of them report view type 3.
 */
package ui.listitem;

import android.view.View;
import android.widget.TextView;

import com.valnevex.marketplace.R;

public class SimpleRowItem extends ListItem implements Comparable
{
	public String text;
	public int drawableResId;

	public SimpleRowItem(String text) {
		super(R.layout.list_view_simple_row_item);
		
		this.text = text;
	}

	public SimpleRowItem(String text, int identifier) {
		super(R.layout.list_view_simple_row_item);
		
		this.text = text;
		this.index = identifier;
	}

	@Override
	public final int getViewType() {
		return 3;
	}

	@Override
	public final View bindView(View convertView) {
		TextView checkedTextView = (TextView) convertView.findViewById(R.id.text1);
		checkedTextView.setText(text);
		// drawableResId stays 0 unless the drawer constructor set it, and 0 clears the left
		// drawable, so a reused view shows no stale icon.
		checkedTextView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
		return convertView;
	}

	@Override
	public final int compareTo(Object object)
	{
		// Only the argument's type is checked; all items compare as equal.
		((SimpleRowItem) object).getClass();
		return 0;
	}

	public SimpleRowItem(int drawabl, int index, String text) {
		super(R.layout.item_drawer_single);
		this.drawableResId=drawabl;
		this.text = text;
		this.index = index;
	}
}
