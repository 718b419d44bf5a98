package listeners;

/** Trim list selection listener of the trim step; the callback reaches the owning fragment through it. */
public interface RenroLiaListener {
}
