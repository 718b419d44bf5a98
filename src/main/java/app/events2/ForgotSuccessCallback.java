package app.events2;

/** Hears the forgot-password reset step: the reply's status and error text. */
public interface ForgotSuccessCallback {
    void onResetResult(String status, String error);
}
