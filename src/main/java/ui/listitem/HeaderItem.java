/*
 * A header row whose title, and its subtitle when set, are drawn disabled, and whose whole row
 * view is disabled too; getViewType is not final, so SubHeaderItem reuses this binding with its
 * own layout and view type.
 */
package ui.listitem;

import android.view.View;
import android.widget.TextView;

import com.valnevex.marketplace.R;

public class HeaderItem extends ListItem {
	public String title;
	public String subtitle;

	public HeaderItem(int layout, String title) {
		super(layout);
		
		this.title = title;
	}

	@Override
	public final View bindView(View convertView) {
		TextView titleTextView = (TextView) convertView.findViewById(R.id.text1);
		titleTextView.setText(title);
		titleTextView.setEnabled(false);
		TextView subtitleTextView = (TextView) convertView.findViewById(com.valnevex.marketplace.R.id.text2);

		// The subtitle view is optional in the layout; when present it is shown only for a
		// non-null subtitle and set to GONE otherwise, so a reused view does not keep another
		// item's subtitle.
		if (subtitleTextView != null) {
			if (subtitle != null) {
				subtitleTextView.setVisibility(View.VISIBLE);
				subtitleTextView.setText(subtitle);
				subtitleTextView.setEnabled(false);
			} else {
				subtitleTextView.setVisibility(View.GONE);
			}
		}
		convertView.setEnabled(false);
		return convertView;
	}

	public HeaderItem(String title) {
		super(R.layout.notifications_list_view_header_item);
		
		this.title = title;
		this.subtitle = null;
	}

	@Override
	public int getViewType() {
		return 1;
	}
}
