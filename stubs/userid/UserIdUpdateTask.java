package userid;

/**
 * Stand-in: writes the marked user id of the tracker and clears the mark.
 */
public final class UserIdUpdateTask implements Runnable {

    public final UserIdTracker tracker;
    public final int kind;

    public UserIdUpdateTask(UserIdTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (tracker.userIdRef) {
            if (tracker.userIdRef.isMarked()) {
                tracker.storedUserId = tracker.userIdRef.getReference();
                tracker.userIdRef.set(tracker.storedUserId, false);
            }
        }
    }
}
