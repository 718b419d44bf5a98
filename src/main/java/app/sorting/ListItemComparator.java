package app.sorting;

import java.util.Comparator;

import ui.listitem.SubtitleItem;

/**
 * Orders list rows; kind 3 orders the rows of My Saved Searches by their title, ignoring case.
 */
public final class ListItemComparator implements Comparator<Object> {
    public final int kind;

    public ListItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        if (kind != 3) {
            throw new IllegalStateException("ListItemComparator kind " + kind);
        }
        return ((SubtitleItem) first).getText().compareToIgnoreCase(((SubtitleItem) second).getText());
    }
}
