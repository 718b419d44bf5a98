/*
 * Lays out a bold dark label of fixed 72dp width beside a flat gray button that fills the rest of
 * the row and calls the given listener. The setters change either text later.
 */
package app.widgets;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.compat.DrawableCompatRegistry;
import app.util.AppUtils;

public final class LabelButtonRow extends LinearLayout
{
    public LabelButtonRow(FragmentActivity context, 
    					  String label, 
    					  String buttonLabel,
    					  OnClickListener l) 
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
        
        //first label text view
        leftText = new TextView(context);
        leftText.setTextColor(DrawableCompatRegistry.getColor(context, 
						R.color.DarkTextColor));
        leftText.setText(label);
        leftText.setTypeface(null, Typeface.BOLD);
        leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        // A fixed 72dp width, so the button starts at the same x in every row of this kind
        // whatever the label's length.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
			    AppUtils.dpToPx(72, context),
			    ViewGroup.LayoutParams.WRAP_CONTENT);
        
        labelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(leftText, labelParams);
        
        //button
        button = new Button(context);
        button.setText(buttonLabel);
        // The button takes the remaining width, and its text is right-aligned inside it.
        LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
        
        bParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        button.setTextSize(12);
        button.setBackgroundColor(getSolidColor());
        button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Zero padding and both minimum heights, the TextView one and the View one, let the button
        // shrink to its text height.
        button.setPadding(0, 0, 0, 0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setTextColor(Color.GRAY);
        button.setOnClickListener(l);
        addView(button, bParams);
    }

    public TextView getLeftTextView()
     { return this.leftText; }
    
    /**
     * Returns the button, which is a TextView subclass.
     */
    public TextView getRightTextView()
     { return this.button; }
    
    public void setLeftLabel(String s)
    {
        this.leftText.setText(s);
    }
    
    public void setRightLabel(String s)
    {
    	this.button.setText(s);
    }
    
    /**
     * Both fields are assigned once, in the constructor.
     */
    public TextView leftText;
    public Button button;
}
