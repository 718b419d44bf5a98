/*
 * Base for horizontal label rows. The constructor gives the row full width, weight 1 and padding
 * of 10dp at the sides and 5dp at top and bottom. Subclasses add their own children and return the
 * left one from getLeftView. addMoreInfoButton appends an info image button after whatever is
 * already in the row, and subclasses set moreInfoEnabled when they call it.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.util.AppUtils;

abstract public class InfoRow extends LinearLayout
{
    public ImageView moreInfoButton;

    public boolean moreInfoEnabled;

    public InfoRow(FragmentActivity context) 
    { 
        super(context);
        setBaseLayoutParams(context);
    }

    private void setBaseLayoutParams(Context context) 
    {
        LinearLayout.LayoutParams layoutparams = 
            new LinearLayout.LayoutParams(                  
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutparams.weight = 1;

        setLayoutParams(layoutparams);
        setPadding(AppUtils.dpToPx(10, context),
                   AppUtils.dpToPx(5, context),
                   AppUtils.dpToPx(10, context),
                   AppUtils.dpToPx(5, context));
    }
    
    abstract public View getLeftView();

    /**
     * Adds the button after the existing children, so call it after the left view to place the
     * button to its right; each call creates and adds another button and replaces the field.
     */
    public final void addMoreInfoButton(FragmentActivity context) 
    {
        moreInfoButton = new ImageButton(context);
        moreInfoButton.setImageResource(R.drawable.more_info);
        moreInfoButton.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams layoutparams = 
            new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A small weight, so most of the spare width stays with the label.
        layoutparams.weight = (float).05;
        layoutparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(moreInfoButton, layoutparams);
    }

    public ImageView getMoreInfoButton() 
    {
        return moreInfoButton;
    }

    /**
     * Only replaces the reference: the new view is not added to the row, and the old one stays in
     * it.
     */
    public void setMoreInfoButton(ImageView moreInfoButton) 
    {
        this.moreInfoButton = moreInfoButton;
    }
}
