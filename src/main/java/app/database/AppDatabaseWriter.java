/*
 * Reads and rewrites rows of an Android SQLite database through the handle held by BaseDao. Most
 * save methods follow one pattern. A null list returns at once. Otherwise a transaction opens,
 * every row for the parent id is deleted, one row is inserted per element, the transaction is
 * marked successful, and it ends in a finally block. The kind field chooses between two table sets
 * in loadModels and deletePictures. loadAnnouncements reads back the rows that
 * saveAnnouncementDetails writes. placeholders builds the IN lists for loadModels, deleteModels
 * and deleteTrims.
 */
package app.database;

import app.announcement.Announcement;
import app.announcement.SellerAnnouncements;
import app.auction.liveblock.Promotion;
import app.chrome.ChromeDetail;
import app.exceptionreport.ExceptionRecord;
import app.inventory.VehicleModel;
import app.offers.model.LineItem;
import app.picture.PictureModel;
import app.search8.SearchCondition;
import app.services.OrgLocation;
import app.session2.Session;
import app.session2.SessionContext;
import app.util.CredentialCipher;
import amg.sales.AmgModel;
import amg.sales.TrimOption;
import app.dao.BaseDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * kind is final and set once at construction, so one instance serves only one branch of loadModels
 * and one branch of deletePictures.
 */
public final class AppDatabaseWriter extends BaseDao {

    // Selects the table variant this writer works on (0 = AMG models, 8 = damage pictures).
    public final int kind;

    /**
     * The database goes to BaseDao.
     */
    public AppDatabaseWriter(SQLiteDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    public final void loadAnnouncements(long announcementsId, String sellerName, ArrayList<SellerAnnouncements> sellerAnnouncements) {
        // announcements stays null unless the cursor has at least one row, which keeps a seller
        // with no stored rows out of the caller's list.
        SellerAnnouncements announcements = null;

        // Null columns means every column is returned, and matching on both the parent id and the
        // seller name limits one call to a single seller's rows.
        Cursor cursor = database.query("AnnouncementDetails", null,
                "announcementsId = ? and seller = ?",
                new String[]{Long.toString(announcementsId), sellerName},
                null, null, null);
        // moveToFirst returns false on an empty result, so the do-while body runs only when a
        // first row exists.
        if (cursor.moveToFirst()) {
            ArrayList<Announcement> announcementList = new ArrayList<>();
            do {
                Announcement announcement = new Announcement();
                // Columns are looked up by name with getColumnIndex, so the table's column order
                // does not matter here.
                announcement.setAnnouncementDesc(cursor.getString(cursor.getColumnIndex("description")));
                announcement.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                announcementList.add(announcement);
            } while (cursor.moveToNext());
            // For example, three matching rows for seller "S" give one SellerAnnouncements for "S"
            // holding three announcements in cursor order.
            announcements = new SellerAnnouncements(sellerName, announcementList);
        }
        cursor.close();
        // The result is appended rather than replacing the list, so calling this once per seller
        // builds up all sellers in the caller's list.
        if (announcements != null)
            sellerAnnouncements.add(announcements);

    }

    /**
     * Only the seven listed columns are written, and any other Sessions column keeps its stored
     * value.
     */
    public final void saveSession(Session session) {
        ContentValues values = new ContentValues();
        values.put("conversationId", session.conversationId);
        values.put("privateLabelId", session.privateLabelId);
        values.put("currentOrgId", session.currentOrganizationId);
        values.put("active", session.active);
        values.put("firstName", session.firstName);
        values.put("lastName", session.lastName);
        values.put("email", session.email);

        // update changes only an existing row whose id equals session.id; when none matches, zero
        // rows change and no row is created.
        database.update("Sessions", values, "id = ?", new String[]{String.valueOf(session.id)});
    }

    public final void saveAuthenticationData(SessionContext authenticationData) {
        ContentValues values = new ContentValues();
        // A null argument writes nothing at all.
        if (authenticationData != null) {
            values.put("ssoToken", authenticationData.ssoToken);
            values.put("newWaveToken", authenticationData.newWaveToken);

            values.put("oktaAccessToken", authenticationData.tokenType);
            values.put("oktaIdToken", authenticationData.accessToken);
            values.put("oktaRefreshToken", authenticationData.refreshToken);

            String raw = authenticationData.username;
            char[] key = CredentialCipher.KEY;
            // The userName column receives the output of CredentialCipher.encrypt with the shared
            // CredentialCipher.KEY, not the raw value.
            values.put("userName", CredentialCipher.encrypt(raw, key));
            values.put("password", CredentialCipher.encryptPassword(authenticationData.loginSource, raw, key));
            values.put("userId", authenticationData.userId);
            values.put("newWaveUserId", authenticationData.newWaveUserId);
            // Dates are stored as their getTime() millisecond values, and a null date becomes SQL
            // NULL instead of throwing.
            values.put("lastLogin", authenticationData.lastLogin != null ? authenticationData.lastLogin.getTime() : null);
            values.put("loggedIn", authenticationData.loggedIn);
            values.put("carfaxToken", authenticationData.loginMethod);
            values.put("carfaxTokenTimeStamp", authenticationData.lastActivity != null
                    ? authenticationData.lastActivity.getTime()
                    : null);

            values.put("ssoTokenExpiryDate", authenticationData.expiresAt != null
                    ? authenticationData.expiresAt.getTime()
                    : null);

            // As in saveSession, this only updates a row that already exists and never inserts
            // one.
            database.update("AuthenticationData",
                    values,
                    "id = ?",
                    new String[]{String.valueOf(authenticationData.idleTimeoutMillis)});

        }
    }

    /**
     * Returns the vid values for one private label, highest row id first, and returns an empty
     * list, never null, when there are no rows.
     */
    public final ArrayList<Long> loadVehicleHistory(int privateLabelId) {
        ArrayList<Long> vehicleList = new ArrayList<>();
        try {
            // endTransaction sits in finally, so it runs even if the query throws; without
            // setTransactionSuccessful the transaction is rolled back.
            database.beginTransaction();
            Cursor cursor = database.query("VehicleHistory", new String[]{"vid"}, "privateLabelId = ?",
                    new String[]{Long.toString(privateLabelId)},
                    null, null, "id desc");
            if (cursor.moveToFirst()) {
                do {
                    // Index 0 is vid because it is the only column requested.
                    long vid = cursor.getLong(0);
                    vehicleList.add(vid);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return vehicleList;
    }

    /**
     * Returns the VehicleHistory row ids for one private label, newest first.
     */
    public final ArrayList<Long> getHistoryIds(int privateLabelId) {
        ArrayList<Long> ids = new ArrayList<>();
        Cursor cursor = database.query("VehicleHistory", new String[]{"id"}, "privateLabelId = ?",
                new String[]{Long.toString(privateLabelId)}, null, null, "id desc");
        // A fresh cursor sits before the first row, so moveToNext alone visits every row, and an
        // empty result yields an empty list.
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Deletes only rows that match both vid and privateLabelId, so history for the same vid under
     * other labels stays.
     */
    public final void deleteVehicleHistory(int privateLabelId, long vid) {
        try {
            database.beginTransaction();
            database.delete("VehicleHistory", "vid = ? and privateLabelId = ?",
                    new String[]{Long.toString(vid), Integer.toString(privateLabelId)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deleting before inserting keeps at most one picture row per damageRegionDamagesId when saved
     * here; a null picture leaves any existing row untouched.
     */
    public final void saveDamagePicture(long damageRegionDamagesId, PictureModel damagePicture) {
        if (damagePicture == null)
            return;

        try {
            // The delete and the insert commit together; if anything throws before
            // setTransactionSuccessful, endTransaction rolls the delete back.
            database.beginTransaction();
            database.delete("DamagePictures", "damageRegionDamagesId = ?",
                    new String[]{Long.toString(damageRegionDamagesId)});
            ContentValues values = new ContentValues();
            values.put("damageRegionDamagesId", damageRegionDamagesId);
            values.put("filePath", damagePicture.getFilePath());
            values.put("thumbNailPath", damagePicture.getThumbNailPath());
            // A boolean is bound by SQLite as the integer 1 or 0.
            values.put("primaryPicture", damagePicture.isPrimary());
            values.put("midSizedPath", damagePicture.getMidSizedPath());
            values.put("imageCaption", damagePicture.getImageCaption());
            database.insert("DamagePictures", null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * A null list changes nothing, while an empty list deletes every row for promotionsId and
     * inserts none.
     */
    public final void savePromotionText(long promotionsId, ArrayList<String> promotionTextList) {
        if (promotionTextList == null)
            return;

        try {
            database.beginTransaction();
            database.delete("PromotionText", "promotionsId = ?",
                    new String[]{Long.toString(promotionsId)});
            // One ContentValues is reused for every row, and clearing it at the top of each pass
            // keeps each insert to that row's values.
            ContentValues values = new ContentValues();
            for (String promotionText : promotionTextList) {
                values.clear();
                values.put("text", promotionText);
                values.put("promotionsId", promotionsId);
                database.insert("PromotionText", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Returns null when no model matches.
    public final ArrayList loadModels(int privateLabelId, String[] makeId) {
        // models is created only after a first row is found, which is why no match returns null
        // rather than an empty list.
        ArrayList models = null;
        // For example, privateLabelId 5 and makeId {"a","b"} give selectionArgs {"5","a","b"},
        // matching the one leading "?" plus one placeholder per make.
        String[] selectionArgs = new String[makeId.length + 1];
        selectionArgs[0] = Integer.toString(privateLabelId);
        System.arraycopy(makeId, 0, selectionArgs, 1, makeId.length);
        // Only kind 0 reads AmgModels, and every other value, 8 included, reads Models; the raw
        // list holds AmgModel or VehicleModel elements accordingly.
        switch (kind) {
            case 0: {
                // placeholders(makeId.length) yields exactly as many "?" as makeId entries, so the
                // IN list lines up with selectionArgs after index 0.
                String selection = "privateLabelId= ? and makeId in ("
                        + placeholders(makeId.length) + ")";
                Cursor cursor = database.query("AmgModels", null, selection, selectionArgs, null, null,
                        "name ASC");
                if (cursor.moveToFirst()) {
                    models = new ArrayList<>();
                    do {
                        AmgModel model = new AmgModel(cursor.getString(cursor.getColumnIndex("identifier")),
                                cursor.getString(cursor.getColumnIndex("name")));
                        model.setLastTrimUpdateMillis(cursor.getLong(cursor.getColumnIndex("lastTrimUpdate")));
                        model.setMakeId(cursor.getString(cursor.getColumnIndex("makeId")));
                        model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        models.add(model);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                break;
            }
            default: {
                String selection = "privateLabelId= ? and makeId in (" + placeholders(makeId.length) + ")";
                Cursor cursor = database.query("Models", null, selection, selectionArgs, null, null,
                        "CAST (name as INTEGER), name COLLATE NOCASE ASC");
                if (cursor.moveToFirst()) {
                    models = new ArrayList<>();
                    do {
                        VehicleModel model = new VehicleModel(cursor.getString(cursor.getColumnIndex("identifier")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getString(cursor.getColumnIndex("makeId")));

                        models.add(model);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                break;
            }
        }
        return models;
    }

    /**
     * Replaces every picture row for vid in one transaction; a null list changes nothing, while an
     * empty list clears them.
     */
    public final void saveVehiclePictures(long vid, ArrayList<PictureModel> pictures) {
        if (pictures == null)
            return;

        try {
            database.beginTransaction();
            database.delete("VehiclePictures", "vid = ?",
                    new String[]{Long.toString(vid)});
            ContentValues values = new ContentValues();
            for (PictureModel picture : pictures) {
                values.clear();
                values.put("vid", vid);
                values.put("filePath", picture.getFilePath());
                values.put("thumbNailPath", picture.getThumbNailPath());
                values.put("primaryPicture", picture.isPrimary());
                values.put("midSizedPath", picture.getMidSizedPath());
                values.put("imageCaption", picture.getImageCaption());
                database.insert("VehiclePictures", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The list is stored under the locationId column with serviceDetailsId as its value; a null
     * list changes nothing, while an empty list clears that id's rows.
     */
    public final void saveOnSiteServices(long serviceDetailsId, ArrayList<String> onSiteServicesList) {
        if (onSiteServicesList == null)
            return;

        try {
            database.beginTransaction();
            database.delete("OnSiteServices", "locationId = ?", new String[]{Long.toString(serviceDetailsId)});
            ContentValues values = new ContentValues();
            for (String onSiteService : onSiteServicesList) {
                values.clear();
                values.put("locationId", serviceDetailsId);
                values.put("name", onSiteService);
                database.insert("OnSiteServices", null, values);
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces all OrgLocations rows for serviceDetailsId; a null list changes nothing and an
     * empty list removes them.
     */
    public final void saveOrgLocations(long serviceDetailsId, ArrayList<OrgLocation> orgLocations) {
        if (orgLocations == null)
            return;

        try {
            database.beginTransaction();
            database.delete("OrgLocations", "serviceDetailsId = ?",
                    new String[]{Long.toString(serviceDetailsId)});
            ContentValues values = new ContentValues();
            // Each element becomes one row carrying its own orgLocationsId beside the shared
            // serviceDetailsId.
            for (OrgLocation employee : orgLocations) {
                values.clear();
                values.put("serviceDetailsId", serviceDetailsId);
                values.put("orgLocationsId", employee.getOrgLocationsId());
                values.put("address1", employee.getAddress1());
                values.put("zipCode", employee.getZipCode());
                values.put("primaryLocation", employee.isPrimary());
                database.insert("OrgLocations", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the promotions stored for liveBlockInfoId, with the same null and empty-list
     * behaviour as the other save methods.
     */
    public final void saveLivePromotions(long liveBlockInfoId, ArrayList<Promotion> promotions) {
        if (promotions == null)
            return;

        try {
            database.beginTransaction();
            database.delete("LiveBlockPromotions", "liveBlockInfoId = ?", new String[]{Long.toString(liveBlockInfoId)});
            ContentValues values = new ContentValues();
            for (Promotion key : promotions) {
                values.clear();
                values.put("liveBlockInfoId", liveBlockInfoId);
                values.put("desc", key.getDesc());
                values.put("endDate", key.getEndDate());
                database.insert("LiveBlockPromotions", null, values);
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces every line item for melteNorInfoId. A null list changes nothing, and an empty
     * list clears them.
     */
    public final void saveLineItems(long melteNorInfoId, ArrayList<LineItem> lineItems) {
        if (lineItems == null)
            return;

        try {
            database.beginTransaction();
            database.delete("LineItems", "melteNorInfoId = ?", new String[]{Long.toString(melteNorInfoId)});
            ContentValues values = new ContentValues();
            for (LineItem lineItem : lineItems) {
                values.clear();
                values.put("melteNorInfoId", melteNorInfoId);
                values.put("name", lineItem.getName());
                values.put("amount", lineItem.getAmount());
                database.insert("LineItems", null, values);
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes every QualaVik row for the label in one transaction; when none exist, the delete
     * simply affects zero rows.
     */
    public final void deleteQualaVik(int privateLabelId) {
        try {
            database.beginTransaction();
            database.delete("QualaVik", "privateLabelId = ?", new String[]{Long.toString(privateLabelId)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes every AMGSaleTypes row for the label; zero matching rows is not an error.
     */
    public final void deleteSaleTypes(int privateLabelId) {
        try {
            database.beginTransaction();
            database.delete("AMGSaleTypes", "privateLabelId = ?", new String[]{Long.toString(privateLabelId)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * An empty list returns before any SQL is built, and a null list throws NullPointerException
     * at isEmpty.
     */
    public final void deleteModels(int privateLabelId, ArrayList<AmgModel> models) {
        if (models.isEmpty())
            return;

        // Identifiers are bound as arguments of the IN clause.
        String[] args = new String[models.size() + 1];
        // For example, label 7 with models "x" and "y" gives args {"7","x","y"} and the clause
        // "identifier in (?,?)".
        args[0] = Integer.toString(privateLabelId);
        int index = 1;
        for (AmgModel model : models) {
            args[index++] = String.valueOf(model.getIdentifier());
        }

        try {
            database.beginTransaction();
            database.delete("AmgModels", "privateLabelId = ? and identifier in (" + placeholders(models.size()) + ")", args);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes one model by identifier under the label, and model must be non-null because
     * getIdentifier is called on it.
     */
    public final void deleteModel(int privateLabelId, AmgModel model) {
        try {
            database.beginTransaction();
            database.delete("AmgModels", "privateLabelId = ? and identifier = ?", new String[]{Integer.toString(privateLabelId),
                    model.getIdentifier()});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same shape as deleteModels but against AmgTrims: an empty list returns early and each trim
     * identifier fills one IN placeholder.
     */
    public final void deleteTrims(int privateLabelId, ArrayList<TrimOption> trims) {
        if (trims.isEmpty())
            return;

        String[] args = new String[trims.size() + 1];
        args[0] = Integer.toString(privateLabelId);
        int index = 1;
        for (TrimOption option : trims) {
            args[index++] = String.valueOf(option.getIdentifier());
        }

        try {
            database.beginTransaction();
            database.delete("AmgTrims", "privateLabelId = ? and identifier in (" + placeholders(trims.size()) + ")", args);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the exception records for exceptionReportTypeId; a null list changes nothing, while
     * an empty list clears them.
     */
    public final void saveExceptionRecords(long exceptionReportTypeId, ArrayList<ExceptionRecord> records) {
        if (records == null)
            return;

        try {
            database.beginTransaction();
            database.delete("ExceptionRecord", "exceptionReportTypeId = ?",
                    new String[]{Long.toString(exceptionReportTypeId)});
            ContentValues values = new ContentValues();
            for (ExceptionRecord record : records) {
                values.clear();
                values.put("exceptionReportTypeId", exceptionReportTypeId);
                values.put("recordDate", record.getRecordDate());
                values.put("hasAnyException", record.hasException());
                values.put("hasAnyDiscrepancy", record.hasDiscrepancy());
                values.put("odometer", record.getOdometer());
                values.put("odometerUnit", record.getOdometerUnit());
                values.put("odometerMessage", record.getOdometerMessage());
                values.put("exceptionDescription", record.getExceptionDescription());
                values.put("location", record.getLocation());
                database.insert("ExceptionRecord", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the attribute and value pairs for chromeSubCategoryId within one transaction.
     */
    public final void saveChromeDetails(long chromeSubCategoryId, ArrayList<ChromeDetail> chromeDetails) {
        if (chromeDetails == null)
            return;

        try {
            database.beginTransaction();
            database.delete("ChromeDetail", "chromeSubCategoryId = ?",
                    new String[]{Long.toString(chromeSubCategoryId)});
            ContentValues values = new ContentValues();
            for (ChromeDetail detail : chromeDetails) {
                values.clear();
                values.put("chromeSubCategoryId", chromeSubCategoryId);
                values.put("attribute", detail.getAttribute());
                values.put("value", detail.getValue());
                database.insert("ChromeDetail", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the account names for locationId, one row per string, and duplicates in the list
     * become duplicate rows.
     */
    public final void saveAccounts(long locationId, ArrayList<String> accounts) {
        if (accounts == null)
            return;

        try {
            database.beginTransaction();
            database.delete("Accounts", "locationId = ?",
                    new String[]{Long.toString(locationId)});

            ContentValues values = new ContentValues();
            for (String account : accounts) {
                values.clear();
                values.put("locationId", locationId);
                values.put("name", account);
                database.insert("Accounts", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void saveRunListFilterConditions(int filterId, ArrayList<SearchCondition> searchConditions) {
        // Unlike the other save methods, an empty list also returns early, so existing conditions
        // for filterId are kept rather than cleared.
        if (searchConditions == null || searchConditions.size() == 0)
            return;

        try {
            database.beginTransaction();
            database.delete("RunListFilterConditions", "filterId = ?",
                    new String[]{String.valueOf(filterId)});
            ContentValues values = new ContentValues();
            for (SearchCondition condition : searchConditions) {
                values.clear();
                values.put("filterId", filterId);
                values.put("conditionName", condition.conditionName);
                values.put("range", condition.range);
                values.put("upper", condition.upper);
                values.put("lower", condition.lower);
                // The condition's values field is stored under the conditionValues column.
                values.put("conditionValues", condition.values);
                database.insert("RunListFilterConditions", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The delete covers all sellers under announcementsId, so every seller must be in the list to
     * be kept.
     */
    public final void saveAnnouncementDetails(long announcementsId, ArrayList<SellerAnnouncements> announcements) {
        if (announcements == null)
            return;

        try {
            database.beginTransaction();
            database.delete("AnnouncementDetails", "announcementsId = ?",
                    new String[]{Long.toString(announcementsId)});

            ContentValues values = new ContentValues();

            for (SellerAnnouncements sellerAnnouncements : announcements) {
                // A seller with a null or empty announcement list writes no rows, so
                // loadAnnouncements later adds nothing for that seller.
                if (sellerAnnouncements.getAnnouncements() != null && sellerAnnouncements.getAnnouncements().size() > 0) {
                    for (Announcement announcement : sellerAnnouncements.getAnnouncements()) {
                        values.clear();
                        values.put("announcementsId", announcementsId);
                        // The seller name is repeated on each row because loadAnnouncements
                        // selects by announcementsId and seller together.
                        values.put("seller", sellerAnnouncements.getSellerName());
                        values.put("description", announcement.getAnnouncementDesc());
                        values.put("messageType", announcement.getMessageType());
                        database.insert("AnnouncementDetails", null, values);
                    }
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds comma-separated "?" markers; for example, count 3 gives "?,?,?" and count 0 gives an
     * empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes before every marker except the first, so there is no trailing comma.
            if (i > 0)
                builder.append(",");
            builder.append("?");
        }
        return builder.toString();
    }

    public final void deletePictures() {
        // A null where clause deletes every row of the table, with no explicit transaction; kind 8
        // clears DamagePictures and any other value, 0 included, clears VehiclePictures.
        switch (kind) {
            case 8:
                database.delete("DamagePictures", null, null);
                break;
            default:
                database.delete("VehiclePictures", null, null);
                break;
        }
    }
}
