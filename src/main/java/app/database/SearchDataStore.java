/*
 * Reads and writes small SQLite tables through the inherited database handle, turning cursor rows
 * into model objects and model objects into ContentValues. Most child collections use a replace
 * pattern: every row under the parent key is deleted, then the new list is inserted, so a null
 * list leaves the parent with no rows. Booleans go in as 1 or 0 and come back by comparing with 1.
 * Dates go in as epoch milliseconds and come back through readDate, and key/value lists travel as
 * JSON text through joinValues and splitValues. Each query closes its cursor before returning.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import amg.sales.AmgMake;
import amg.sales.VinOrStock;
import app.dao.BaseDao;
import app.dravivan.MvdaDisclosure;
import app.equipment.Equipment;
import app.location7.SaleEventItem;
import app.privatelabel.PrivateLabel;
import app.savedsearch.SavedSearchCondition;
import app.search.base.SearchCriteria;
import app.search.model.SearchVirtualSaleLocation;
import app.search6.SearchCriteriaValueUpdate;
import app.services.VendorOption;
import app.util.AppUtils;
import app.vehicle.condition.KeyValueObject;
import app.vehicle.condition.VehicleCondition;
import data.floorplan.PayOnlineConfirmation;
import model.offer.VehicleSpecial;

/**
 * The child rows and small lookup tables that the stores share: private labels, saved-search
 * conditions, recent searches, criteria refresh times, equipment items, tire conditions,
 * condition reports, disclosures, sale-event items, vendor options, specials and pay-online
 * confirmations.
 */
public class SearchDataStore extends BaseDao {

    public SearchDataStore(SQLiteDatabase database) {
        super(database);
    }

    public static String buildOrderBy(boolean descending) {
        return descending ? "id desc" : "id asc";
    }

    /**
     * Key/value pairs as JSON text, as the condition columns keep them; null stays null.
     */
    public static String joinValues(ArrayList<KeyValueObject> values) {
        // A null list gives a null column rather than an empty array, and splitValues turns each
        // back into null or an empty list respectively.
        if (values == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        // Each pair becomes an object with "key" and "value" members, so a list of two pairs gives
        // a two-element array in the same order.
        for (KeyValueObject value : values) {
            JSONObject object = new JSONObject();
            try {
                object.put("key", value.key);
                object.put("value", value.value);
            } catch (JSONException e) {
                // A put failure is rethrown unchecked so callers need not handle JSONException.
                throw new IllegalStateException(e);
            }
            array.put(object);
        }
        return array.toString();
    }

    private static ArrayList<KeyValueObject> splitValues(String text) {
        if (text == null) {
            return null;
        }
        ArrayList<KeyValueObject> values = new ArrayList<>();
        // Malformed text, or an element that isn't an object, makes the whole result null rather
        // than a partial list.
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                KeyValueObject value = new KeyValueObject();
                // A missing member or a JSON null becomes Java null; getString alone would throw
                // on a missing member.
                value.key = object.isNull("key") ? null : object.getString("key");
                value.value = object.isNull("value") ? null : object.getString("value");
                values.add(value);
            }
        } catch (JSONException e) {
            return null;
        }
        return values;
    }

    // Private labels

    public PrivateLabel getPrivateLabel(int privateLabelId) {
        // Null when no row has that id; only the first match is read.
        Cursor cursor = db.query("PrivateLabels", null, "id = ?", new String[] {Integer.toString(privateLabelId)}, null, null, null);
        PrivateLabel privateLabel = cursor.moveToFirst() ? readPrivateLabel(cursor) : null;
        cursor.close();
        return privateLabel;
    }

    public ArrayList<PrivateLabel> getPrivateLabels() {
        ArrayList<PrivateLabel> privateLabels = new ArrayList<>();
        Cursor cursor = db.query("PrivateLabels", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            privateLabels.add(readPrivateLabel(cursor));
        }
        cursor.close();
        return privateLabels;
    }

    public void updateAcceptedTou(int privateLabelId, boolean acceptedTou) {
        ContentValues values = new ContentValues();
        // ContentValues stores the boolean as 1 or 0, the form readPrivateLabel tests with == 1.
        values.put("acceptedTou", acceptedTou);
        db.update("PrivateLabels", values, "id = ?", new String[] {Integer.toString(privateLabelId)});
    }

    private static PrivateLabel readPrivateLabel(Cursor cursor) {
        PrivateLabel privateLabel = new PrivateLabel();
        // Columns are found by name, so their order in the table doesn't matter, but every named
        // column must exist for the read to succeed.
        privateLabel.setPrivateLabelId(cursor.getInt(cursor.getColumnIndex("id")));
        privateLabel.setName(cursor.getString(cursor.getColumnIndex("name")));
        privateLabel.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        privateLabel.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        privateLabel.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        privateLabel.setAcceptedTou(cursor.getInt(cursor.getColumnIndex("acceptedTou")) == 1);
        privateLabel.setDefaultLabel(cursor.getInt(cursor.getColumnIndex("defaultLabel")) == 1);
        ArrayList<Locale> locales = new ArrayList<>();
        // Locales are kept as one comma-separated list of language tags. For example, "en-US,
        // fr-CA" gives two locales after trimming, and a null or empty column gives an empty list.
        String tags = cursor.getString(cursor.getColumnIndex("locales"));
        if (!TextUtils.isEmpty(tags)) {
            for (String tag : tags.split(",")) {
                locales.add(Locale.forLanguageTag(tag.trim()));
            }
        }
        privateLabel.setLocales(locales);
        return privateLabel;
    }

    // Saved-search conditions

    public ArrayList<SavedSearchCondition> getSavedSearchConditions(int savedSearchId) {
        ArrayList<SavedSearchCondition> conditions = new ArrayList<>();
        // Ordered by id. searchId is set from the argument rather than read from the row.
        Cursor cursor = db.query("SavedSearchConditions", null, "savedSearchId = ?", new String[] {Integer.toString(savedSearchId)}, null, null, "id");
        while (cursor.moveToNext()) {
            SavedSearchCondition condition = new SavedSearchCondition();
            condition.setId(cursor.getLong(cursor.getColumnIndex("id")));
            condition.searchId = savedSearchId;
            condition.conditionName = cursor.getString(cursor.getColumnIndex("conditionName"));
            condition.values = cursor.getString(cursor.getColumnIndex("conditionValues"));
            // Any stored value other than 1 reads as false.
            condition.range = cursor.getInt(cursor.getColumnIndex("range")) == 1;
            condition.lower = cursor.getString(cursor.getColumnIndex("lower"));
            condition.upper = cursor.getString(cursor.getColumnIndex("upper"));
            conditions.add(condition);
        }
        cursor.close();
        return conditions;
    }

    public void deleteSavedSearchConditions(int savedSearchId) {
        db.delete("SavedSearchConditions", "savedSearchId = ?", new String[] {Integer.toString(savedSearchId)});
    }

    public void replaceSavedSearchConditions(int savedSearchId, ArrayList<SavedSearchCondition> conditions) {
        // Old rows go first, so the stored set matches the given list, and a null list just clears
        // them.
        deleteSavedSearchConditions(savedSearchId);
        if (conditions == null) {
            return;
        }
        // One ContentValues is reused and cleared before each row, so no column carries over from
        // the previous condition.
        ContentValues values = new ContentValues();
        for (SavedSearchCondition condition : conditions) {
            values.clear();
            values.put("savedSearchId", savedSearchId);
            values.put("conditionName", condition.conditionName);
            values.put("conditionValues", condition.values);
            values.put("range", condition.range);
            values.put("lower", condition.lower);
            values.put("upper", condition.upper);
            db.insert("SavedSearchConditions", null, values);
        }
    }

    // Recent searches

    /**
     * Newest first.
     */
    public ArrayList<Long> getRecentSearchIds(int privateLabelId) {
        ArrayList<Long> ids = new ArrayList<>();
        // Only the id column is fetched, and it is read by position 0.
        Cursor cursor = db.query("RecentSearches", new String[] {"id"}, "privateLabelId = ?", new String[] {Integer.toString(privateLabelId)}, null, null, "id desc");
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * The stored searches of the label, newest first.
     */
    public ArrayList<SearchCriteria> getRecentSearches(int privateLabelId) {
        ArrayList<SearchCriteria> searches = new ArrayList<>();
        Cursor cursor = db.query("RecentSearches", new String[] {"blob"}, "privateLabelId = ?", new String[] {Integer.toString(privateLabelId)}, null, null, "id desc");
        while (cursor.moveToNext()) {
            // Rows hold serialized SearchCriteria blobs. A row that doesn't deserialize to that
            // type is skipped instead of failing the whole list.
            Object search = AppUtils.deserialize(cursor.getBlob(0));
            if (search instanceof SearchCriteria) {
                searches.add((SearchCriteria) search);
            }
        }
        cursor.close();
        return searches;
    }

    /**
     * Deletes the stored copies of this search, so that saving it again moves it to the top: its
     * row (SaveRecentSearchTask keeps the row id on the search, which may have changed since, as
     * its thumbnail) and any row stored with the same content.
     */
    public void deleteRecentSearch(int privateLabelId, SearchCriteria search) {
        // The search is serialized the same way the stored rows were read, so a stored copy with
        // the same content can match byte for byte.
        byte[] blob = AppUtils.serialize(search);
        Cursor cursor = db.query("RecentSearches", new String[] {"id", "blob"}, "privateLabelId = ?", new String[] {Integer.toString(privateLabelId)}, null, null, null);
        while (cursor.moveToNext()) {
            // A row is deleted when either its id or its bytes match. For example, a search whose
            // id is stale but whose content is stored still loses that row.
            if (cursor.getLong(0) == search.getId() || Arrays.equals(blob, cursor.getBlob(1))) {
                db.delete("RecentSearches", "id = ?", new String[] {Long.toString(cursor.getLong(0))});
            }
        }
        cursor.close();
    }

    /**
     * Makes room for one more AMG recent search of the user: only the newest ones below the limit
     * stay.
     */
    public void trimRecentSearches(int privateLabelId, String userId) {
        // Rows are scoped to both the label and the user.
        String[] args = new String[] {Integer.toString(privateLabelId), userId};
        Cursor cursor = db.query("AmgRecentSearches", new String[] {"id"}, "privateLabelId = ? and userId = ?", args, null, null, "id desc");
        int kept = 0;
        while (cursor.moveToNext()) {
            // kept counts rows newest first, and rows are deleted from the tenth on. With 12 rows,
            // rows 10 to 12 go and 9 remain, which leaves room for one insert within the limit of
            // 10.
            if (++kept >= MAX_AMG_RECENT_SEARCHES) {
                db.delete("AmgRecentSearches", "id = ?", new String[] {Long.toString(cursor.getLong(0))});
            }
        }
        cursor.close();
    }

    public static final int MAX_AMG_RECENT_SEARCHES = 10;

    /**
     * The AMG VIN and stock-number history of the label, newest first, each with its row id.
     */
    public ArrayList<VinOrStock> getSearchHistory(int privateLabelId) {
        ArrayList<VinOrStock> history = new ArrayList<>();
        // Ordered by updateDate rather than by id.
        Cursor cursor = db.query("AMGSearchHistory", new String[] {"id", "vinOrStock"}, "privateLabelId = ?", new String[] {Integer.toString(privateLabelId)}, null, null, "updateDate desc");
        while (cursor.moveToNext()) {
            // Column 0 is id and column 1 is vinOrStock, in the order of the projection above.
            VinOrStock record = new VinOrStock(cursor.getString(1));
            record.setId(cursor.getLong(0));
            history.add(record);
        }
        cursor.close();
        return history;
    }

    /** Deletes the label's AMG makes, before a fresh list is stored. */
    public void clearMakes(int privateLabelId) {
        db.delete("AmgMakes", "privateLabelId = ?", new String[] {Integer.toString(privateLabelId)});
    }

    /** Deletes the label's row of this AMG make, before it is stored again. */
    public void deleteMake(int privateLabelId, AmgMake make) {
        // Matches on the make's identifier within the label, so the label's other makes stay in
        // place.
        db.delete("AmgMakes", "privateLabelId = ? and identifier = ?", new String[] {Integer.toString(privateLabelId), make.getIdentifier()});
    }

    // Criteria refresh times

    public void saveCriteriaValueUpdate(SearchCriteriaValueUpdate update) {
        String[] args = new String[] {Integer.toString(update.getPrivateLabelId()), update.getKey()};
        // Deleting before inserting keeps one row per label and key.
        db.delete("CriteriaValueUpdates", "privateLabelId = ? and key = ?", args);
        ContentValues values = new ContentValues();
        values.put("privateLabelId", update.getPrivateLabelId());
        values.put("key", update.getKey());
        // A null date is stored as a null column, which readDate turns back into null.
        values.put("updateDate", update.getUpdateDate() == null ? null : update.getUpdateDate().getTime());
        db.insert("CriteriaValueUpdates", null, values);
    }

    /**
     * Null when the criteria were never fetched.
     */
    public SearchCriteriaValueUpdate getCriteriaValueUpdate(int privateLabelId, String key) {
        Cursor cursor = db.query("CriteriaValueUpdates", null, "privateLabelId = ? and key = ?",
                new String[] {Integer.toString(privateLabelId), key}, null, null, null);
        // A row with a null date gives an update object whose date is null, while a missing row
        // gives null itself.
        SearchCriteriaValueUpdate update = cursor.moveToFirst()
                ? new SearchCriteriaValueUpdate(privateLabelId, key, readDate(cursor, cursor.getColumnIndex("updateDate")))
                : null;
        cursor.close();
        return update;
    }

    // Virtual sale locations

    public ArrayList<SearchVirtualSaleLocation> getVirtualLocations(int privateLabelId) {
        ArrayList<SearchVirtualSaleLocation> locations = new ArrayList<>();
        // No order is given, so rows come in whatever order SQLite returns them.
        Cursor cursor = db.query("SearchVirtualLocations", null, "privateLabelId = ?", new String[] {Integer.toString(privateLabelId)}, null, null, null);
        while (cursor.moveToNext()) {
            SearchVirtualSaleLocation location = new SearchVirtualSaleLocation();
            location.setAmsId(cursor.getString(cursor.getColumnIndex("amsId")));
            location.setName(cursor.getString(cursor.getColumnIndex("name")));
            location.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            location.setDiv(cursor.getString(cursor.getColumnIndex("div")));
            location.setPat(cursor.getInt(cursor.getColumnIndex("pat")));
            location.setSale(cursor.getInt(cursor.getColumnIndex("sale")) == 1);
            location.setSaleNow(cursor.getInt(cursor.getColumnIndex("saleNow")) == 1);
            // Sale dates are read as raw longs, so a null column gives 0 here, unlike updateDate,
            // which goes through readDate and gives null.
            location.setNextSaleDate(cursor.getLong(cursor.getColumnIndex("nextSaleDate")));
            location.setFirstSaleDate(cursor.getLong(cursor.getColumnIndex("firstSaleDate")));
            location.setUpdateDate(readDate(cursor, cursor.getColumnIndex("updateDate")));
            locations.add(location);
        }
        cursor.close();
        return locations;
    }

    // Equipment

    /**
     * Deletes the vehicle's equipment rows and their items.
     */
    public void deleteByVid(long vid) {
        String[] args = new String[] {Long.toString(vid)};
        // Item rows are keyed by the equipment row id, not by the vid. Each equipment id is
        // therefore found first and its items deleted, and only then are the parent rows deleted.
        Cursor cursor = db.query("Equipment", new String[] {"id"}, "vid = ?", args, null, null, null);
        while (cursor.moveToNext()) {
            db.delete("EquipmentList", "equipmentId = ?", new String[] {Long.toString(cursor.getLong(0))});
        }
        cursor.close();
        db.delete("Equipment", "vid = ?", args);
    }

    /**
     * Primary items are the high-value options, the others the plain equipment.
     */
    public void insertItems(Equipment equipment, boolean primary) {
        // The flag picks the source list and is stored with each item, so queryItems can separate
        // the two kinds again.
        ArrayList<String> items = primary ? equipment.getHighValueOptions() : equipment.getEquipments();
        if (items == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (String item : items) {
            values.clear();
            values.put("equipmentId", equipment.getId());
            // Stored as 1 or 0, matching the "1" or "0" argument that queryItems binds.
            values.put("primaryItem", primary);
            values.put("name", item);
            db.insert("EquipmentList", null, values);
        }
    }

    /**
     * Null when the equipment has no items of that kind.
     */
    public ArrayList<String> queryItems(Equipment equipment, boolean primary) {
        Cursor cursor = db.query("EquipmentList", new String[] {"name"}, "equipmentId = ? and primaryItem = ?",
                new String[] {Long.toString(equipment.getId()), primary ? "1" : "0"}, null, null, "id");
        // Stays null until a row is found, so no matching items gives null rather than an empty
        // list.
        ArrayList<String> items = null;
        while (cursor.moveToNext()) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(cursor.getString(0));
        }
        cursor.close();
        return items;
    }

    // Tire conditions

    public void deleteTireConditions(long vid) {
        String[] args = new String[] {Long.toString(vid)};
        // Both tire tables are cleared for the vehicle with the same argument.
        db.delete("TireConditions", "vid = ?", args);
        db.delete("TireCondition", "vid = ?", args);
    }

    // Condition reports

    public VehicleCondition getCondition(long vid) {
        // Only the first row for the vid is read; no row gives null.
        Cursor cursor = db.query("Condition", null, "vid = ?", new String[] {Long.toString(vid)}, null, null, null);
        VehicleCondition condition = null;
        if (cursor.moveToFirst()) {
            condition = new VehicleCondition();
            condition.setVid(vid);
            condition.setInspectionCompany(cursor.getString(cursor.getColumnIndex("inspectionCompany")));
            // A null inspection date column reads as 0.
            condition.setInspectionDate(cursor.getLong(cursor.getColumnIndex("inspectionDate")));
            condition.setFrameDamage(cursor.getString(cursor.getColumnIndex("frameDamage")));
            condition.setSmokedIn(cursor.getString(cursor.getColumnIndex("smokedIn")));
            condition.setTestDriven(cursor.getString(cursor.getColumnIndex("testDriven")));
            condition.setInspectionComments(cursor.getString(cursor.getColumnIndex("inspectionComments")));
            condition.setPaintWork(cursor.getString(cursor.getColumnIndex("paintWork")));
            condition.setPaintWorkDescription(cursor.getString(cursor.getColumnIndex("paintWorkDescription")));
            condition.setGradeLabel(cursor.getString(cursor.getColumnIndex("gradeLabel")));
            condition.setGrade(cursor.getString(cursor.getColumnIndex("grade")));
            condition.setNotRunnable(cursor.getString(cursor.getColumnIndex("notRunnable")));
            condition.setIsDriveable(cursor.getString(cursor.getColumnIndex("isDriveable")));
            condition.setSelfInspected(cursor.getInt(cursor.getColumnIndex("isSelfInspected")) == 1);
            condition.setIsLemonLaw(cursor.getInt(cursor.getColumnIndex("isLemonLaw")) == 1);
            condition.setGradeUrl(cursor.getString(cursor.getColumnIndex("gradeUrl")));
            int salvage = cursor.getColumnIndex("salvage");
            // salvage has three values. A null column gives null, the text "true" in any case
            // gives TRUE, and any other text gives FALSE.
            condition.setIsSalvage(cursor.isNull(salvage) ? null : Boolean.valueOf(cursor.getString(salvage)));
            // These columns hold JSON written by joinValues. Null or malformed text gives a null
            // list.
            condition.setKeys(splitValues(cursor.getString(cursor.getColumnIndex("keys"))));
            condition.setManuals(splitValues(cursor.getString(cursor.getColumnIndex("manuals"))));
            condition.setOdors(splitValues(cursor.getString(cursor.getColumnIndex("odors"))));
            condition.setUpdateDate(readDate(cursor, cursor.getColumnIndex("updateDate")));
        }
        cursor.close();
        return condition;
    }

    // Disclosures, sale-event items, vendor options

    public void replaceDisclosures(long mvdaSourceId, ArrayList<MvdaDisclosure> disclosures) {
        // The source's disclosures are cleared first, so a null list leaves it with none and a new
        // list replaces the old one in full.
        db.delete("MvdaDisclosure", "mvdaSourceId = ?", new String[] {Long.toString(mvdaSourceId)});
        if (disclosures == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (MvdaDisclosure disclosure : disclosures) {
            values.clear();
            values.put("mvdaSourceId", mvdaSourceId);
            values.put("text", disclosure.getText());
            db.insert("MvdaDisclosure", null, values);
        }
    }

    public void replaceSaleEventItems(long saleEventId, ArrayList<SaleEventItem> items) {
        // The delete comes first, so a null list leaves the sale event with no items.
        db.delete("SaleEventItems", "saleEventId = ?", new String[] {Long.toString(saleEventId)});
        if (items == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (SaleEventItem item : items) {
            values.clear();
            values.put("saleEventId", saleEventId);
            values.put("name", item.getName());
            values.put("url", item.getUrl());
            db.insert("SaleEventItems", null, values);
        }
    }

    public void replaceVendorOptions(long serviceDetailsId, ArrayList<VendorOption> options) {
        // The delete beforehand makes the stored options match the list. Each option is then
        // copied column by column.
        db.delete("VendorOptions", "serviceDetailsId = ?", new String[] {Long.toString(serviceDetailsId)});
        if (options == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (VendorOption option : options) {
            values.clear();
            values.put("serviceDetailsId", serviceDetailsId);
            values.put("vendorOptId", option.getVendorOptId());
            values.put("orgId", option.getOrgId());
            values.put("name", option.getName());
            values.put("zc", option.getZc());
            values.put("fee", option.getFee());
            values.put("minETA", option.getMinETA());
            values.put("maxETA", option.getMaxETA());
            db.insert("VendorOptions", null, values);
        }
    }

    // Specials of a promotion

    public void insertSpecials(long promotionsId, ArrayList<VehicleSpecial> specials) {
        // Adds rows only: nothing is deleted first, and a null list inserts nothing.
        if (specials == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (VehicleSpecial special : specials) {
            values.clear();
            values.put("promotionsId", promotionsId);
            values.put("name", special.getName());
            values.put("cpnCode", special.getCouponCode());
            values.put("docLocation", special.getDocLocation());
            values.put("specialDescription", special.getSpecialDescription());
            values.put("startDate", special.getStartDate());
            values.put("endDate", special.getEndDate());
            db.insert("Specials", null, values);
        }
    }

    // Pay-online confirmations

    /**
     * One confirmation per vehicle: a new one replaces the stored one.
     */
    public void savePayOnlineConfirmation(PayOnlineConfirmation confirmation) {
        // Deleting before inserting keeps at most one row per vid.
        deletePayOnlineConfirmation(confirmation.getVid());
        ContentValues values = new ContentValues();
        values.put("vid", confirmation.getVid());
        values.put("vin", confirmation.getVin());
        values.put("params", confirmation.getParams());
        // updateDate is the save time in epoch milliseconds, not a value taken from the
        // confirmation.
        values.put("updateDate", new Date().getTime());
        db.insert("PayOnlineConfirmation", null, values);
    }

    public void deletePayOnlineConfirmation(Long vid) {
        // Removes every confirmation row stored for the vehicle.
        db.delete("PayOnlineConfirmation", "vid = ?", new String[] {Long.toString(vid)});
    }
}
