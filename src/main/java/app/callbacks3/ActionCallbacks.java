/*
 * Declares callbacks for primary and secondary actions and for dismissal.
 */
package app.callbacks3;

public interface ActionCallbacks {
  void onPrimaryAction();
  void onSecondaryAction();
  void onDismiss();
}
