/*
 * Converts the JSON array returned for a FetchTrimsTask into YearMakeModelTrim entries and posts
 * them as a TrimsDeliveryRunnable; a failed request goes to SearchCache.notifyFailure instead.
 * Both happen only when the task has a callback.
 */
package app.search.cache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import amg.sales.YearMakeModelTrim;
import app.json.ModelStore;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class TrimsResponseHandler implements ResponseListener {
    public final FetchTrimsTask task;

    public TrimsResponseHandler(final FetchTrimsTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(HttpResponseData responseData, Object data) {
        JSONArray array = (JSONArray) data;
        ArrayList<YearMakeModelTrim> yearMakeModelTrims;
        // A null body gives a null list, while an empty array gives an empty list.
        if (array == null) {
            yearMakeModelTrims = null;
        } else {
            yearMakeModelTrims = new ArrayList<>();
            // A model with trims A and B adds two entries and a model without trims adds one, so
            // two such models give three entries.
            for (int i = 0; i < array.length(); i++) {
                JSONObject model = array.optJSONObject(i);
                // Array elements that are not objects are skipped.
                if (model != null) {
                    JSONArray trims = model.optJSONArray("trims");
                    if (trims != null && trims.length() > 0) {
                        // One entry per trim, each carrying the model's data
                        for (int j = 0; j < trims.length(); j++) {
                            JSONObject trim = trims.optJSONObject(j);
                            // The model is parsed again for each trim, so every entry is a
                            // separate object before its trim id and name are set.
                            YearMakeModelTrim yearMakeModelTrim = ModelStore.parseYearMakeModelTrim(model);
                            yearMakeModelTrim.setTrim(trim.optInt("trimId"));
                            yearMakeModelTrim.setTrimName(trim.optString("trimName"));
                            yearMakeModelTrims.add(yearMakeModelTrim);
                        }
                    } else {
                        // A model whose trims array is missing or empty is added once, with only
                        // the fields that parseYearMakeModelTrim reads from the model.
                        yearMakeModelTrims.add(ModelStore.parseYearMakeModelTrim(model));
                    }
                }
            }
        }

        if (task.callback != null) {
            task.cache.post(new TrimsDeliveryRunnable(this, yearMakeModelTrims));
        }
    }

    @Override
    public final void onFailure(
            HttpResponseData responseData,
            Exception exception,
            Object data) {
        if (task.callback != null) {
            SearchCache.notifyFailure(
                    responseData,
                    task.callback,
                    task.cache,
                    exception,
                    data);
        }
    }
}
