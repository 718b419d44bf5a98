package app.inbox;

import notes.NotesDialogFragment;

/**
 * The notes dialog's host: the watch-list section that opened it (first) and the vehicle row
 * (second), which the dialog updates after a save or removal.
 */
public final class ForwardingCallback implements NotesDialogFragment.NotesHost {
    public final Object first;
    public final Object second;

    public ForwardingCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
