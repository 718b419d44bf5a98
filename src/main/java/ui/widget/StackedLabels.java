/*
 * Two text lines stacked vertically: a bold top label and a bottom label that is read as HTML when
 * built and hidden when empty. The bottom label is always added as the second child, even when
 * empty, so setBottomLabel can later show it without changing the layout. Subclasses such as
 * DarkStackedRow restyle the labels after this constructor runs.
 */
package ui.widget;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.util.AppUtils;
import app.compat.DrawableCompatRegistry;

public class StackedLabels extends LinearLayout
{
	public TextView topLabel;
	public TextView bottomLabel;

	@SuppressWarnings("deprecation")
	public StackedLabels(FragmentActivity context, String top, String bottom)
	{
		super(context);

		setOrientation(LinearLayout.VERTICAL);

		setPadding(AppUtils.dpToPx(10,context) , AppUtils.dpToPx(5,context),AppUtils.dpToPx(10,context) , AppUtils.dpToPx(5,context));

		// One LayoutParams instance is passed to both addView calls; each label spans the full
		// width and wraps its height.
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		topLabel = new TextView(context);
		topLabel.setTextColor(DrawableCompatRegistry.getColor(context,R.color.DarkTextColor));
		topLabel.setText(top);
		topLabel.setTypeface(null, Typeface.BOLD);
		addView(topLabel, topParams);

		bottomLabel = new TextView(context);
		bottomLabel.setTextColor(DrawableCompatRegistry.getColor(context,R.color.DarkTextColor));

		if (!TextUtils.isEmpty(bottom))
		{
			Spanned notesHtml;
			// On API 24 and above the mode-taking Html.fromHtml is used; below that, the deprecated one, which the
			// suppression covers.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				notesHtml = Html.fromHtml(bottom, Html.FROM_HTML_MODE_LEGACY);
			} else {
				notesHtml = Html.fromHtml(bottom);
			}
			bottomLabel.setText(notesHtml);
			addView(bottomLabel, topParams);
		}
		else
		{
			addView(bottomLabel, topParams);
			bottomLabel.setVisibility(View.GONE);
		}
	}

	public TextView getBottomTextView() {
		return bottomLabel;
	}

	public TextView getTopTextView() {
		return topLabel;
	}

	/**
	 * Sets the text as a plain string, not parsed as HTML, so "<b>x</b>" shows its tags; null or
	 * "" hides the line and any other text shows it.
	 */
	public void setBottomLabel(String notes)
	{
		bottomLabel.setText(notes);
		if( TextUtils.isEmpty(notes) )
		{
			bottomLabel.setVisibility(View.GONE);
		}
		else
		{
			bottomLabel.setVisibility(View.VISIBLE);
		}
	}

	public void setTopLabel(String notes)
	{
		topLabel.setText(notes);
	}
}
