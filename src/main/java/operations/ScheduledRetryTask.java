/*
 * Task that calls processNext on its queue; OperationQueue schedules it 2 s after construction and
 * 90 s after each retry.
 */
package operations;

import app.task.SilentTask;

public final class ScheduledRetryTask extends SilentTask {

    public final OperationQueue owner;

    public ScheduledRetryTask(OperationQueue owner) {
        this.owner = owner;
    }

    @Override
    public void execute() throws Exception {
        owner.processNext();
    }
}
