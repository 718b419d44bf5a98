/*
 * Saves the current criteria as a named run-list filter when OK is pressed in the name dialog,
 * then sends a NEW_FILTER_CREATED navigation event. A new filter takes the typed name, with a
 * number added if it clashes with existing names. An existing filter keeps its name unless the
 * text was edited; in that case a SaveRunListNameTask is run with the old name before the new name
 * is used.
 */
package app.runlist;

import android.content.DialogInterface;

import app.search.SaveRunListFilterTask;
import app.search.SaveRunListNameTask;
import app.search.SearchManager;
import app.search4.RunListFilterCriteria;
import app.callbacks3.PartnerDrawerFragment;
import app.base3.BaseActivity;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.Iterator;

public final class SaveFilterClickListener implements DialogInterface.OnClickListener {
    public final FilterFragment fragment;

    public SaveFilterClickListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String criteriaName;
        FilterFragment frag = fragment;
        String TAG22 = FilterFragment.TAG2;
        if (FilterFragment.getCriteriaName(frag.criteria) == null) {
            criteriaName = frag.nameEditText.getText().toString();
            // While existingNames is null, the typed name is used as it is.
            if (frag.existingNames != null) {
                int counter = 0;
                Iterator it = frag.existingNames.iterator();
                while (it.hasNext()) {
                    // Counts names that start with the typed text, not only exact matches. Typing
                    // "A" counts both "A" and "AB", and an empty name matches every existing name.
                    if (((String) it.next()).startsWith(criteriaName)) {
                        counter++;
                    }
                }
                // Suffix the name with the first unused number, starting from the number of
                // existing filters sharing its prefix
                if (counter > 0) {
                    String baseName = criteriaName;
                    // Existing names "A" and "A(1)" give counter 2 and the name "A(2)". If that
                    // name were taken too, counter keeps rising until a free name is found.
                    do {
                        criteriaName = String.format("%s(%d)", new Object[]{baseName, Integer.valueOf(counter)});
                        counter++;
                    } while (frag.existingNames.contains(criteriaName));
                }
            }
        } else {
            criteriaName = FilterFragment.getCriteriaName(frag.criteria);
            if (!criteriaName.equals(frag.nameEditText.getText().toString())) {
                SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
                // The task gets the old name, and only afterwards is criteriaName switched to the
                // edited text.
                searchManager.execute(new SaveRunListNameTask(searchManager, criteriaName));
                criteriaName = frag.nameEditText.getText().toString();
            }
        }
        SearchManager searchManager22 = PartnerDrawerFragment.getSearchModel();
        // The saved filter is built from the private label type, the final name and the fragment's
        // current criteria.
        searchManager22.execute(new SaveRunListFilterTask(searchManager22, new RunListFilterCriteria(frag.getPartnerAppsProvider().getPrivateLabelType(), criteriaName, frag.criteria)));
        frag.listener.onNavigate(new NavigationEvent("RUN_LIST", "NEW_FILTER_CREATED"), (BaseActivity) frag.getActivity());
    }
}
