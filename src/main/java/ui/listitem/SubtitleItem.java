/*
 * A two-line row with a title and a subtitle that is hidden when empty; the four constructors
 * differ in the layout they use, in whether they set an id and in whether they set index.
 */
package ui.listitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.io.Serializable;

public final class SubtitleItem extends ListItem implements Serializable
{
	/**
	 * Changeable through setSubtitleText; a new value shows only at the next bindView.
	 */
	private String subtitleText;
	/**
	 * Set only by the three-string constructor and null for items built by the others.
	 */
	private String id;
	private final String text;

	@Override
	public final int getViewType()
	{
		return 5;
	}

	@Override
	public final View bindView(View convertView)
	{
		TextView textView1 = (TextView) convertView.findViewById(R.id.text1);
		textView1.setText(text);
		TextView textView2 = (TextView) convertView.findViewById(com.valnevex.marketplace.R.id.text2);

		// Null and the empty string both hide the subtitle line; visibility is set on both
		// branches so a reused view does not keep a shown or hidden state from another item.
		if (!TextUtils.isEmpty(subtitleText))
		{
			textView2.setText(subtitleText);
			textView2.setVisibility(View.VISIBLE);
		}
		else
		{
			textView2.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final String getSubtitleText()
	{
		return subtitleText;
	}

	public final String getText()
	{
		return text;
	}

	public final void setSubtitleText(String subtitleText)
	{
		this.subtitleText = subtitleText;
	}

	public final String getId() {
		return id;
	}

	public SubtitleItem(String id, String text, String subtitle)
	{
		super(R.layout.list_view_subtitle_row_item);
		this.id = id;
		this.text = text;
		this.subtitleText = subtitle;
	}

	public SubtitleItem(int view, String text)
	{
		super(view);
		this.text = text;
	}

	public SubtitleItem(String text, String subtitle, int identifier)
	{
		super(R.layout.list_view_subtitle_row_item);
		this.text = text;
		this.subtitleText = subtitle;
		this.index = identifier;
	}

	public SubtitleItem(int resource, String text, String subtitle)
	{
		super(resource);
		this.text = text;
		this.subtitleText = subtitle;
	}
}
