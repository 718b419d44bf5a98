/*
 * Looks up the makes of the current private label whose identifiers appear in a comma-separated
 * list, reading the "Makes" table of the owner's historyStore database. Rows become VehicleMake
 * objects, and the list is handed to the callback in a Runnable posted through the owner.
 */
package app.search;

import android.database.Cursor;

import app.callback.SuccessCallback;
import app.dao.BaseDao;
import app.inventory.VehicleMake;
import app.search2.ModelLoadCallback;
import app.task.SilentTask;
import app.bid.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

public final class LoadMakesTask extends SilentTask {

   public final SearchManager owner;
   /**
    * A comma-separated list whose entries may be wrapped in single quotes, with a doubled quote
    * inside standing for one quote.
    */
   public final String identifiers;
   public final SuccessCallback callback;

   public LoadMakesTask(SearchManager owner, String identifiers, ModelLoadCallback callback) {
      this.owner = owner;
      this.identifiers = identifiers;
      this.callback = callback;
   }

   @Override
   public final void execute() {
      SearchManager owner = this.owner;
      BaseDao makeDao = owner.historyStore;
      int privateLabelId = owner.sessionManager.getPrivateLabelType();
      String identifiers = this.identifiers;
      ArrayList list = null;
      // With null identifiers no query runs and the callback receives null.
      if (identifiers != null) {
         List<String> values = splitIdentifiers(identifiers);
         StringBuilder placeholders = new StringBuilder();
         // Slot 0 holds the label id for the first "?", and each identifier fills the slot after
         // it, in order.
         String[] args = new String[values.size() + 1];
         args[0] = Integer.toString(privateLabelId);
         for (int i = 0; i < values.size(); i++) {
            // Builds one placeholder per value, for example three values give "?,?,?".
            placeholders.append(i == 0 ? "?" : ",?");
            args[i + 1] = values.get(i);
         }
         // Identifiers are bound as arguments, never spliced into the SQL; for input "'A','B''s'"
         // with label 5 the args are ["5", "A", "B's"] and the clause ends "identifier in (?,?)".
         String selection = ServiceUtils.concat3("privateLabelId= ? and identifier in (", placeholders.toString(), ")");
         Cursor cursor = makeDao.database
               .query("Makes", null, selection, args, null, null, null);
         // When no row matches, list stays null, so the callback receives null rather than an
         // empty list.
         if (cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
               list.add(new VehicleMake(cursor.getString(cursor.getColumnIndex("identifier")),
                     cursor.getString(cursor.getColumnIndex("name"))));
            } while (cursor.moveToNext());
         }
         cursor.close();
      }
      if (this.callback != null) {
         final ArrayList makes = list;
         // The list is captured in a final local, and the callback runs whenever the owner runs
         // posted work.
         owner.post(new Runnable() {
            @Override
            public final void run() {
               LoadMakesTask.this.callback.onSuccess(makes);
            }
         });
      }
   }

   /**
    * Trims each part, drops empty ones and removes one pair of enclosing quotes while collapsing
    * doubled quotes; " 'O''Neil' , ,X" yields ["O'Neil", "X"], and a lone "'" is kept as is
    * because it is shorter than two characters.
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
