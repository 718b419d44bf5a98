package app.task;

/**
 * Task that does no further handling of exceptions thrown during execution
 */
public abstract class SilentTask extends SafeTask {
    /**
     * SafeTask.run has already handed the exception to j_2.logException before this empty callback.
     */
    @Override
    public void onError(Exception e) {}
}
