/*
 * Builds an InfoRow that holds a single label in normal weight, filling the row height, and adds a
 * more-info button when both more-info strings are present.
 */
package app.widgets;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.compat.DrawableCompatRegistry;

public final class LabelMoreInfoRow extends InfoRow
{
    public TextView leftText;

    public LabelMoreInfoRow(FragmentActivity context, 
                           String label1, 
                           String moreButton,
                           String moreExtra) 
    { 
        super(context);

        leftText = new TextView(context);
        leftText.setTextColor(DrawableCompatRegistry.getColor(context, 
        		R.color.DarkTextColor));
        leftText.setText(label1);
        leftText.setTypeface(null, Typeface.NORMAL);
        leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        labelParams.weight = (float).65;
        labelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(leftText, labelParams);

        // The two strings only decide whether the button is added; neither is stored or shown. An
        // empty moreButton counts as absent, but an empty moreExtra does not.
        if (moreButton != null && !moreButton.isEmpty() && moreExtra != null)
        {
            addMoreInfoButton(context);
            moreInfoEnabled = true;
        }
    }

    @Override
    public View getLeftView()
    {
        return leftText;
    }
}
