package app.location.callbacks;

/** Distance list listener of the proximity step; the row click reaches the fragment through it. */
public interface LocationCallback {
}
