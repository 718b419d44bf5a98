/*
 * A row with a label and a ToggleButton; bindView sets the button's check state and listener from
 * the item and keeps a reference to the last bound button in toggleButton.
 */
package ui.listitem;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valnevex.marketplace.R;

public final class ToggleItem extends ListItem
{
	public String text;
	public CompoundButton.OnCheckedChangeListener listener;
	public ToggleButton toggleButton;
	public boolean checked;

	@Override
	public final int getViewType()
	{
		return 7;
	}

	@Override
	public final View bindView(View convertView)
	{
		TextView textView1 = (TextView) convertView.findViewById(R.id.text1);
		textView1.setText(text);
		toggleButton = (ToggleButton) convertView.findViewById(R.id.toggleButton1);

		toggleButton.setChecked(checked);

		// With a null listener, any listener the reused view already has stays attached.
		if (listener != null)
		{
			toggleButton.setOnCheckedChangeListener(listener);
		}
		return convertView;
	}

	public ToggleItem(String text, CompoundButton.OnCheckedChangeListener checkedChange, boolean isChecked)
	{
		super(R.layout.list_view_toggle_button_row_item);
		this.text = text;
		this.listener = checkedChange;
		this.checked = isChecked;
	}
}
