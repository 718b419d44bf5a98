package listeners;

import quicksearch2.YmmtWrapper;

/** Receives the year, make, model and trims picked in the year/make/model/trim dialog. */
public interface YmmtListener {
    void onYmmtSelected(YmmtWrapper ymmtWrapper);
}
