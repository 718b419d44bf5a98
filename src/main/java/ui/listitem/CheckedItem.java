/*
 * A list row that shows a CheckedTextView with its text, its check state and an optional left
 * icon, bound onto whatever layout the constructor is given.
 */
package ui.listitem;

import android.view.View;
import android.widget.CheckedTextView;

import com.valnevex.marketplace.R;

public final class CheckedItem extends ListItem
{
	public String text;
	public int iconResId;
	public boolean checked;

	@Override
	public final int getViewType()
	{
		return 6;
	}

	@Override
	public final View bindView(View convertView)
	{
		CheckedTextView checkedTexView = (CheckedTextView) convertView.findViewById(R.id.text1);
		checkedTexView.setText(text);
		checkedTexView.setChecked(checked);

		// Only a positive resource id is applied; with 0 the view's existing compound drawables
		// are left as they are.
		if (iconResId > 0)
		{
			checkedTexView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		return convertView;
	}

	public CheckedItem(String text, int layout, boolean checked)
	{
		super(layout);

		this.text = text;
		this.checked = checked;
	}
}
