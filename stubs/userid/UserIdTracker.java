package userid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * Stand-in: the user id of the crash reports, marked while it waits to be written.
 */
public final class UserIdTracker {

    public final AtomicMarkableReference<String> userIdRef = new AtomicMarkableReference<>(null, false);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String storedUserId;
}
