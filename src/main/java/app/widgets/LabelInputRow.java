/*
 * Builds an InfoRow with a bold label on the left, an optional more-info button and a
 * right-aligned value. The kind of value depends on rightObject. An EditText is styled and added,
 * a String becomes a new bold text view, and anything else, null included, adds no value view.
 * Children are added in that order, so the info button sits between the label and the value.
 */
package app.widgets;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.compat.DrawableCompatRegistry;
import app.util.AppUtils;

public final class LabelInputRow extends InfoRow
{
    public TextView leftText;
    public TextView rightView;
    
    public LabelInputRow(FragmentActivity context, 
                           String label, 
                           boolean showMoreInfo,
                           Object rightObject) 
    { 
        super(context);
       
        leftText = new TextView(context);
        leftText.setTextColor(DrawableCompatRegistry.getColor(context, 
        		R.color.DarkTextColor));
        leftText.setText(label);
        leftText.setTypeface(null, Typeface.BOLD);
        leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // Weight .65 gives the label most of the spare width, which pushes the value to the right
        // edge.
        labelParams.weight = (float).65;
        labelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(leftText, labelParams);

        if (showMoreInfo) 
        {
            addMoreInfoButton(context);
            moreInfoEnabled = true;
        }
        
        // EditText is tested first; the String branch below cannot also match the same object.
        if (rightObject instanceof EditText)
        {
            EditText et = (EditText)rightObject;
            if (et == null)
                et = new EditText(context);
         
            et.setTextColor(DrawableCompatRegistry.getColor(context, 
            		R.color.DarkTextColor));
            
            et.setTextSize(12);
            
            et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            
            et.setPadding(AppUtils.dpToPx(3, context),
            			  0,
            			  AppUtils.dpToPx(3, context),
                          0);
            
            // Caps the height at 32dp so that an input doesn't make the row taller than a text
            // row.
            et.setMaxHeight(AppUtils.dpToPx(32, context));
            
            // A caller may set layout params beforehand, but they must be
            // LinearLayout.LayoutParams or this cast throws; only their gravity is changed.
            LinearLayout.LayoutParams params = 
            		(LinearLayout.LayoutParams)et.getLayoutParams();
            
            if (params == null)
            	params = new LinearLayout.LayoutParams(
            							ViewGroup.LayoutParams.WRAP_CONTENT,
		                                ViewGroup.LayoutParams.WRAP_CONTENT);
            
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            this.rightView = et;
            // The EditText must not already have a parent, or addView throws
            // IllegalStateException.
            addView(et, params);
        }
        
        if (rightObject instanceof String)
        { 
            String s = (String)rightObject;
            
            rightView = new TextView(context);
            rightView.setTextColor(DrawableCompatRegistry.getColor(context, 
					R.color.DarkTextColor));
            
            rightView.setTextSize(12);
            rightView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            rightView.setPadding(AppUtils.dpToPx(3, context),
                               0,
                               AppUtils.dpToPx(3, context),
                               0);
            rightView.setMaxHeight(AppUtils.dpToPx(32, context));
            rightView.setText(s);
            rightView.setTypeface(null, Typeface.BOLD);
            // Minimum and maximum are both 32dp, so a text value sits at the same height as an
            // input value.
            rightView.setMinimumHeight(AppUtils.dpToPx(32, context));
            
            LinearLayout.LayoutParams params = 
            		(LinearLayout.LayoutParams)rightView.getLayoutParams();
            
            if (params == null)
            	params = new LinearLayout.LayoutParams(
	        							ViewGroup.LayoutParams.WRAP_CONTENT,
	                                    ViewGroup.LayoutParams.WRAP_CONTENT);
            
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            addView(rightView, params);
        }
    }

    @Override
    public View getLeftView()
    {
        return leftText;
    }

    /**
     * Null when rightObject was neither an EditText nor a String; setRightViewText then throws
     * NullPointerException.
     */
    public View getRightView()
     { return rightView; }
    
    public void setLeftViewText(String s)
    {
        leftText.setText(s);
    }
    
    public void setRightViewText(String s)
    {
    	rightView.setText(s);
    }
}
