package search;

import java.util.ArrayList;

import app.callbacks3.PartnerDrawerFragment;
import app.search.cache.SearchCache;
import app.search2.SearchCriteria;

/**
 * Shared search state: criteriaMapping supplies the criteria type, and the search callbacks
 * replace results only with non-empty lists.
 */
public abstract class BaseSearchFragment<T> extends PartnerDrawerFragment {
    public SearchCriteria criteriaMapping;
    public ArrayList<T> results;
    public SearchCache requestHelper = PartnerDrawerFragment.getSearchCache();
}
