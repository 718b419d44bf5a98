package androidx.activity;

import androidx.lifecycle.r_2;

/**
 * Adds access to the OnBackPressedDispatcher on top of r_2.
 */
public interface i_2 extends r_2 {
  OnBackPressedDispatcher getOnBackPressedDispatcher();
}
