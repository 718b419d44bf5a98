package app.contact.model;

import app.search.base.SearchCriteria;

/** The search criteria that a run-list deep link resolved to. */
public final class SearchQuery {
    private SearchCriteria criteria;

    public SearchCriteria getCriteria() {
        return criteria;
    }

    public void setCriteria(SearchCriteria criteria) {
        this.criteria = criteria;
    }
}
