package app.overview;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

/**
 * The notes block of the VIN details: the note and its edit and delete buttons.
 */
public final class NotesHolder {
    public final Context context;
    public final TextView noteText;
    public final Button editButton;
    public final Button deleteButton;

    public NotesHolder(Context context, RelativeLayout root) {
        this.context = context;
        noteText = root.findViewById(R.id.noteTextView);
        editButton = root.findViewById(R.id.editNoteButton);
        deleteButton = root.findViewById(R.id.deleteNoteButton);
    }
}
