package listeners;

/** Receives the year tapped in the year list. */
public interface YearValueListener {
    void onYearSelected(Integer year);

    void onYearCleared();
}
