/*
 * A horizontal row of two labels: a bold left label and a right-aligned right label, both in the
 * dark text color. Their layout weights, 0.65 and 0.35, sum to 1 and set how the row's width is
 * shared; the getters and setters reach the two TextViews after construction.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.util.AppUtils;
import app.compat.DrawableCompatRegistry;

public final class WeightedRow extends LinearLayout
{
	public TextView leftTextView;
	public TextView rightTextView;

	public WeightedRow(Context context, String left, String right)
	{
		super(context);

		LayoutParams emptyLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		emptyLayout.weight = 1;

		setPadding(AppUtils.dpToPx(10,context) , AppUtils.dpToPx(5,context), AppUtils.dpToPx(10,context), AppUtils.dpToPx(5,context));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		leftTextView = new TextView(context);
		leftTextView.setTextColor(DrawableCompatRegistry.getColor(context,R.color.DarkTextColor));
		leftTextView.setText(left);
		leftTextView.setTypeface(null,Typeface.BOLD);
		// Both labels use MATCH_PARENT width with a weight, so the final widths come from
		// LinearLayout's weight pass over the remaining space rather than from the text.
		layoutParams.weight = 0.65f;
		layoutParams.gravity = Gravity.LEFT;
		addView(leftTextView,layoutParams);

		rightTextView = new TextView( context);
		rightTextView.setTextColor(DrawableCompatRegistry.getColor(context,R.color.DarkTextColor));
		rightTextView.setText(right);
		LinearLayout.LayoutParams layoutParams1 = new LayoutParams( LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.weight = 0.35f;
		layoutParams1.gravity = Gravity.RIGHT;
		// setGravity aligns the text inside this view, separately from the layout gravity that
		// places the view in the row.
		rightTextView.setGravity(Gravity.RIGHT);
		addView(rightTextView,layoutParams1);
	}

	public TextView getLeftTextView() {
		return leftTextView;
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	public void setLeftLabel(String name)
	{
		leftTextView.setText(name);
	}

	public void setRightLabel(String name)
	{
		rightTextView.setText(name);
	}

	/**
	 * Takes a resolved color value, not a resource id, as TextView.setTextColor does.
	 */
	public void setLeftLabelTextColor(int color)
	{
		leftTextView.setTextColor(color);
	}

	public void setRightLabelTextColor(int color)
	{
		rightTextView.setTextColor(color);
	}
}
