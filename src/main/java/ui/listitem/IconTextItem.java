/*
 * A row with an image and two lines of text, a title and a detail; the constructor sets only
 * layout, index, text and detail, so imageResId is assigned by the caller afterwards.
 */
package ui.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnevex.marketplace.R;

public final class IconTextItem extends ListItem
{
	public String text;
	public String detail;
	public int imageResId;

	public IconTextItem(String text, int layout, String detail, int index)
	{
		super(layout);

		// index is the inherited field that getIndex returns.
		this.index = index;
		this.text = text;
		this.detail = detail;
	}

	@Override
	public final View bindView(View convertView) {
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		imageView.setImageResource(imageResId);

		TextView textView1 = (TextView) convertView.findViewById(R.id.text1);
		textView1.setText(text);

		TextView textView2 = (TextView) convertView.findViewById(com.valnevex.marketplace.R.id.text2);
		textView2.setText(detail);
		return convertView;
	}

	@Override
	public final int getViewType()
	{
		return 8;
	}
}
