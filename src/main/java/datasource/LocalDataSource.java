package datasource;

/**
 * The local data source role of the app's database stores (LocalDataStore); callers hold the store
 * itself.
 */
public interface LocalDataSource {
}
