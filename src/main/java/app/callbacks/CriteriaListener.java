package app.callbacks;

/** The host of the year picker, which receives the chosen year. */
public interface CriteriaListener {
}
