/*
 * Supplies the legal documents for the current private label to a ResultCallback2, from the local
 * LegalDocuments table when it can and from the server otherwise. execute reads the stored row for
 * the label and reuses it only if it passes the freshness, label and language checks; otherwise it
 * requests getLegalDocuments.json. A successful response becomes a LegalDocuments stamped with the
 * current time, label and language. That object is written back to the table before it is
 * delivered, so the next call can use the cache. Request failures and exceptions in execute both
 * reach the callback through SharedSteps.notifyError, using the client's errorParser.
 */
package app.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.legal.LegalDocuments;
import app.json.JsonUtils;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;

import java.util.Date;

import org.json.JSONObject;

public final class LegalDocumentsLoader extends SafeTask {
    /**
     * Source of everything the loader uses: repository, private label id, locale, app config,
     * request sender and error parser.
     */
    public final SessionPresenter client;
    public final ResultCallback2 callback;

    public LegalDocumentsLoader(SessionPresenter client, ResultCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void execute() throws Exception {
        BaseDao repository = this.client.repository;
        int privateLabelId = this.client.getPrivateLabelId();
        SQLiteDatabase database = repository.database;
        // The label id is bound as a string selection argument. Only the first matching row is
        // read below, and no row at all yields null.
        Cursor cursor = database.query("LegalDocuments", null, "privateLabelId = ?", new String[]{Integer.toString(privateLabelId)}, null,
                null, null);
        LegalDocuments legalDocuments;
        if (cursor.moveToFirst()) {
            legalDocuments = new LegalDocuments();
            legalDocuments.setPrivateLabelId(cursor.getInt(cursor.getColumnIndex("privateLabelId")));
            legalDocuments.setUserAgreementId(cursor.getString(cursor.getColumnIndex("userAgreementId")));
            legalDocuments.setUserAgreementUrl(cursor.getString(cursor.getColumnIndex("userAgreementUrl")));
            legalDocuments.setLegalUrl(cursor.getString(cursor.getColumnIndex("legalUrl")));
            legalDocuments.setPrivacyPolicyUrl(cursor.getString(cursor.getColumnIndex("privacyPolicyUrl")));
            // BaseDao.readDate turns the stored updateDate column back into a Date; the fetch path
            // below stores it as epoch milliseconds.
            legalDocuments.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
            legalDocuments.setLang(cursor.getString(cursor.getColumnIndex("lang")));
        } else {
            legalDocuments = null;
        }
        // Closed before any request is made, on both the cached and the fetch path.
        cursor.close();
        
        // Cached documents are reused only while fresh and matching the current label and language
        if (legalDocuments == null || 
            legalDocuments.isStale(this.client.appConfig.legalDocumentStaleTime) || 
            legalDocuments.getPrivateLabelId() != this.client.getPrivateLabelId() || 
            !legalDocuments.getLang().equalsIgnoreCase(this.client.localeManager.currentLocale.getLanguage())) {
            
            this.client.requestSender.get(this.client.appConfig.buildLoginContextUrl("getLegalDocuments.json"), 3, null, null, new ResponseListener() {
                @Override
                public void onSuccess(net.sydalor.HttpResponseData response, Object data) {
                    // A null body leaves docs null, so the callback receives null and nothing is
                    // written to the table.
                    LegalDocuments docs = null;
                    if (data != null) {
                        JSONObject json = (JSONObject) data;
                        docs = new LegalDocuments();
                        JSONObject userAgreement = json.optJSONObject("userAgreement");
                        // Each section is optional. A missing one leaves its fields null, and
                        // those nulls are still stored.
                        if (userAgreement != null) {
                            docs.setUserAgreementId(JsonUtils.getString("agrementId", userAgreement));
                            docs.setUserAgreementUrl(JsonUtils.getString("HTML", userAgreement));
                        }
                        JSONObject legal = json.optJSONObject("legal");
                        if (legal != null) {
                            docs.setLegalUrl(JsonUtils.getString("HTML", legal));
                        }
                        JSONObject privacyPolicy = json.optJSONObject("privacyPolicy");
                        if (privacyPolicy != null) {
                            docs.setPrivacyPolicyUrl(JsonUtils.getString("HTML", privacyPolicy));
                        }
                        // Stamped with the fetch time so that later staleness checks measure from
                        // this download.
                        docs.setUpdateDate(new Date());
                        // Label and language are read again when the response arrives; these are
                        // the values the cache check compares on the next run.
                        docs.setPrivateLabelId(LegalDocumentsLoader.this.client.getPrivateLabelId());
                        docs.setLang(LegalDocumentsLoader.this.client.localeManager.currentLocale.getLanguage());
                        BaseDao repository = LegalDocumentsLoader.this.client.repository;
                        ContentValues values = new ContentValues();
                        values.put("privateLabelId", Integer.valueOf(docs.getPrivateLabelId()));
                        values.put("userAgreementId", docs.getUserAgreementId());
                        values.put("userAgreementUrl", docs.getUserAgreementUrl());
                        values.put("legalUrl", docs.getLegalUrl());
                        values.put("privacyPolicyUrl", docs.getPrivacyPolicyUrl());
                        if (docs.getUpdateDate() != null) {
                            values.put("updateDate", Long.valueOf(docs.getUpdateDate().getTime()));
                        } else {
                            values.putNull("updateDate");
                        }
                        values.put("lang", docs.getLang());
                        // replace inserts the row or, if it conflicts with an existing row on a
                        // unique constraint, replaces that row.
                        repository.database.replace("LegalDocuments", null, values);
                    }
                    // The callback runs after the write, so anything that reads the table from the
                    // callback already sees the new row.
                    LegalDocumentsLoader.this.callback.onSuccess(docs);
                }

                @Override
                public void onFailure(net.sydalor.HttpResponseData response, Exception e, Object requestContext) {
                    // Request failures are forwarded with the response and request context, so
                    // notifyError can build the error it hands to the callback.
                    androidx.emoji2.text.SharedSteps.notifyError(LegalDocumentsLoader.this.client.errorParser, response, e, requestContext, LegalDocumentsLoader.this.callback);
                }
            });
        } else {
            // Fresh cached documents are delivered directly, without any network request.
            this.callback.onSuccess(legalDocuments);
        }
    }

    @Override
    public void onError(Exception e) {
        // An exception reported to this task, such as a database error in execute, takes the same
        // notifyError path with no response or request context.
        androidx.emoji2.text.SharedSteps.notifyError(this.client.errorParser, null, e, null, this.callback);
    }
}
