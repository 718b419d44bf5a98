package app.runlist;

/** Watch-list addition listener slot of the run-list results screen. */
public final class AddWatchReceiver {
}
