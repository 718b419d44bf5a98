package app.datasource;

/** Source of the search criteria values that the criteria dialogs load from. */
public interface DataSource {
}
