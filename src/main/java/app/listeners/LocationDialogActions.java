package app.listeners;

/** The step shown in the location selection dialog: its button labels and actions. */
public interface LocationDialogActions {
    void onBack();

    String getClearLabel();

    void onClear();

    String getCancelLabel();

    String getDoneLabel();

    void onApply();
}
