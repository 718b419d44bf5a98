/*
 * Android Filter that turns typed text into a Cursor by handing each step to its host: the host
 * runs the query, turns result rows into strings and takes new cursors. The host is cast both to
 * g1 and to BaseCursorAdapter, so it must be both or the casts throw. performFiltering packs the
 * cursor into FilterResults, and publishResults passes it on only when it differs from the host's
 * current cursor.
 */
package app.suggest;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.g1;

public final class SuggestionFilter extends Filter {

    public interface SuggestionHost {}

    public SuggestionHost host;

    public SuggestionFilter(SuggestionHost host) {
        this.host = host;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return ((g1) host).d((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor = null;
        // A null constraint is treated as the empty prefix, so the query still runs.
        String prefix = charSequence == null ? "" : charSequence.toString();
        g1 suggestionImpl = ((g1) (host));
        // Only query while the owning view and its window are shown
        if (suggestionImpl.n.getVisibility() == View.VISIBLE && suggestionImpl.n.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = ((g1) host).h(((g1) host).o, prefix);
                if (cursor != null) {
                    // getCount is called inside the try, so a RuntimeException it raises is caught
                    // and gives an empty result instead of escaping.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        Cursor cursor = ((BaseCursorAdapter) host).cursor;
        // A null result, or the same cursor the host already holds, leaves the host unchanged.
        if (filterResults.values == null || filterResults.values == cursor) {
            return;
        }
        ((g1) host).c((Cursor) filterResults.values);
    }
}
