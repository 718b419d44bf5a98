/*
 * Looks up the models of the current private label whose identifiers appear in a comma-separated
 * list, reading the "Models" table of the owner's locationStore database. Each row becomes a
 * VehicleModel with its make id, and the list is handed to the callback in a Runnable posted
 * through the owner.
 */
package app.search;

import android.database.Cursor;

import app.callback.SuccessCallback;
import app.dao.BaseDao;
import app.inventory.VehicleModel;
import app.search2.BrandLoadCallback;
import app.task.SilentTask;
import app.bid.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

public final class LoadModelsTask extends SilentTask {

   public final SearchManager owner;
   /**
    * Comma-separated identifiers, where a single-quoted entry with doubled inner quotes is
    * unquoted before being bound.
    */
   public final String identifiers;
   public final SuccessCallback callback;

   public LoadModelsTask(SearchManager owner, String identifiers, BrandLoadCallback callback) {
      this.owner = owner;
      this.identifiers = identifiers;
      this.callback = callback;
   }

   @Override
   public final void execute() {
      SearchManager owner = this.owner;
      BaseDao modelDao = owner.locationStore;
      int privateLabelId = owner.sessionManager.getPrivateLabelType();
      String identifiers = this.identifiers;
      ArrayList list = null;
      // Null identifiers skip the query, so the callback is posted with null.
      if (identifiers != null) {
         List<String> values = splitIdentifiers(identifiers);
         StringBuilder placeholders = new StringBuilder();
         // The label id takes slot 0 and the identifiers follow, matching the order of the "?"
         // marks in the selection.
         String[] args = new String[values.size() + 1];
         args[0] = Integer.toString(privateLabelId);
         for (int i = 0; i < values.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
            args[i + 1] = values.get(i);
         }
         String selection = ServiceUtils.concat3("privateLabelId= ? and identifier in (", placeholders.toString(), ")");
         // The query is distinct and grouped by name, so only one row per model name comes back,
         // whatever its identifier.
         Cursor cursor = modelDao.database
               .query(true, "Models", null, selection, args, "name", null,
               "CAST (name as INTEGER), name COLLATE NOCASE ASC", null);
         // An empty result leaves list null rather than empty.
         if (cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
               list.add(new VehicleModel(cursor.getString(cursor.getColumnIndex("identifier")),
                     cursor.getString(cursor.getColumnIndex("name")),
                     cursor.getString(cursor.getColumnIndex("makeId"))));
            } while (cursor.moveToNext());
         }
         cursor.close();
      }
      if (this.callback != null) {
         final ArrayList models = list;
         // The result is passed through owner.post, not delivered on the thread that ran the
         // query.
         owner.post(new Runnable() {
            @Override
            public final void run() {
               LoadModelsTask.this.callback.onSuccess(models);
            }
         });
      }
   }

   /**
    * Trims each entry, skips blanks and unwraps a quoted entry, so "'A''B'" becomes "A'B" and "C"
    * stays "C".
    */
   private static List<String> splitIdentifiers(String identifiers) {
      List<String> values = new ArrayList<>();
      for (String part : identifiers.split(",")) {
         String value = part.trim();
         if (value.isEmpty()) {
            continue;
         }
         if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1).replace("''", "'");
         }
         values.add(value);
      }
      return values;
   }
}
