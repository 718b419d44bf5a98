/*
 * Handles the second MVDA response. It parses the PDF url and the nested source and disclosure
 * arrays into an MvdaData, stores it under the vid given at construction, and reports it. Storing
 * deletes the earlier MvdaData for the vid, inserts a new row, and saves the sources under that
 * row's id, all in one transaction. The listener is notified only after that block completes
 * without throwing. Request failures go straight to notifyFailure.
 */
package app.vehicle.sync;

import android.content.ContentValues;

import app.callback.ResultCallback2;
import app.json.JsonUtils;
import app.dravivan.MvdaData;
import app.dravivan.MvdaDisclosure;
import app.dravivan.MvdaSource;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;
import storage.sqlite.MvdaDataStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MvdaDataResponseHandler implements ResponseListener {
    public final VehicleSyncManager repository;
    /**
     * Comes from the caller; the stored data is keyed by this value, not by anything in the
     * response.
     */
    public final long vid;
    public final ResultCallback2 listener;

    public MvdaDataResponseHandler(VehicleSyncManager repository, long vid, ResultCallback2 listener) {
        this.repository = repository;
        this.vid = vid;
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponseData response, Object rootObject) {
        JSONObject jsonObject = (JSONObject) rootObject;

        MvdaData info;
        if (jsonObject == null) {
            info = null;
        } else {
            info = new MvdaData();
            info.setPdfUrl(JsonUtils.getString("mvdaPDFUrl", jsonObject));
            JSONArray sourceArray = jsonObject.optJSONArray("mvdaSources");
            ArrayList<MvdaSource> sources;
            // A missing mvdaSources array leaves sources null, while a present but empty array
            // gives an empty list. Disclosures follow the same rule for each source.
            if (sourceArray == null) {
                sources = null;
            } else {
                sources = new ArrayList<>();
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject sourceObject = sourceArray.optJSONObject(i);
                    MvdaSource source;
                    // Array entries that are not JSON objects are skipped, so list positions need
                    // not match array indices.
                    if (sourceObject == null) {
                        source = null;
                    } else {
                        source = new MvdaSource();
                        source.setName(JsonUtils.getString("sourceName", sourceObject));
                        JSONArray disclosureArray = sourceObject.optJSONArray("disclosures");
                        ArrayList<MvdaDisclosure> disclosures;
                        if (disclosureArray == null) {
                            disclosures = null;
                        } else {
                            disclosures = new ArrayList<>();
                            for (int j = 0; j < disclosureArray.length(); j++) {
                                JSONObject disclosureObject = disclosureArray.optJSONObject(j);
                                MvdaDisclosure disclosure;
                                if (disclosureObject == null) {
                                    disclosure = null;
                                } else {
                                    disclosure = new MvdaDisclosure();
                                    disclosure.setText(JsonUtils.getString("disclosureDesc", disclosureObject));
                                }
                                if (disclosure != null) {
                                    disclosures.add(disclosure);
                                }
                            }
                        }
                        source.setDisclosures(disclosures);
                    }
                    if (source != null) {
                        sources.add(source);
                    }
                }
            }
            info.setSources(sources);
        }

        // The vid used for deleting and inserting is the constructor argument.
        info.setVid(vid);
        MvdaDataStore cache = repository.mvdaDataStore;
        try {
            cache.database.beginTransaction();
            cache.deleteByVid(info.getVid());
            ContentValues values = new ContentValues();
            values.put("vid", Long.valueOf(info.getVid()));
            values.put("pdfUrl", info.getPdfUrl());
            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
            // The new row id becomes the parent key for saveMvdaSources.
            long insert = cache.database.insert("MvdaData", null, values);
            cache.callback.saveMvdaSources(insert, info.getSources());
            cache.database.setTransactionSuccessful();
        } finally {
            cache.database.endTransaction();
        }
        // Runs after the transaction has ended, so the listener is notified only once the store
        // has committed.
        VehicleSyncManager.notifySuccess(repository, listener, info);
    }

    @Override
    public void onFailure(HttpResponseData response, Exception error, Object rootObject) {
        VehicleSyncManager.notifyFailure(repository, response, rootObject, error, listener);
    }
}
