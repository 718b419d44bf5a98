/*
 * Builds the sale channel line from flags the caller sets: build adds the Online, Run List and
 * Live Block names in that order, each only when its Status flag is set, and joins them with ", ".
 */
package app.util;

import android.content.Context;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/** Turns a vehicle's sale channel flags into one line of text, e.g. "Online, Run List (open)". */
public final class StatusBadgeBuilder {

    public final Context context;
    public boolean olStatus;
    public boolean olActive;
    public boolean olInactive;
    public boolean rlStatus;
    public boolean rlActive;
    public boolean rlInactive;
    public boolean lbStatus;
    public boolean lbActive;
    public boolean lbInactive;

    public StatusBadgeBuilder(Context context) {
        this.context = context;
    }

    public final String build() {
        ArrayList<String> parts = new ArrayList<String>();
        if (olStatus) {
            parts.add(channel(R.string.statusOnline, olActive, olInactive));
        }
        if (rlStatus) {
            parts.add(channel(R.string.statusRunList, rlActive, rlInactive));
        }
        if (lbStatus) {
            parts.add(channel(R.string.statusLiveBlock, lbActive, lbInactive));
        }
        // With no Status flag set the list is empty and the result is an empty string.
        return android.text.TextUtils.join(", ", parts);
    }

    private String channel(int nameId, boolean active, boolean inactive) {
        String name = context.getString(nameId);
        if (active) {
            return name + " (" + context.getString(R.string.statusOpen) + ")";
        }
        // Active wins over inactive, and with neither the bare name is used; for example olStatus
        // with olActive plus rlStatus alone gives the online name with "(open)", then the plain
        // run list name.
        return inactive ? name + " (" + context.getString(R.string.statusClosed) + ")" : name;
    }
}
