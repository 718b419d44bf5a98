/*
 * Records a sale location as the newest recent location for the current private label. Inside one
 * database transaction it first removes the matching entry and then inserts a fresh row stamped
 * with the current time. Nothing happens when the session manager or the location is null.
 */
package app.search;

import android.content.ContentValues;

import app.search.model.SearchVirtualSaleLocation;
import app.task.SilentTask;
import data.sqlite.LocalDataStore;

public final class InsertRecentLocationTask extends SilentTask {

    public final SearchManager manager;
    public final SearchVirtualSaleLocation location;

    public InsertRecentLocationTask(SearchManager manager, SearchVirtualSaleLocation location) {
        this.manager = manager;
        this.location = location;
    }

    @Override
    public final void execute() {
        if(manager.sessionManager == null)
            return;
        else {
            int i = manager.sessionManager.getPrivateLabelType();
            LocalDataStore store = manager.recentLocationsStore;
            SearchVirtualSaleLocation saleLocation = location;
            if(saleLocation != null) {
                // The delete and the insert share one transaction. If any step throws,
                // setTransactionSuccessful is skipped and endTransaction rolls both back, so the
                // old entry is never removed without its replacement.
                try {
                    store.database.beginTransaction();
                    // replaces any existing entry for the same location
                    store.deleteRecentLocation(i, saleLocation);
                    ContentValues values = new ContentValues();
                    values.put("privateLabelId", Integer.valueOf(i));
                    // The two id columns are written only when present, so a location that carries
                    // only one of them stores no value for the other.
                    if(saleLocation.getAmsId() != null) {
                        values.put("amsId", saleLocation.getAmsId());
                    }
                    if(saleLocation.getPaoId() != null) {
                        values.put("paoId", saleLocation.getPaoId());
                    }
                    values.put("name", saleLocation.getName2());
                    values.put("count", Integer.valueOf(saleLocation.getCount()));
                    values.put("div", saleLocation.getDiv());
                    values.put("pat", Integer.valueOf(saleLocation.getPat()));
                    values.put("sale", Boolean.valueOf(saleLocation.isSale()));
                    values.put("saleNow", Boolean.valueOf(saleLocation.isSaleNow()));
                    values.put("nextSaleDate", Long.valueOf(saleLocation.getNextSaleDate()));
                    values.put("firstSaleDate", Long.valueOf(saleLocation.getFirstSaleDate()));
                    // updateDate is the wall-clock time of this save in milliseconds, which marks
                    // the row as the latest use.
                    values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                    store.database.insert("RecentLocations", null, values);
                    store.database.setTransactionSuccessful();
                } finally {
                    store.database.endTransaction();
                }
            }
            return;
        }
    }
}
