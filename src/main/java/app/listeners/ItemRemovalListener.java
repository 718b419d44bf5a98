package app.listeners;

/** A screen whose list rows can be removed from a row adapter. */
public interface ItemRemovalListener {
}
