/*
 * A text label built in one of two ways: the first constructor shows the text as given with
 * caller-chosen padding, the second parses it as HTML and applies fixed padding and the dark text
 * color.
 */
package ui.widget;

import android.content.Context;
import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.util.AppUtils;
import app.compat.DrawableCompatRegistry;

public final class HtmlLabel extends AppCompatTextView
{
	public HtmlLabel(Context context, String text, int padding1, int padding2, int padding3)
	{
		super(context, null);

		setText(text);

		// Paddings are given in dp and converted to pixels; the bottom padding is always 0, so
		// passing 10, 5, 10 gives 10 dp left, 5 dp top and 10 dp right.
		setPadding(AppUtils.dpToPx(padding1, context) , AppUtils.dpToPx(padding2, context), AppUtils.dpToPx(padding3, context), AppUtils.dpToPx(0, context));
	}

	public HtmlLabel(FragmentActivity context, String text)
	{
		super(context, null);

		setText(text == null ? null : Html.fromHtml(text));
		setClickable(false);

		setTextColor(DrawableCompatRegistry.getColor(context, R.color.DarkTextColor));
		setPadding(AppUtils.dpToPx(10,context) , AppUtils.dpToPx(5,context),AppUtils.dpToPx(10, context), AppUtils.dpToPx(5, context));
	}
}
