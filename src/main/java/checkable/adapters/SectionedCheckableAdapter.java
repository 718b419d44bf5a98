/*
 * Builds the item list for BaseCheckableAdapter. It either keeps the given criteria as they are
 * or, when sectioning is requested, inserts a header criterion before the first item of each new
 * first-letter section and records that header's position.
 */
package checkable.adapters;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import amg.sales.SearchCriterion;

public final class SectionedCheckableAdapter extends BaseCheckableAdapter<SearchCriterion> {
    public SectionedCheckableAdapter(FragmentActivity activity, ArrayList<SearchCriterion> arrayList, boolean z, boolean z2) {
        super(activity);
        this.selectAllEnabled = z2;
        if (!z) {
            this.items = arrayList;
            this.checkedStates = new SparseBooleanArray(arrayList.size());
            return;
        }
        // Input order is kept, not sorted, so a key seen again later gets no second header.
        // Example: apple, Avocado, 7up give A, apple, Avocado, #, 7up, with headers at 0 and 3.
        // Each header reuses the id of the item right after it.
        HashSet hashSet = new HashSet();
        ArrayList<SearchCriterion> arrayList2 = new ArrayList<>();
        Iterator<SearchCriterion> it = arrayList.iterator();
        while (it.hasNext()) {
            SearchCriterion next = it.next();
            String criterName = next.getCriterName();
            char upper;
            // Section key is the upper-cased first letter, or "#" for anything that is not A-Z
            String header = (TextUtils.isEmpty(criterName) || (upper = Character.toUpperCase(criterName.charAt(0))) < 'A' || upper > 'Z') ? "#" : Character.toString(upper);
            if (!hashSet.contains(header)) {
                hashSet.add(header);
                arrayList2.add(new SearchCriterion(next.getCriterId(), header));
                this.headerPositions.add(Integer.valueOf(arrayList2.size() - 1));
            }
            arrayList2.add(next);
        }
        this.items = arrayList2;
        this.checkedStates = new SparseBooleanArray(arrayList2.size());
    }
}
