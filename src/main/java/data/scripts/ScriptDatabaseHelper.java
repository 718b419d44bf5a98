/*
 * Creates and upgrades the SQLite schema by running raw resources named script_1, script_2 and so
 * on, each split into statements at semicolons. A new database runs every script up to the
 * version. An upgrade runs only the scripts above the stored version.
 */
package data.scripts;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.activity.j_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ScriptDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Database run scripts helper constructor
	 * @param context
	 *  current application context
	 */
	public ScriptDatabaseHelper(Context context) {
		// The version 45 must equal the last script number run by onCreate, so raising it needs
		// matching new script resources.
		super(context, "Database", null, 45);
		// context is set before the database is opened because opening can call onCreate or
		// onUpgrade, which read scripts through context.
		this.context = context;
		writableDatabase = getWritableDatabase();
	}
	
	public final SQLiteDatabase writableDatabase;
	
	/** The application context */
	public final Context context;

	public final void runScripts(SQLiteDatabase paramSQLiteDatabase, int start, int end) {
		// Each script runs in its own transaction. A failure is logged and rethrown, which ends
		// onCreate or onUpgrade, so the database is not marked at the new version. A missing
		// resource resolves to id 0 and fails when opened.
		for (int index = start; index <= end; index++) {
			try {

				int scriptIdentifier = context
						.getResources()
						.getIdentifier(
								"script_" + index,
								"raw",
								context.getPackageName());

				paramSQLiteDatabase.beginTransaction();
				try {
					executeScriptResource(paramSQLiteDatabase, scriptIdentifier);
					paramSQLiteDatabase.setTransactionSuccessful();
				}
				
				catch (IOException e) {
					throw new SQLException("script_" + index + " could not be read", e);
				} 
				
				catch (SQLException e) {
					throw e;
				} 
				
				finally {
					paramSQLiteDatabase.endTransaction();
				}
			} catch (Exception e) {
				j_2.logException(e);
				throw e;
			}
		}
	}

	public final void executeScriptResource(SQLiteDatabase paramSQLiteDatabase, int paramInt)
			throws IOException, SQLException {

		InputStream rawResource = context.getResources().openRawResource(paramInt);
		try {

		byte[] bArray = new byte[4096];
		int position;
		
		while ((position = rawResource.read()) != -1) {
			int index;
							
			// Clearing drops bytes left by a longer earlier statement, since the buffer is reused
			// and converted whole.
			Arrays.fill(bArray, (byte) 0);
			
			for (index = 0 ; position != -1 ; position = rawResource.read(), ++index) {

				// A statement longer than the buffer doubles it, from 4096 to 8192 bytes, and the
				// larger buffer is kept for later statements.
				if (index == bArray.length)
					bArray = Arrays.copyOf(bArray, bArray.length * 2);
				bArray[index] = (byte) position;
				if (position == ';')
					break;
			}

			// Text after the final semicolon reaches the end of the stream here and is never
			// executed.
			if (position != -1) {
				paramSQLiteDatabase.execSQL(new String(bArray));
			}

		}
		} finally {
			rawResource.close();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {

		runScripts(paramSQLiteDatabase, 1, 45);

	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion,
			int newVersion) {
		// Upgrading from 43 to 45 runs script_44 then script_45.
		runScripts(paramSQLiteDatabase, oldVersion +1, newVersion);
	}

	@Override
	public final void onOpen(SQLiteDatabase paramSQLiteDatabase) {
		super.onOpen(paramSQLiteDatabase);
	}
}
