package app.results;

/** A results screen whose rows act on their vehicles (watch list, details). */
public interface ResultActionCallback {
}
