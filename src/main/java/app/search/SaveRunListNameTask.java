/*
 * Deletes the saved run list filter that matches the given name for the current private label, and
 * writes nothing else.
 */
package app.search;

import app.task.SilentTask;

public final class SaveRunListNameTask extends SilentTask {

    public final SearchManager manager;
    public final String name;

    public SaveRunListNameTask(SearchManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public final void execute() {
        manager.filterStore.deleteFilterByName(manager.sessionManager.getPrivateLabelType(), name);
    }
}
