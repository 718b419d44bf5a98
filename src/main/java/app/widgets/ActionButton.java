/*
 * Builds a full-width button styled as a plain, left-aligned gray text row that calls the given
 * listener when tapped.
 */
package app.widgets;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

public final class ActionButton extends Button
{
    public ActionButton(FragmentActivity context, String s, OnClickListener l)
    {
        super(context);
       
        setText(s);
        // 10dp at the sides and 1dp at top and bottom keep the button close to its text height.
        setPadding(AppUtils.dpToPx(10, context),
            AppUtils.dpToPx(1, context),
            AppUtils.dpToPx(10, context),
            AppUtils.dpToPx(1, context));
        setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // The size is in sp, the unit that setTextSize(float) uses.
        setTextSize(14);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setTextColor(Color.GRAY);
        setBackgroundColor(getSolidColor());
        setOnClickListener(l);
    }
}
