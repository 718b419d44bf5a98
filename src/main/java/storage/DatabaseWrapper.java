package storage;

/**
 * Marks a store that wraps the app's database (SearchCriteriaValueDao).
 */
public interface DatabaseWrapper {
}
