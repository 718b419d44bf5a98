/*
 * A TimerTask that runs one more charge-status poll. It copies the stored values from its
 * PollCallback and passes them to client.pollChargeStatus, so no new time is taken and the timeout
 * still counts from the stored poll start time.
 */
package app.floorplan;

import java.util.Map;
import java.util.TimerTask;

public final class PollTask extends TimerTask {
    public final PollCallback task;

    public PollTask(PollCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        final FloorplanChargeManager client = this.task.client;
        final String sessionId = this.task.sessionId;
        final long pollStartTime = this.task.pollStartTime;
        final int pollIntervalSeconds = this.task.pollIntervalSeconds;
        final int timeoutSeconds = this.task.timeoutSeconds;
        final Map params = this.task.params;
        final long startTime = this.task.startTime;
        final String paymentId = this.task.paymentId;
        // The callback passed on is the original caller's, not the PollCallback, so the
        // PollCallback that handles the next reply is built from the values passed here.
        client.pollChargeStatus(pollIntervalSeconds, timeoutSeconds, pollStartTime, startTime, this.task.callback, client, sessionId, paymentId, params);
    }
}
