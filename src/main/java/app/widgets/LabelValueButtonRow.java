/*
 * Stacks a transparent button with no text over a label-and-value row inside a FrameLayout. A tap
 * anywhere on the row goes to the given listener, while the two gray text views only display text.
 * The value starts empty and is filled through setRightLabel.
 */
package app.widgets;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

public final class LabelValueButtonRow extends FrameLayout
{
	public LabelValueButtonRow(FragmentActivity context, String label, OnClickListener l)
	{
		super(context);
		row = new LinearLayout(context);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		   			ViewGroup.LayoutParams.MATCH_PARENT,
		   			ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		// The 10dp padding is on the frame, so both the row and the overlay sit inside it.
		setPadding(AppUtils.dpToPx(10, context),
    		   		   AppUtils.dpToPx(10, context),
    		   		   AppUtils.dpToPx(10, context),
    		   		   AppUtils.dpToPx(10, context));
		
		lp.weight = 1;
		row.setLayoutParams(lp);
		
		leftText = new TextView(context);
		leftText.setText(label);
		leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftText.setTextColor(Color.GRAY);
		leftText.setBackgroundColor(getSolidColor());
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
		
		labelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		labelParams.weight = (float).70;
		row.addView(leftText, labelParams);
		
		rightText = new TextView(context);
		// Empty until setRightLabel is called.
		rightText.setText(null);
		rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightText.setTextColor(Color.GRAY);
		rightText.setBackgroundColor(getSolidColor());
		LinearLayout.LayoutParams rtParams = new LinearLayout.LayoutParams(
			    AppUtils.dpToPx(72, context),
			    ViewGroup.LayoutParams.WRAP_CONTENT);
		rtParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		rtParams.weight = (float).30;
		row.addView(rightText, rtParams);
		
		button = new Button(context);
		button.setText("");
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(l);
		// Zero padding and both minimum heights stop the overlay from making the row taller than
		// its labels.
		button.setPadding(0, 0, 0, 0);
		button.setMinHeight(0);
		button.setMinimumHeight(0);
		// The overlay covers the whole row.
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		addView(row, bp);
		// Added after the row, so the button is drawn on top and receives touches first; both
		// children fill the frame.
		addView(button, bp);
	}
	
	public TextView getLeftTextView()
    {
    	return this.leftText;
    }
    
	public TextView getRightTextView()
	{
	   return this.rightText;
	}
	
    public void setLeftLabel(String s)
    {
        this.leftText.setText(s);
    }
    
    public void setRightLabel(String s)
    {
    	this.rightText.setText(s);
    }
	
	public LinearLayout row;
    public TextView leftText, rightText;
    public Button button;
}
