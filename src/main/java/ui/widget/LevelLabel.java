/*
 * A padded label with light text whose background shade depends on a Level; both constructors go
 * through configure, the two-argument one with TOP.
 */
package ui.widget;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.util.AppUtils;

public final class LevelLabel extends TextView
{
	public static enum Level
	{
		TOP, ONE, TWO;
	}

	public LevelLabel(FragmentActivity context, String text)
	{
		super(context);

		configure(context, text, Level.TOP);
	}

	/**
	 * TOP, ONE and TWO map to the dark color and its two lighter variants; null matches no branch
	 * and leaves the current background unchanged.
	 */
	public void setLevel(Level level)
	{
		if (level == Level.TOP)
		{
			setBackgroundColor(getResources().getColor(R.color.MainDarkColor));
		}
		else if(level == Level.ONE)
		{
			setBackgroundColor(getResources().getColor(R.color.MainDarkColorLighter1));
		}
		else if(level == Level.TWO)
		{
			setBackgroundColor(getResources().getColor(R.color.MainDarkColorLighter2));
		}
	}

	public LevelLabel(FragmentActivity context , String text , Level level)
	{
		super(context);

		configure(context, text, level);
	}

	/**
	 * Can be called again to reset text and level; padding is 10 dp horizontally and 5 dp
	 * vertically.
	 */
	public final void configure(FragmentActivity context , String name, Level level)
	{
		setText( name);

		setPadding(AppUtils.dpToPx(10,context),AppUtils.dpToPx(5,context),AppUtils.dpToPx(10,context),AppUtils.dpToPx(5,context));
		setLevel(level);
		setTextColor( getResources().getColor(R.color.LightTextColor));
	}
}
