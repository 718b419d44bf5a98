package app.runlist;

/** Watch-list removal listener slot of the run-list results screen. */
public final class RemoveWatchReceiver {
}
