/*
 * Lays out a gray label beside a toggle button that takes the given starting checked state and a
 * dispatcher for later changes. The label takes whatever width the toggle leaves.
 */
package app.widgets;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import app.bidding.CheckedChangeDispatcher;
import app.util.AppUtils;

public final class LabelToggleRow extends LinearLayout
{
    public LabelToggleRow(FragmentActivity context, 
    							  String leftLabel, 
    							  String toggleLabel,
    							  boolean checked,
    							  CheckedChangeDispatcher l) 
    {
        super(context);
       
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
			     ViewGroup.LayoutParams.MATCH_PARENT,
			     ViewGroup.LayoutParams.WRAP_CONTENT);
        
        setPadding(AppUtils.dpToPx(10, context),
                   AppUtils.dpToPx(12, context),
                   AppUtils.dpToPx(10, context),
                   AppUtils.dpToPx(8, context));
        
        rowParams.weight = 1;
        setLayoutParams(rowParams);
        
        leftText = new TextView(context);
        leftText.setText(leftLabel);
        leftText.setTypeface(null, Typeface.NORMAL);
        leftText.setTextColor(Color.GRAY);
        leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        // Zero width plus the only weight in the row means the label is sized from leftover space
        // alone. With no weight sum set, it gets all of that space.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
			    0,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
        
        labelParams.weight = (float).80;
        labelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(leftText, labelParams);
        
        toggle = new ToggleButton(context);
        toggle.setText( toggleLabel );
        toggle.setChecked(checked);
        LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
			    ViewGroup.LayoutParams.WRAP_CONTENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
        
        bParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        toggle.setTextSize(12);
        toggle.setGravity(Gravity.CENTER);
        // The listener is attached after setChecked, so the starting state does not fire the
        // dispatcher.
        toggle.setOnCheckedChangeListener(l);
        addView(toggle, bParams);
    }

    public TextView getLeftTextView()
     { return this.leftText; }
    
    /**
     * Returns the ToggleButton itself, so callers can read or change its checked state.
     */
    public ToggleButton getRightTextView()
     { return this.toggle; }
    
    public void setLeftLabel(String s)
    {
        this.leftText.setText(s);
    }
    
    public void setRightLabel(String s)
    {
    	this.toggle.setText(s);
    }
    
    public ToggleButton toggle;
    public TextView leftText;
}
