package app.database;

public class SearchDataStore extends app.dao.BaseDao {
  public SearchDataStore(android.database.sqlite.SQLiteDatabase d) { super(d); }
}
