/*
 * Keeps app data in a local SQLite database that the caller passes in through the base DAO
 * constructor and that every method reaches through the inherited database field. Each read runs a
 * query, walks the cursor from moveToFirst through moveToNext into model objects, and closes the
 * cursor. Most readers return null rather than an empty list when no row matches. Most saves
 * replace the rows stored under one owning id: inside a single transaction they delete those rows
 * and then insert one row per list element, so a failure before setTransactionSuccessful also
 * undoes the delete. Each method that opens a transaction ends it in a finally block.
 */
package data.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.preference.PreferenceItem;

import amg.sales.AmgLocation;
import amg.sales.InventorySearch;
import amg.sales.SearchCriterion;

import app.search.model.SearchVirtualSaleLocation;

import app.inventory.VehicleTrim;
import app.auction.liveblock.LiveBlockUrl;
import app.location7.ContactInfo;
import app.location7.Promotion;
import app.services.ShippingOption;
import app.bid.ServiceUtils;

/**
 * Store for a single SQLiteDatabase. It keeps no state of its own, so its only link between calls
 * is the rows left in the tables.
 */
public final class LocalDataStore extends app.dao.BaseDao
  implements datasource.LocalDataSource
{
  /**
   * Passes the database to BaseDao, which exposes it as this.database; no code in this class opens
   * or closes that database.
   */
  public LocalDataStore(SQLiteDatabase database)
  {
    super(database);
  }

  /**
   * Deletes only rows that match both the label and the name. It opens no transaction of its own,
   * so when saveSavedSearch calls it, the delete runs inside that outer transaction.
   */
  public void deleteSavedSearch(int privateLabelId, String name)
  {
    this.database.delete("AmgSavedSearches", "privateLabelId = ? and name = ?", new String[] { String.valueOf(privateLabelId), name });
  }

  /**
   * Clears every stored possible value for one label. saveSearchCriteriaValues only inserts, so
   * this is the shown way to drop its rows before a reload.
   */
  public void deleteSearchCriteriaValues(int privateLabelId)
  {
    try
    {
      this.database.beginTransaction();
      this.database.delete("AMGSearchCriteriaPossibleValues", "privateLabelId = ?", new String[] { Integer.toString(privateLabelId) });
      // Marking the transaction successful before endTransaction is what commits the delete;
      // without this call endTransaction rolls it back. The return still runs the finally block.
      this.database.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  /**
   * Deletes the vid's rows from both tables, outside any transaction, so if the second delete
   * throws, the first stays done.
   */
  public void deleteAdditionalVehicleInfo(long vid)
  {
    this.database.delete("AdditionalVehicleInfo", "vid = ?", new String[] { Long.toString(vid) });
    this.database.delete("AdditionalVehicleInfos", "vid = ?", new String[] { Long.toString(vid) });
  }

  public void deletePhysicalLocations(int privateLabelId)
  {
    try
    {
      this.database.beginTransaction();
      this.database.delete("AmgPhysicalLocations", "privateLabelId = ?", new String[] { Integer.toString(privateLabelId) });
      this.database.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.database.endTransaction();
    }
  }

  /**
   * Removes the statement rows for a vehicle and their detail rows in one transaction.
   */
  public void deleteStatements(long vid)
  {
    try
    {
      this.database.beginTransaction();
      Cursor cursor = this.database.query("Statements", new String[] { "id" }, "vid = ?", new String[] { Long.toString(vid) }, null, null, null);
      // Only the first matching statement id is used to clear StatementsList. The detail rows go
      // first because that id can no longer be looked up once the Statements rows are deleted.
      if (cursor.moveToFirst()) {
        this.database.delete("StatementsList", "statementId = ?", new String[] { Long.toString(cursor.getLong(0)) });
      }
      cursor.close();
      this.database.delete("Statements", "vid = ?", new String[] { Long.toString(vid) });
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Maps the cursor's current row without moving the cursor. amsId takes precedence: paoId is set
   * only when amsId is null, so at most one of them is set. Integer flags count as true only when
   * they equal 1; for example a stored sale of 2 gives false.
   */
  private SearchVirtualSaleLocation fillSearchVirtualSaleLocationFromCursor(Cursor cursor)
  {
    SearchVirtualSaleLocation location = new SearchVirtualSaleLocation();
    String amsId = cursor.getString(cursor.getColumnIndex("amsId"));
    String paoId = cursor.getString(cursor.getColumnIndex("paoId"));
    if (amsId != null) {
      location.setAmsId(amsId);
    } else if (paoId != null) {
      location.setPaoId(paoId);
    }
    location.setName(cursor.getString(cursor.getColumnIndex("name")));
    location.setTotalCount(cursor.getInt(cursor.getColumnIndex("count")));
    location.setDiv(cursor.getString(cursor.getColumnIndex("div")));
    location.setSale(cursor.getInt(cursor.getColumnIndex("sale")) == 1);
    location.setSaleNow(cursor.getInt(cursor.getColumnIndex("saleNow")) == 1);
    location.setPat(cursor.getInt(cursor.getColumnIndex("pat")));
    location.setNextSaleDate(cursor.getLong(cursor.getColumnIndex("nextSaleDate")));
    location.setFirstSaleDate(cursor.getLong(cursor.getColumnIndex("firstSaleDate")));
    location.setUpdateDate(app.dao.BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
    return location;
  }

  /**
   * Returns null when the label has no rows; otherwise it returns locations ordered by name
   * without regard to case.
   */
  public ArrayList getPhysicalLocations(int privateLabelId)
  {
    Cursor cursor = database.query("AmgPhysicalLocations", null, "privateLabelId = ?", new String[] { Integer.toString(privateLabelId) }, null, null, "locationName COLLATE NOCASE");
    Object list = null;
    if (cursor.moveToFirst())
    {
      list = new ArrayList();
      do
      {
        AmgLocation location = new AmgLocation();
        location.setStateId(cursor.getInt(cursor.getColumnIndex("stateId")));
        location.setStateAbbreviation(cursor.getString(cursor.getColumnIndex("stateAbbreviation")));
        location.setState(cursor.getString(cursor.getColumnIndex("stateName")));
        location.setLocationId(cursor.getInt(cursor.getColumnIndex("locationId")));
        location.setLocationName(cursor.getString(cursor.getColumnIndex("locationName")));
        ((ArrayList)list).add(location);
      }
      while (cursor.moveToNext());
    }
    cursor.close();
    return (ArrayList)list;
  }

  /**
   * Has no ORDER BY, so the list comes back in whatever order SQLite returns the rows. It returns
   * null when there are no rows.
   */
  public ArrayList getRecentLocations(int privateLabelId)
  {
    Object cursor = database.query("RecentLocations", null, "privateLabelId= ? ", new String[] { Integer.toString(privateLabelId) }, null, null, null);
    Object list = null;
    if (((Cursor)cursor).moveToFirst())
    {
      list = new ArrayList();
      do
      {
        ((ArrayList)list).add(fillSearchVirtualSaleLocationFromCursor((Cursor)cursor));
      }
      while (((Cursor)cursor).moveToNext());
    }
    ((Cursor)cursor).close();
    return (ArrayList)list;
  }

  /**
   * Null modelIds return null without querying. Otherwise one "?" is built per id so that ids are
   * bound as arguments, never pasted into SQL.
   */
  public ArrayList getTrims(int privateLabelId, String[] modelIds)
  {
    Object list = null;
    if (modelIds != null)
    {
      String[] placeholders = new String[modelIds.length];
      String[] selectionArgs = new String[modelIds.length + 1];
      selectionArgs[0] = Integer.toString(privateLabelId);
      for (int i = 0; i < modelIds.length; i++)
      {
        // For modelIds {"4","7"}, this produces the selection "privateLabelId= ? and modelId in
        // (?,?)" with arguments {label, "4", "7"}.
        placeholders[i] = "?";
        selectionArgs[i + 1] = modelIds[i];
      }
      String selection = ServiceUtils.concat3("privateLabelId= ? and modelId in (", TextUtils.join(",", placeholders), ")");
      // Grouping by name keeps one row per trim name across all requested models; its identifier
      // and modelId come from one of the rows with that name. In SQLite, CAST turns a non-numeric
      // name into 0, so "LX", "300" and "1500" sort as LX, 300, 1500, and ties fall back to a name
      // order that ignores case.
      Cursor cursor = database.query(true, "Trims", null, selection, selectionArgs, "name", null, "CAST (name as INTEGER), name COLLATE NOCASE ASC", null);
      if (cursor.moveToFirst())
      {
        list = new ArrayList();
        do
        {
          ((ArrayList)list).add(new VehicleTrim(cursor.getString(cursor.getColumnIndex("identifier")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("modelId"))));
        }
        while (cursor.moveToNext());
      }
      cursor.close();
    }
    return (ArrayList)list;
  }

  /**
   * Returns the notes column of the first row for the vid, or null when there is none. The cursor
   * is closed on both paths.
   */
  public String getNote(long vid)
  {
    Cursor cursor = database.query("Notes", null, "vid = ?", new String[] { Long.toString(vid) }, null, null, null);
    if (cursor.moveToFirst()) {
      String note = cursor.getString(cursor.getColumnIndex("notes"));
      cursor.close();
      return note;
    }
    cursor.close();
    return null;
  }

  /**
   * Unlike the other readers, this returns an empty list rather than null when no notes exist. The
   * read runs inside a transaction that commits nothing else.
   */
  public ArrayList getNoteVids()
  {
    Object list = new ArrayList();
    try
    {
      database.beginTransaction();
      Cursor cursor = database.query("Notes", new String[] { "vid" }, null, null, null, null, null);
      if (cursor.moveToFirst()) {
        do
        {
          ((ArrayList)list).add(Long.valueOf(cursor.getLong(0)));
        } while (cursor.moveToNext());
      }
      cursor.close();
      database.setTransactionSuccessful();
      return (ArrayList)list;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Uses the same amsId-then-paoId precedence as the cursor mapper. A location with neither id
   * deletes nothing.
   */
  public void deleteRecentLocation(int privateLabelId, SearchVirtualSaleLocation location)
  {
    if (location.getAmsId() != null)
      database.delete("RecentLocations", "privateLabelId= ? and amsId= ?", new String[] { Integer.toString(privateLabelId), location.getAmsId() });
    else if (location.getPaoId() != null)
      database.delete("RecentLocations", "privateLabelId= ? and paoId= ?", new String[] { Integer.toString(privateLabelId), location.getPaoId() });
  }

  /**
   * A null search is ignored. Deleting by name and then inserting in one transaction means that
   * saving under an existing name overwrites that search rather than adding a second row.
   */
  public void saveSavedSearch(int privateLabelId, InventorySearch search)
  {
    if (search == null) {
      return;
    }
    try
    {
      database.beginTransaction();
      deleteSavedSearch(privateLabelId, search.getName());
      ContentValues values = new ContentValues();
      values.put("privateLabelId", Integer.valueOf(privateLabelId));
      values.put("name", search.getName());
      values.put("yearForm", Integer.valueOf(search.getYearFrom()));
      values.put("yearTo", Integer.valueOf(search.getYearTo()));
      values.put("mileageFrom", Integer.valueOf(search.getMileageFrom()));
      values.put("mileageTo", Integer.valueOf(search.getMileageTo()));
      values.put("makeId", Integer.valueOf(search.getMakeId()));
      values.put("modelId", Integer.valueOf(search.getModelId()));
      values.put("trimId", Integer.valueOf(search.getTrimId()));
      values.put("saleDateId", Integer.valueOf(search.getSaleDateId()));
      // Each list field is stored as one comma-joined string; for example doors [2, 4] becomes
      // "2,4".
      values.put("selectedLocations", TextUtils.join(",", search.getLocations()));
      values.put("doors", TextUtils.join(",", search.getDoors()));
      values.put("driveTrains", TextUtils.join(",", search.getDriveTrains()));
      values.put("engines", TextUtils.join(",", search.getEngines()));
      values.put("transmissions", TextUtils.join(",", search.getTransmissions()));
      values.put("exteriorColors", TextUtils.join(",", search.getExteriorColors()));
      values.put("makeName", search.getMakeName());
      values.put("modelName", search.getModelName());
      values.put("trimName", search.getTrimName());
      values.put("locationName", search.getLocationNames());
      database.insert("AmgSavedSearches", null, values);
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * A null list leaves the stored contacts untouched. An empty list still runs the delete, so it
   * clears every contact for the location.
   */
  public void saveContactInfos(long locationId, ArrayList list)
  {
    if (list == null) {
      return;
    }
    try
    {
      database.beginTransaction();
      database.delete("ContactInfo", "locationId = ?", new String[] { Long.toString(locationId) });
      ContentValues values = new ContentValues();
      // The single ContentValues is cleared on each pass, so no column from one contact carries
      // over into the next insert.
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        ContactInfo contactInfo = (ContactInfo)iterator.next();
        values.clear();
        values.put("locationId", Long.valueOf(locationId));
        values.put("title", contactInfo.getTitle());
        values.put("phoneNumber", contactInfo.getPhoneNumber());
        values.put("name", contactInfo.getName());
        values.put("email", contactInfo.getEmail());
        database.insert("ContactInfo", null, values);
      }
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Replaces every URL under the live-block id; a null list keeps the old rows and an empty list
   * removes them.
   */
  public void saveLiveBlockUrls(long liveBlockInfoId, ArrayList list)
  {
    if (list == null) {
      return;
    }
    try
    {
      database.beginTransaction();
      database.delete("LiveBlockUrls", "liveBlockInfoId = ?", new String[] { Long.toString(liveBlockInfoId) });
      ContentValues values = new ContentValues();
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        LiveBlockUrl liveBlockUrl = (LiveBlockUrl)iterator.next();
        values.clear();
        values.put("liveBlockInfoId", Long.valueOf(liveBlockInfoId));
        values.put("orgId", liveBlockUrl.getOrgId());
        values.put("orgName", liveBlockUrl.getOrgName());
        values.put("url", liveBlockUrl.getUrl());
        database.insert("LiveBlockUrls", null, values);
      }
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Always deletes the vehicle's note first, so saving a null or empty note removes it and leaves
   * no row. The replace then inserts at most one row per vid.
   */
  public void saveNote(long vid, String note)
  {
    database.delete("Notes", "vid = ?", new String[] { Long.toString(vid) });
    if (!TextUtils.isEmpty(note))
    {
      ContentValues values = new ContentValues();
      values.put("vid", Long.valueOf(vid));
      values.put("notes", note);
      database.replace("Notes", null, values);
    }
  }

  /**
   * Unlike the other savers, an empty list also returns early, so the existing items stay in place
   * instead of being cleared.
   */
  public void savePreferenceItems(int preferenceId, ArrayList list)
  {
    if ((list == null) || (list.size() == 0)) {
      return;
    }
    try
    {
      database.beginTransaction();
      database.delete("PreferenceItems", "preferenceId = ?", new String[] { Integer.toString(preferenceId) });
      ContentValues values = new ContentValues();
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        PreferenceItem preferenceItem = (PreferenceItem)iterator.next();
        values.clear();
        values.put("preferenceId", Integer.valueOf(preferenceId));
        values.put("preferenceItemId", Integer.valueOf(preferenceItem.getPreferenceItemId()));
        values.put("name", preferenceItem.getName());
        database.insert("PreferenceItems", null, values);
      }
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Replaces every promotion for the location; a null list keeps the old rows and an empty list
   * removes them.
   */
  public void saveLocationPromotions(long locationId, ArrayList list)
  {
    if (list == null) {
      return;
    }
    try
    {
      database.beginTransaction();
      database.delete("LocationPromotions", "locationId = ?", new String[] { Long.toString(locationId) });
      ContentValues values = new ContentValues();
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        Promotion promotion = (Promotion)iterator.next();
        values.clear();
        values.put("locationId", Long.valueOf(locationId));
        values.put("detail", promotion.getDetail());
        values.put("consignor", promotion.getConsignor());
        values.put("desc", promotion.getDesc());
        values.put("date", promotion.getDate());
        values.put("url", promotion.getUrl());
        values.put("type", Integer.valueOf(promotion.getType()));
        database.insert("LocationPromotions", null, values);
      }
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Only inserts, with no delete first, so calling this twice for the same label and type stores
   * each criterion twice unless deleteSearchCriteriaValues runs in between. Every row gets the
   * same typeId.
   */
  public void saveSearchCriteriaValues(ArrayList list, int privateLabelId, int typeId)
  {
    if (list == null) {
      return;
    }
    try
    {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        SearchCriterion searchCriterion = (SearchCriterion)iterator.next();
        values.clear();
        values.put("typeId", Integer.valueOf(typeId));
        values.put("criteriaId", Integer.valueOf(searchCriterion.getCriterId()));
        values.put("criteriaName", searchCriterion.getCriterName());
        values.put("privateLabelId", Integer.valueOf(privateLabelId));
        database.insert("AMGSearchCriteriaPossibleValues", null, values);
      }
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }

  /**
   * Replaces every shipping option under the service-details id, with the same handling of null
   * and empty lists as the other savers.
   */
  public void saveShippingOptions(long serviceDetailsId, ArrayList list)
  {
    if (list == null) {
      return;
    }
    try
    {
      database.beginTransaction();
      database.delete("ShippingOptions", "serviceDetailsId = ?", new String[] { Long.toString(serviceDetailsId) });
      ContentValues values = new ContentValues();
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        ShippingOption shippingOption = (ShippingOption)iterator.next();
        values.clear();
        values.put("serviceDetailsId", Long.valueOf(serviceDetailsId));
        values.put("moveTypeId", shippingOption.getMoveTypeId());
        values.put("fee", shippingOption.getFee());
        values.put("incentive", shippingOption.getIncentive());
        values.put("minETA", shippingOption.getMinETA());
        values.put("maxETA", shippingOption.getMaxETA());
        values.put("distance", shippingOption.getDistance());
        database.insert("ShippingOptions", null, values);
      }
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }
}
