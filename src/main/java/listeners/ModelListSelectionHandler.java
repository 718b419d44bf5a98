package listeners;

/** Model list selection handler of the model step; the callback reaches the owning fragment through it. */
public interface ModelListSelectionHandler<T> {
}
