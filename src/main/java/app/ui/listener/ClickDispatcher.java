package app.ui.listener;

import android.view.View;

/**
 * Click listener shared by several screens; {@code kind} selects which handler runs on {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the case in onClick; any value outside 0 to 25 reaches the default case.
     */
    public final int kind;
    public final Object target;

    /**
     * target must be of the type that the chosen kind casts it to, or onClick throws
     * ClassCastException. Note the order: target first, kind second.
     */
    public ClickDispatcher(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Stays 1 unless case 6 finds a calling activity.
        int i = 1;
        switch (this.kind) {
            default:
                // The other kinds come in from pending/ as the classes they act on compile.
                throw new IllegalStateException("No task of kind " + this.kind);
        }
    }
}
