package app.callback2;

/** Hears how a sign-in sheet or a sign-out ended: onShareData when it went through, onShareCancelled otherwise. */
public interface LoginSheetListener {
    void onShareData();

    void onShareCancelled();
}
