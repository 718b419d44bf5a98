/*
 * Immutable pairing of a list row with the criteria key, display name and selection type it edits.
 * ItemClickHandler branches on the key, and PickerResultListener writes the chosen range into the
 * row's subtitle.
 */
package amg.search;

import app.search2.SelectionType;
import java.io.Serializable;
import ui.listitem.SubtitleItem;

/**
 * Filter option item representation
 */
public final class FilterItem implements Serializable {

    /**
     * Java serialization of a FilterItem succeeds only if item and type are serializable at
     * runtime; otherwise it throws NotSerializableException.
     */
    private SubtitleItem item;
    private int key;
    private String name;
    private SelectionType type;

    public FilterItem(SubtitleItem item, int key, String name, SelectionType type) {
        this.item = item;
        this.key = key;
        this.name = name;
        this.type = type;
    }

    public final SubtitleItem getItem() {
        return item;
    }

    public final int getKey() {
        return key;
    }

    public final String getName() {
        return name;
    }

    public final SelectionType getType() {
        return type;
    }
}
