/*
 * Loads home banners, first from the HomeBanners table and then from the network when the table is
 * empty or any row belongs to another private label or language. A network success posts a
 * Runnable through the context. It parses the response, stamps each banner with the current label
 * and language, replaces the whole table in one transaction and reports the list. Network failures
 * go through BannerResultDispatcher, and onError wraps an exception. Both post a ServiceError to
 * the callback through the context.
 */
package app.banners;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.emoji2.text.SharedSteps;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.banner.Banner;
import app.helpers.JsonHelper;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BannerLoadTask extends SafeTask {

    public final BannerContext context;
    public final ResultCallback2<ArrayList<Banner>> callback;

    public BannerLoadTask(BannerContext context, ResultCallback2<ArrayList<Banner>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // Reads every column and row of HomeBanners; the column names read here must match the
        // ones written in the insert loop below.
        Cursor cursor = this.context.dbHelper.database.query(
                "HomeBanners",
                null,
                null,
                null,
                null,
                null,
                null
        );
        // Stays null when the table has no rows, which skips the cache check and forces a network
        // fetch.
        ArrayList<Banner> bannersToReturn = null;
        if (cursor.moveToFirst()) {
            bannersToReturn = new ArrayList<>();
            do {
                Banner banner = new Banner();
                banner.setType(cursor.getLong(cursor.getColumnIndex("type")));
                banner.setName(cursor.getString(cursor.getColumnIndex("name")));
                banner.setImage(cursor.getString(cursor.getColumnIndex("image")));
                banner.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                banner.setPrivateLabelId(cursor.getInt(cursor.getColumnIndex("privateLabelId")));
                banner.setLang(cursor.getString(cursor.getColumnIndex("lang")));
                bannersToReturn.add(banner);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Cached banners are used only when all of them match the current private label and language.
        if (bannersToReturn != null) {
            // One mismatching row rejects the whole cache. With rows for label 5 in "en" and the
            // session on label 5 with locale fr-FR, the flag turns false and the banners are
            // fetched again. Only the language is compared, not the country.
            boolean availableBanners = true;
            for (Banner banner : bannersToReturn) {
                if (banner.getPrivateLabelId() != this.context.sessionManager.privateLabel.getPrivateLabelId() ||
                        !banner.getLang().equalsIgnoreCase(this.context.localeManager.currentLocale.getLanguage())) {
                    availableBanners = false;
                }
            }
            if (availableBanners) {
                // Cached banners reach the callback directly on the thread running execute, while
                // network results are posted through the context.
                this.callback.onSuccess(bannersToReturn);
                return;
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("plId", this.context.sessionManager.privateLabel.getPrivateLabelId());
        // The country is lowercased, so language "en" with country "US" is sent as "en-us".
        params.put("locale", String.format("%s-%s", this.context.localeManager.currentLocale.getLanguage(), this.context.localeManager.currentLocale.getCountry().toLowerCase()));

        this.context.requestSender.get(SharedSteps.appendStringAndString(new StringBuilder(), this.context.appConfig.homeBannerUrl, "banners"), 0, params, null, new ResponseListener() {
            @Override
            public void onSuccess(HttpResponseData response, final Object data) {
                context.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body reports a plain ServiceError and leaves the cached table as
                        // it was.
                        if (data == null) {
                            callback.onError(new ServiceError());
                            return;
                        }
                        ArrayList<Banner> banners = new ArrayList<>();
                        // A missing "banners" array leaves the list empty, and that empty list
                        // still replaces the table and is reported as success.
                        JSONArray array = ((JSONObject) data).optJSONArray("banners");
                        if (array != null) {
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject item = array.optJSONObject(index);
                                if (item != null) {
                                    Banner banner = new Banner();
                                    // isNull is also true for an absent key, so a missing or null
                                    // type stays 0.
                                    long type = 0L;
                                    if (!item.isNull("type")) {
                                        type = item.optLong("type");
                                    }
                                    banner.setType(type);
                                    banner.setName(JsonHelper.optString("name", item));
                                    banner.setImage(JsonHelper.optString("image", item));
                                    banner.setUrl(JsonHelper.optString("url", item));
                                    banners.add(banner);
                                }
                            }
                        }
                        // Stamps the same label id and language that the cache check compares, so
                        // these rows pass that check until either one changes.
                        for (Banner banner : banners) {
                            banner.setPrivateLabelId(context.sessionManager.privateLabel.getPrivateLabelId());
                            banner.setLang(context.localeManager.currentLocale.getLanguage());
                        }
                        SQLiteDatabase database = context.dbHelper.database;
                        try {
                            database.beginTransaction();
                            // Deleting every row before inserting keeps only this response. Inside
                            // the transaction, a failure before setTransactionSuccessful rolls the
                            // delete back too.
                            database.delete("HomeBanners", null, null);
                            ContentValues values = new ContentValues();
                            for (Banner banner : banners) {
                                // A single ContentValues is reused, so it is cleared before each
                                // banner.
                                values.clear();
                                values.put("type", banner.getType());
                                values.put("name", banner.getName());
                                values.put("image", banner.getImage());
                                values.put("url", banner.getUrl());
                                values.put("privateLabelId", banner.getPrivateLabelId());
                                values.put("lang", banner.getLang());
                                database.insert("HomeBanners", null, values);
                            }
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        // Reached only after the transaction has ended, with the stamped list.
                        callback.onSuccess(banners);
                    }
                });
            }

            @Override
            public void onFailure(HttpResponseData response, Exception e, Object data) {
                ServiceError serviceError = ErrorParser.fromResponse(response, e, R.string.error);
                context.post(new BannerResultDispatcher(BannerLoadTask.this, serviceError));
            }
        });
    }

    @Override
    public void onError(Exception e) {
        // No HTTP exchange exists here, so the response and string resource arguments are null.
        final ServiceError serviceError = ErrorParser.fromResponse(null, e, null);
        this.context.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(serviceError);
            }
        });
    }

}
