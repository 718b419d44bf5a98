package com.valnevex.marketplace.ui.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** The wheel of the range picker dialog: one of the two number wheels, with display values. */
public class PickerView extends NumberPicker {
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
