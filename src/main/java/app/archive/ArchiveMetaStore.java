package app.archive;

import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;

/**
 * The store on the shared database that the service container hands to the search repository.
 */
public class ArchiveMetaStore extends BaseDao {

    public ArchiveMetaStore(SQLiteDatabase database) {
        super(database);
    }
}
