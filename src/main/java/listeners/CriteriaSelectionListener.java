package listeners;

/** Step listener of the year/make/model/trim dialog that the trim step reports to; its callbacks cast it to the dialog. */
public interface CriteriaSelectionListener {
}
