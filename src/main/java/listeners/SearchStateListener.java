package listeners;

/** Step listener of the year/make/model/trim dialog that the year step reports to. */
public interface SearchStateListener {
}
