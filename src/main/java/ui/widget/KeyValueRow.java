/*
 * A dark row that places a name at the left edge and a value at the right edge of a
 * RelativeLayout; the value starts empty and is filled later through setRightLabel, and either
 * label can be changed after construction.
 */
package ui.widget;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.util.AppUtils;

public final class KeyValueRow extends RelativeLayout
{
	public TextView rightLabel;

	public TextView leftLabel;

	public KeyValueRow(FragmentActivity context, String name)
	{
		super(context);

		setBackgroundColor(getResources().getColor(R.color.MainDarkColor));

		setPadding(AppUtils.dpToPx(10,context) , AppUtils.dpToPx(5,context) , AppUtils.dpToPx(10,context) , AppUtils.dpToPx(5,context));

		{
			// Each label wraps its content and is pinned to one side of the parent by its
			// alignment rule, so the two stay at opposite edges whatever their text.
			RelativeLayout.LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftLabel = new TextView(context);
			leftLabel.setText(name);
			leftLabel.setTextColor(getResources().getColor(R.color.LightTextColor));
			addView(leftLabel, layoutParams);
		}

		{
			RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightLabel = new TextView(context);
			rightLabel.setText(null);
			rightLabel.setTextColor(getResources().getColor(R.color.LightTextColor));
			addView(rightLabel, layoutParams1);
		}
	}

	public void setLeftLabel(String name)
	{
		leftLabel.setText(name);
	}

	public void setRightLabel(String name)
	{
		rightLabel.setText(name);
	}
}
