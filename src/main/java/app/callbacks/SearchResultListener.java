package app.callbacks;

/** The screen that receives the choice of the AMG year/make/model/trim dialog. */
public interface SearchResultListener {
}
