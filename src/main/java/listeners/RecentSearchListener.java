package listeners;

/** Actions on a recent search card: load it into the form, or save it. */
public interface RecentSearchListener {
    void loadRecentSearch(int index);

    void onSavedSearchSelected(int index);
}
