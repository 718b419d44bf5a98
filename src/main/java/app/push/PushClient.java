package app.push;

/**
 * The push registration service as the session manager holds it; NotificationRegistrar is the
 * one kind there is.
 */
public interface PushClient {
}
