package app.selection;

/** Make list selection handler of the make step; the callback reaches the owning fragment through it. */
public interface SelectionHandler {
}
