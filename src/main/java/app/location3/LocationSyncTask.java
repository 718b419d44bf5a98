/*
 * Returns one auction location to a callback, using the locally stored row unless it is absent or
 * outdated, in which case it fetches the location from the microsite service. execute reads the
 * Locations row inside a transaction and checks staleness. On the network path the response
 * listener parses the JSON into a Location with its accounts, services, sales, promotions and
 * contacts, rewrites all of those rows in a second transaction, and then posts the result. Every
 * callback call goes through context.post, and failures from the request or from the task itself
 * are turned into a ServiceError by ErrorParser.
 */
package app.location3;

import android.content.ContentValues;
import android.database.Cursor;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.json.JsonUtils;
import app.location4.LocationReader;
import app.location7.ContactInfo;
import app.location7.Location;
import app.model.ServiceError;
import app.network2.RequestSender;
import app.network2.ResponseListener;
import app.parsers.LocationItemsParser;
import app.task.SafeTask;
import data.events.EventsBundle;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationSyncTask extends app.task.SafeTask {
    /**
     * Shared by both transactions and the request: it supplies the database reader, the events
     * bundle, the app config, the request sender and the post method that delivers callbacks.
     */
    public final LocationSyncContext context;
    public final long locationId;
    public final ResultCallback2 callback;
    
    /**
     * Constructor.
     *
     * @param context Data location manager & dealer location mapper.
     * @param locationId Location id.
     * @param callback Callback interface.
     */
    public LocationSyncTask(LocationSyncContext context, long locationId, ResultCallback2 callback) {
        this.context = context;
        this.locationId = locationId;
        this.callback = callback;
    }

    /**
     * On the cached path the callback is posted directly; on the network path execute only issues
     * the request, and the listener below posts the result.
     */
    @Override public final void execute() throws Exception {
        LocationReader reader = this.context.database;
        long j = this.locationId;
        Location db;
        try {
            // endTransaction in finally always runs; the read is marked successful only if query
            // and readLocation finish without throwing.
            reader.database.beginTransaction();
            Cursor cursor = reader.database.query("Locations", null, "id = ?",
                    new String[]{Long.toString(j)}, null, null, null);
            // Only the first matching row is read; with no row the cached location is null, which
            // forces a fetch.
            if (cursor.moveToFirst()) {
                db = reader.readLocation(cursor);
            } else {
                db = null;
            }
            cursor.close();
            reader.database.setTransactionSuccessful();
        } finally {
            reader.database.endTransaction();
        }
        LocationSyncContext locationSyncContext2 = this.context;
        // Fetch from the server when nothing is cached or the cached details are stale
        boolean needsRefresh = db == null || db.isDetailsOutdated(locationSyncContext2.appConfig.micrositeLocationStaleTime);
        if (needsRefresh) {
            // For locationId 42 the URL is micrositesUrl followed by ms/auctionLocation/id/42.
            String str = "ms/auctionLocation/id/" + this.locationId;
            RequestSender requestSender = this.context.requestSender;
            // The listener receives the outcome, and both its success and failure handlers deliver
            // to the callback through context.post.
            requestSender.get(this.context.appConfig.micrositesUrl + str, 1, null, null, new ResponseListener() {
                @Override public final void onSuccess(HttpResponseData responseData, Object data) {
                    EventsBundle eventsBundle = LocationSyncTask.this.context.dealerMapper;
                    // A null body yields a null location: nothing is written to the database, and
                    // onSuccess is still posted with null.
                    JSONObject json = (JSONObject) data;
                    final Location location;
                    if (json == null) {
                        location = null;
                    } else {
                        location = new Location();
                        // optInt gives 0 when id is missing or not a number, and that id keys
                        // every delete and insert below.
                        location.setId(json.optInt("id"));
                        location.setName(JsonUtils.getString("name", json));
                        // The response key is read exactly as spelled here and must match the
                        // server's field name.
                        location.setStateAbbreviation(JsonUtils.getString("abbriviation", json));
                        location.setPrimaryPhoneNumber(JsonUtils.getString("primaryPhoneNumber", json));
                        location.setFax(JsonUtils.getString("fax", json));
                        location.setStreet(JsonUtils.getString("street", json));
                        location.setState(JsonUtils.getString("state", json));
                        location.setCountry(JsonUtils.getString("country", json));
                        location.setCity(JsonUtils.getString("city", json));
                        location.setZipCode(JsonUtils.getString("zipCode", json));
                        location.setFaxOnDemand(JsonUtils.getString("faxOnDemand", json));
                        location.setLatitude(JsonUtils.getString("latitude", json));
                        location.setLongitude(JsonUtils.getString("longitude", json));

                        // Account names may be packed as a comma-separated list per item
                        JSONObject accountsJson = json.optJSONObject("accounts");
                        ArrayList<String> accounts;
                        // No accounts object gives a null list; an accounts object without items
                        // gives an empty list.
                        if (accountsJson == null) {
                            accounts = null;
                        } else {
                            JSONArray items = accountsJson.optJSONArray("items");
                            accounts = new ArrayList<>();
                            for (int index = 0; items != null && index < items.length(); index++) {
                                JSONObject item = items.optJSONObject(index);
                                if (item != null) {
                                    String names = JsonUtils.getString("name", item);
                                    if (names != null) {
                                        // The split is on comma plus space, so "A, B" gives A and
                                        // B, while "A,B" stays one entry.
                                        String[] parts = names.split(", ");
                                        for (String part : parts) {
                                            accounts.add(part);
                                        }
                                    }
                                }
                            }
                        }
                        location.setAccounts(accounts);
                        // The grouping name comes from the same accounts object, through the
                        // events bundle's parseName.
                        location.setAccountGroupingName(
                                eventsBundle.parseName(json.optJSONObject("accounts")));

                        JSONObject servicesJson = json.optJSONObject("onsiteServices");
                        ArrayList<String> services;
                        // Services follow the same null-versus-empty rule as accounts, but each
                        // name is kept whole without splitting.
                        if (servicesJson == null) {
                            services = null;
                        } else {
                            JSONArray items = servicesJson.optJSONArray("items");
                            services = new ArrayList<>();
                            for (int index = 0; items != null && index < items.length(); index++) {
                                JSONObject item = items.optJSONObject(index);
                                if (item != null) {
                                    String name = JsonUtils.getString("name", item);
                                    if (name != null) {
                                        services.add(name);
                                    }
                                }
                            }
                        }
                        location.setOnSiteServices(services);
                        location.setOnSiteServicesGroupingName(
                                eventsBundle.parseName(json.optJSONObject("onsiteServices")));

                        // Auction sales are parsed with 0 and the online sale with 1, and both
                        // calls append to the same sales list on the location.
                        location.addSalesEvents(LocationItemsParser.parseSale(json.optJSONObject("auctionSales"), 0));
                        JSONObject auctionSales = json.optJSONObject("auctionSales");
                        location.setAuctionSalesGroupingName(
                                auctionSales == null ? null : JsonUtils.getString("name", auctionSales));
                        location.addSalesEvents(LocationItemsParser.parseSale(json.optJSONObject("onlineSale"), 1));
                        JSONObject onlineSale = json.optJSONObject("onlineSale");
                        location.setOnlineSalesGroupingName(
                                onlineSale == null ? null : JsonUtils.getString("name", onlineSale));

                        // Promotions are parsed with 0 and dealerAvenues with 1, and both append
                        // to the location's promotions.
                        location.addPromotions(LocationItemsParser.parsePromotions(json.optJSONArray("promotions"), 0));
                        location.addPromotions(LocationItemsParser.parsePromotions(json.optJSONArray("dealerAvenues"), 1));

                        JSONArray contactsJson = json.optJSONArray("auctionContacts");
                        ArrayList<ContactInfo> contacts;
                        if (contactsJson == null) {
                            contacts = null;
                        } else {
                            contacts = new ArrayList<>();
                            // Entries that are not JSON objects are skipped, so the list can end
                            // up shorter than the array, or empty.
                            for (int index = 0; index < contactsJson.length(); index++) {
                                JSONObject contactJson = contactsJson.optJSONObject(index);
                                ContactInfo contact;
                                if (contactJson == null) {
                                    contact = null;
                                } else {
                                    contact = new ContactInfo();
                                    contact.setTitle(JsonUtils.getString("title", contactJson));
                                    contact.setPhoneNumber(JsonUtils.getString("phoneNumber", contactJson));
                                    contact.setName(JsonUtils.getString("name", contactJson));
                                    contact.setEmail(JsonUtils.getString("email", contactJson));
                                }
                                if (contact != null) {
                                    contacts.add(contact);
                                }
                            }
                        }
                        // A null contacts list is stored as is when auctionContacts is absent.
                        location.setContactInfo(contacts);
                    }
                    // Every step below runs in one transaction. Child rows are deleted, the
                    // Locations row is updated or inserted, and then the children are inserted again. If any
                    // step throws, the old rows are kept.
                    if (location != null) {
                        LocationReader reader = LocationSyncTask.this.context.database;
                        try {
                            reader.database.beginTransaction();
                            reader.accountsDao.database
                                    .delete("Accounts", "locationId = ?", new String[]{Long.toString(location.getId())});
                            reader.onSiteServicesDao.database
                                    .delete("OnSiteServices", "locationId = ?", new String[]{Long.toString(location.getId())});
                            reader.promotionsDao.database
                                    .delete("LocationPromotions", "locationId = ?", new String[]{Long.toString(location.getId())});
                            // Sale events are removed through their DAO rather than by a direct
                            // delete on a table.
                            reader.saleEventsDao.deleteSaleEvents(location.getId());
                            reader.contactInfoDao.database
                                    .delete("ContactInfo", "locationId = ?", new String[]{Long.toString(location.getId())});
                            // The row is built from getters on the parsed Location, so any field
                            // not set during parsing is written with whatever the Location holds
                            // for it.
                            ContentValues values = new ContentValues();
                            values.put("id", Long.valueOf(location.getId()));
                            values.put("name", location.getName2());
                            values.put("stateAbbreviation", location.getStateAbbreviation2());
                            values.put("amsId", location.getAmsId());
                            values.put("primaryPhoneNumber", location.getPrimaryPhoneNumber());
                            values.put("fax", location.getFax());
                            values.put("faxOnDemand", location.getFaxOnDemand());
                            values.put("street", location.getStreet());
                            values.put("state", location.getState());
                            values.put("country", location.getCountry());
                            values.put("city", location.getCity());
                            values.put("zipCode", location.getZipCode());
                            values.put("longitude", location.getLongitude());
                            values.put("latitude", location.getLatitude());
                            values.put("accountGroupingName", location.getAccountGroupingName());
                            values.put("auctionSalesGroupingName", location.getAuctionSalesGroupingName());
                            values.put("onlineSalesGroupingName", location.getOnlineSalesGroupingName());
                            values.put("onSiteServicesGroupingName", location.getOnSiteServicesGroupingName());
                            // Stamps the write time in milliseconds since the epoch.
                            values.put("detailsUpdateDate", Long.valueOf(System.currentTimeMillis()));
                            // Update first and insert only when no row matched; insertOrThrow
                            // throws on failure, which skips setTransactionSuccessful and rolls
                            // back the deletes as well.
                            if (reader.database
                                    .update("Locations", values, "id = ?", new String[]{Long.toString(location.getId())}) == 0) {
                                reader.database.insertOrThrow("Locations", null, values);
                            }
                            // Children are saved only after the Locations row exists, each keyed
                            // by the same location id.
                            reader.accountsDao.saveAccounts(location.getId(), location.getAccounts());
                            reader.onSiteServicesDao.saveOnSiteServices(location.getId(), location.getOnSiteServices());
                            reader.promotionsDao.saveLocationPromotions(location.getId(), location.getPromotions());
                            reader.saleEventsDao.saveSaleEvents(location.getId(), location.getSalesEvents());
                            reader.contactInfoDao.saveContactInfos(location.getId(), location.getContactInfo());
                            reader.database.setTransactionSuccessful();
                        } finally {
                            reader.database.endTransaction();
                        }
                    }
                    // Reached only if the transaction above did not throw; a thrown write exits
                    // onSuccess before this post, so this method sends no callback in that case.
                    LocationSyncTask.this.context.post(new Runnable() {
                        @Override
                        public void run() {
                            LocationSyncTask.this.callback.onSuccess(location);
                        }
                    });
                }

                @Override public final void onFailure(HttpResponseData httpResponseData, Exception exception, Object data) {
                    // Status code, exception and error body are all passed on, so the ServiceError
                    // reflects whichever of them the request produced.
                    final ServiceError serviceError = ErrorParser.fromResponse(httpResponseData, exception, data);
                    LocationSyncTask.this.context.post(new Runnable() {
                        @Override
                        public void run() {
                            LocationSyncTask.this.callback.onError(serviceError);
                        }
                    });
                }
            });
        } else {
            // The cached row is fresh here, so no request is made and the row is delivered as is.
            this.context.post(new Runnable() {
                @Override
                public void run() {
                    LocationSyncTask.this.callback.onSuccess(db);
                }
            });
        }
    }

    @Override public final void onError(Exception exception) {
        // A task-level exception has no response or body, so only the exception is wrapped.
        final ServiceError serviceError = ErrorParser.fromResponse(null, exception, null);
        this.context.post(new Runnable() {
            @Override
            public void run() {
                LocationSyncTask.this.callback.onError(serviceError);
            }
        });
    }
}
