/*
 * Accessibility command: each perform call moves the given bottom sheet behavior to the one state
 * chosen when the object was built.
 */
package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Binds a fixed target state, which perform passes to behavior.setState.
 */
public final class BottomSheetStateClickListener
implements AccessibilityViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateClickListener(BottomSheetBehavior bottomSheetBehavior, int n) {
        this.behavior = bottomSheetBehavior;
        this.state = n;
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        this.behavior.setState(this.state);
        // Reports the command as handled every time; whatever setState does with the state is not
        // checked.
        return true;
    }
}
