package app.events2;

/** Receives the Okta migration status (linked, in migration) of an account that signed in. */
public interface MigrationStatusListener {
}
