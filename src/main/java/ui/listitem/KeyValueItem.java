/*
 * A two-column row that puts a key in text1 and a value in text2 of the key-value layout; the
 * three-argument constructor also sets the index that getIndex returns, which otherwise stays 0.
 */
package ui.listitem;

import android.view.View;
import android.widget.TextView;

import com.valnevex.marketplace.R;

public final class KeyValueItem extends ListItem {
	public String key;
	public String value;

	public KeyValueItem(String key, String value) {
		super(R.layout.list_view_key_value_item);
		
		this.key = key;
		this.value = value;
	}

	public KeyValueItem(String key, String value, int identifier) {
		super(R.layout.list_view_key_value_item);
		
		this.key = key;
		this.value = value;
		this.index = identifier;
	}

	@Override
	public final int getViewType() {
		return 4;
	}

	@Override
	public final View bindView(View convertView) {
		TextView textView1 = (TextView) convertView.findViewById(R.id.text1);
		textView1.setText(key);
		// Clearing all four compound drawables removes any icon a reused view still carries from
		// an earlier binding.
		textView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		textView1 = (TextView) convertView.findViewById(com.valnevex.marketplace.R.id.text2);
		textView1.setText(value);
		return convertView;
	}
}
