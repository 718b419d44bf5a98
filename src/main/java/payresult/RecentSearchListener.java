package payresult;

/** Actions on a home recent search card: open it in advanced search, or save it. */
public interface RecentSearchListener {
    void onGlobalSearchSelected(int position);

    void onSaveSearchSelected(int index);
}
