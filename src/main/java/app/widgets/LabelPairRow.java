/*
 * Shows two dark labels side by side, the left one bold and the right one right-aligned, with
 * their widths split by weights out of 100. The setters replace either text later.
 */
package app.widgets;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.compat.DrawableCompatRegistry;
import app.util.AppUtils;

public final class LabelPairRow extends LinearLayout
{
    public LabelPairRow(FragmentActivity context, String label1, String label2) 
    { 
        super(context);
       
        // The weights below are read against this total of 100.
        setWeightSum(100);
        setPadding(AppUtils.dpToPx(10, context),
                   AppUtils.dpToPx(5, context),
                   AppUtils.dpToPx(10, context),
                   AppUtils.dpToPx(5, context));
        
        //first label text view
        leftText = new TextView(context);
        leftText.setTextColor(DrawableCompatRegistry.getColor(context, 
        								R.color.DarkTextColor));
        leftText.setText(label1);
        leftText.setTypeface(null, Typeface.BOLD);
        
        // Both children use MATCH_PARENT width with weights, so LinearLayout hands out a negative
        // leftover. With content width W, the left label gets W minus 25% of W and the right label
        // gets the rest; e.g. 400px gives 300 to the left and 100 to the right.
        LinearLayout.LayoutParams params = 
            new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        params.weight = 25;
        params.gravity = Gravity.LEFT;
        addView(leftText, params);
        
        //second label text view, right-aligned
        rightText = new TextView(context);
        rightText.setTextColor(DrawableCompatRegistry.getColor(context, 
        								R.color.DarkTextColor));
        rightText.setText(label2);
        rightText.setGravity(Gravity.RIGHT);
        
        LinearLayout.LayoutParams rtParams = new LinearLayout.LayoutParams(
			    ViewGroup.LayoutParams.MATCH_PARENT,
			    ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the two weights summing to the total of 100.
        rtParams.weight = 100 - params.weight;
        rtParams.gravity = Gravity.RIGHT;
        addView(rightText, rtParams);
    }

    public TextView getLeftTextView()
     { return this.leftText; }
    
    public TextView getRightTextView()
     {return this.rightText; }
    
    public void setLeftLabel(String s)
    {
        this.leftText.setText(s);
    }
    
    public void setRightLabel(String s)
    {
    	this.rightText.setText(s);
    }
    
    public TextView leftText, rightText;
}
