/*
 * StackedLabels restyled with the main dark background and light text on both labels, applied
 * after the parent constructor has created those labels.
 */
package ui.widget;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

public final class DarkStackedRow extends StackedLabels
{
	public DarkStackedRow(FragmentActivity context, String top, String bottom)
	{
		super(context , top , bottom);

		setBackgroundColor(getResources().getColor(R.color.MainDarkColor));
		topLabel.setTextColor(getResources().getColor(R.color.LightTextColor));
		bottomLabel.setTextColor(getResources().getColor(R.color.LightTextColor));
	}
}
