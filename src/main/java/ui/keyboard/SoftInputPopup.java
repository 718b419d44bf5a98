/*
 * Measures the soft keyboard height with a zero-width, full-height popup that resizes with the
 * keyboard, and reports each measurement to a listener. The constructor inflates the content, sets
 * the adjust-resize and always-visible input modes, and registers a global layout listener on the
 * content view. Every layout pass then compares the display height with the bottom of the visible
 * frame.
 */
package ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valnevex.marketplace.R;

import app.callbacks2.SelectionListener;

public final class SoftInputPopup extends PopupWindow
{
    public SelectionListener listener;
    
    public Activity activity;

    public View rootView;

    public View contentView;
    
    public SoftInputPopup(Activity activity)
    {
        super(activity);

        this.activity = activity;

        this.contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.layout_popup_window, null, false);
        setContentView(contentView);
        // Adjust-resize makes the visible window frame shrink when the keyboard opens, and the
        // layout listener relies on that for its measurement.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        rootView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup out of sight, while full height lets its visible frame track
        // the keyboard.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                if (contentView != null)
                {
                    Point displaySize = new Point();

                    SoftInputPopup.this.activity.getWindowManager()
                        .getDefaultDisplay().getSize(displaySize);
                    
                    Rect displaySpace = new Rect();

                    contentView.getWindowVisibleDisplayFrame(displaySpace);
                    
                    int screenOrientation = SoftInputPopup.this.activity.getResources().getConfiguration().orientation;
                    // Space below the visible frame is taken by the soft keyboard
                    int keyboardHeight = displaySize.y - displaySpace.bottom;

                    // A difference of 0 reports 0. Otherwise the height is reported the same way
                    // in portrait and landscape: for example, a 1920 pixel display whose visible
                    // frame ends at 1200 reports 720. Nothing is reported when no listener is set.
                    if (keyboardHeight == 0)
                    {
                        if (listener != null)
                        {
                            listener.onSelected(0);
                        }
                    }
                    else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        if (listener != null)
                        {
                            listener.onSelected(keyboardHeight);
                        }
                    }
                    else if (listener != null)
                    {
                        listener.onSelected(keyboardHeight);
                    }
                }
            }
        });
    }
}
