package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * Adds access to the OnBackPressedDispatcher on top of LifecycleOwner.
 */
public interface i_2 extends LifecycleOwner {
  OnBackPressedDispatcher getOnBackPressedDispatcher();
}
