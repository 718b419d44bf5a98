/*
 * Stores and removes a three-level tree in SQLite: ChromeCategory rows, their ChromeSubCategory
 * rows and those rows' ChromeDetail rows, and each delete path removes children before parents.
 * Work on the lower levels goes through detailDao, which must be assigned before any method is
 * called. Each method opens its own transaction. Android's SQLiteDatabase lets transactions nest,
 * so on one database object an inner failure rolls back the whole outer operation.
 */
package app.velratec;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chrome.ChromeCategory;
import app.chrome.ChromeSubCategory;
import app.database.AppDatabaseWriter;
import app.dao.BaseDao;

import java.util.ArrayList;

public final class ChromeCategoryDao extends BaseDao {

	// Used both as the category DAO and as the detail DAO
	public BaseDao detailDao;

	public ChromeCategoryDao(SQLiteDatabase database) {
		super(database);
	}

	public void clearCategories() {
		try {
			database.beginTransaction();
			((ChromeCategoryDao) detailDao).clearSubCategories();
			database.delete("ChromeCategory", null, null);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void clearSubCategories() {
		try {
			database.beginTransaction();
			//first delete details
			((AppDatabaseWriter) detailDao).database.delete("ChromeDetail", null, null);
			database.delete("ChromeSubCategory", null, null);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void insertCategories(long chromeDataId, ArrayList<ChromeCategory> chromeCategories) {
		// A null list returns before anything is deleted, which leaves the stored categories for
		// chromeDataId untouched; an empty list deletes them and inserts nothing.
		if (chromeCategories == null) {
			return;
		}

		ContentValues values = new ContentValues();
		try {
			database.beginTransaction();
			// Old categories for this data id are removed first, so a second call with the same
			// list replaces the rows instead of adding duplicates.
			deleteCategoriesForData(chromeDataId);

			for (ChromeCategory category : chromeCategories) {
				// One ContentValues object is reused on every pass; clearing it keeps keys from
				// the previous category out of this insert.
				values.clear();
				values.put("chromeDataId", chromeDataId);
				values.put("categoryId", category.getCategoryId());
				values.put("name", category.getName());
				values.put("disclaimer", category.getDisclaimer());
				values.put("showSubCategories", category.getShowSubCategories());
				values.put("displayOrder", category.getDisplayOrder());
				// The row id that insert returns, not category.getCategoryId(), becomes the
				// chromeCategoryId parent key of the subcategories. It is the same id column that
				// deleteCategoriesForData reads back.
				long categoryId = database.insert("ChromeCategory", null, values);
				((ChromeCategoryDao) detailDao).insertSubCategories(categoryId, category.getSubCategories());
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void insertSubCategories(long chromeCategoryId, ArrayList<ChromeSubCategory> subCategories) {

		if (subCategories == null) {
			return;
		}


		ContentValues values = new ContentValues();
		try {
			database.beginTransaction();
			deleteSubCategoriesForCategory(chromeCategoryId);

			for (ChromeSubCategory subCategory : subCategories) {
				values.clear();
				values.put("chromeCategoryId", chromeCategoryId);
				values.put("categoryId", subCategory.getCategoryId());
				values.put("name", subCategory.getName());
				values.put("displayOrder", subCategory.getDisplayOrder());
				// In the same way, the new subcategory row id, not its categoryId, is the key
				// handed to saveChromeDetails.
				long subCategoryId = database.insert("ChromeSubCategory", null, values);

				((AppDatabaseWriter) detailDao).saveChromeDetails(subCategoryId, subCategory.getDetails());
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}


	public void deleteCategoriesForData(long chromeDataId) {
		try {
			database.beginTransaction();

			// Collects the category row ids for this data id so that each one's subcategories and
			// details can be removed before the categories themselves.
			Cursor sub = database.query("ChromeCategory",
									new String[]{"id"},
			                            "chromeDataId = ?",
			                            new String[]{Long.toString(chromeDataId)},
			                            null, null, null);
			while (sub.moveToNext()) {
				((ChromeCategoryDao) detailDao).deleteSubCategoriesForCategory(sub.getLong(0));
			}
			sub.close();

			database.delete("ChromeCategory",
			                "chromeDataId = ?",
			                new String[]{Long.toString(chromeDataId)});


			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void deleteSubCategoriesForCategory(long chromeCategoryId) {
		try {
			database.beginTransaction();

			Cursor sub = database.query("ChromeSubCategory",
			                            new String[]{"id"},
			                            "chromeCategoryId = ?",
			                            new String[]{Long.toString(chromeCategoryId)},
			                            null, null, null);
			// Each subcategory row id found here selects the ChromeDetail rows to drop, so details
			// are removed before the subcategory rows that own them.
			while (sub.moveToNext()) {
				((AppDatabaseWriter) detailDao).database.delete("ChromeDetail",
				                "chromeSubCategoryId = ?",
				                new String[]{Long.toString(sub.getLong(0))});
			}
			sub.close();

			database.delete("ChromeSubCategory",
			                "chromeCategoryId = ?",
			                new String[]{Long.toString(chromeCategoryId)});

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

}
