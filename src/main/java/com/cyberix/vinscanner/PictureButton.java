/*
 * An image button drawn without a background that shows presses by tinting its image. A touch down
 * applies a multiply color filter, and up, cancel or outside clears it. Each constructor removes
 * the background resource.
 */
package com.cyberix.vinscanner;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class PictureButton extends ImageButton {

    public PictureButton(Context context) {
        super(context);
        setBackgroundResource(0);
    }

    public PictureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(0);
    }

    public PictureButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so normal click handling and its return value are unchanged and the
        // tint is only added on top.
        boolean res = super.onTouchEvent(event);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Multiply with a gray below white darkens every pixel while the button is held.
            setColorFilter(0xFFA0A0A0, PorterDuff.Mode.MULTIPLY);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            clearColorFilter();
            break;
        default:
            break;
        }

        return res;
    }

}
