/*
 * Looks up the trims of the current private label whose identifiers appear in a comma-separated
 * list, reading the "Trims" table of the owner's savedSearchStore database. Each row becomes a
 * VehicleTrim carrying its model id, and the list reaches the callback in a Runnable posted
 * through the owner.
 */
package app.search;

import android.database.Cursor;

import app.callback.SuccessCallback;
import app.dao.BaseDao;
import app.inventory.VehicleTrim;
import app.search2.FirstListCallback;
import app.task.SilentTask;
import app.bid.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

public final class LoadTrimsTask extends SilentTask {

   public final SearchManager owner;
   /**
    * Comma-separated trim identifiers, where entries may be single-quoted with doubled quotes used
    * as escapes.
    */
   public final String identifiers;
   public final SuccessCallback callback;

   public LoadTrimsTask(SearchManager owner, String identifiers, FirstListCallback callback) {
      this.owner = owner;
      this.identifiers = identifiers;
      this.callback = callback;
   }

   @Override
   public final void execute() {
      SearchManager owner = this.owner;
      BaseDao trimDao = owner.savedSearchStore;
      int privateLabelId = owner.sessionManager.getPrivateLabelType();
      String identifiers = this.identifiers;
      ArrayList list = null;
      // With null identifiers nothing is queried and null is posted to the callback.
      if (identifiers != null) {
         List<String> values = splitIdentifiers(identifiers);
         StringBuilder placeholders = new StringBuilder();
         String[] args = new String[values.size() + 1];
         // The label id is bound first, followed by each identifier in the order of the
         // placeholders.
         args[0] = Integer.toString(privateLabelId);
         for (int i = 0; i < values.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
            args[i + 1] = values.get(i);
         }
         String selection = ServiceUtils.concat3("privateLabelId= ? and identifier in (", placeholders.toString(), ")");
         // Distinct and grouped by name, so trims that share a name collapse into a single row.
         Cursor cursor = trimDao.database
               .query(true, "Trims", null, selection, args, "name", null,
               "CAST (name as INTEGER), name COLLATE NOCASE ASC", null);
         // No matching rows leaves list null instead of an empty list.
         if (cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
               list.add(new VehicleTrim(cursor.getString(cursor.getColumnIndex("identifier")),
                     cursor.getString(cursor.getColumnIndex("name")),
                     cursor.getString(cursor.getColumnIndex("modelId"))));
            } while (cursor.moveToNext());
         }
         cursor.close();
      }
      if (this.callback != null) {
         final ArrayList trims = list;
         // Posting through the owner controls where the callback runs, and the final local carries
         // the list into the Runnable.
         owner.post(new Runnable() {
            @Override
            public final void run() {
               LoadTrimsTask.this.callback.onSuccess(trims);
            }
         });
      }
   }

   /**
    * Splits on commas, trims, drops blanks and strips one surrounding pair of quotes, turning
    * "'X''Y', Z" into ["X'Y", "Z"].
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
