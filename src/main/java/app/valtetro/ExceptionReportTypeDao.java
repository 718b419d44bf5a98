/*
 * Stores and deletes exception report types, each keyed to a ValteTro report by valteTroId.
 * Through recordDao it also handles the ExceptionRecord rows, each keyed to a type by
 * exceptionReportTypeId. Each method runs inside a transaction opened on this DAO's database, and
 * a throw before setTransactionSuccessful makes endTransaction roll back what that transaction
 * covers. recordDao must be assigned before any method runs.
 */
package app.valtetro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.database.AppDatabaseWriter;
import app.exceptionreport.ExceptionReportType;

public final class ExceptionReportTypeDao extends BaseDao {
    public AppDatabaseWriter recordDao;

    public ExceptionReportTypeDao(SQLiteDatabase database) {
        super(database);
    }

    public final void clearAll() {
        try {
            database.beginTransaction();
            // Records are deleted first, then the types they point to.
            recordDao.database.delete("ExceptionRecord", null, null);
            database.delete("ExceptionReportType", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void deleteByReportId(long reportsId) {
        try {
            database.beginTransaction();
            Cursor cursor = database.query("ExceptionReportType",
                    new String[]{"id"},
                    "valteTroId = ?",
                    new String[]{Long.toString(reportsId)}, null, null, null);
            // A report can have several types; remove the records of each of them.
            while (cursor.moveToNext()) {
                long typeId = cursor.getLong(0);
                // Records are removed while the cursor still yields the type ids, since those ids
                // are gone once the type rows are deleted below.
                recordDao.database.delete("ExceptionRecord", "exceptionReportTypeId = ?",
                        new String[]{Long.toString(typeId)});
            }
            cursor.close();
            database.delete("ExceptionReportType",
                    "valteTroId = ?",
                    new String[]{Long.toString(reportsId)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void saveTypes(long valteTroId, ArrayList<ExceptionReportType> exceptionReportTypes) {
        // Note we are not deleting old reports when the new types are null.
        if (exceptionReportTypes == null) {
            return;
        }
        try {
            database.beginTransaction();
            // Saving replaces rather than merges: the report's old types and records are removed
            // first, so an empty list leaves the report with none.
            deleteByReportId(valteTroId);
            ContentValues values = new ContentValues();
            for (ExceptionReportType type : exceptionReportTypes) {
                // Clearing the reused ContentValues keeps one type's columns from carrying into
                // the next insert.
                values.clear();
                values.put("reportName", type.getReportName());
                values.put("valteTroId", valteTroId);
                values.put("hasAnyDiscrepancy", type.hasAnyDiscrepancy());
                values.put("hasAnyException", type.hasAnyException());
                long newTypeId = database.insert("ExceptionReportType", null, values);
                // The row id returned by insert links this type's records to the new type row.
                recordDao.saveExceptionRecords(newTypeId, type.getExceptionRecords());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
