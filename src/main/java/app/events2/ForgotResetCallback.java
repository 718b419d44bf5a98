package app.events2;

/** Hears the forgot-username answer step: the reply's status, the user name found and the error text. */
public interface ForgotResetCallback {
    void onStatusResult(String status, String username, String error);
}
