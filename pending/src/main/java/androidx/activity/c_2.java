/*
 * Supplies a saved-state Bundle to the state registry. The kind value picks the static helper that
 * builds it: 0 uses the activity, 1 uses the o_2 target, and any other value uses the d0_2 target.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.o_2;
import androidx.lifecycle.d0_2;

import savedstate.StateRegistry;

public final class c_2 implements StateRegistry.StateProvider {
  public final int kind;
  public final Object target;
  public c_2(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Bundle saveState() {
    switch (kind) {
      case 0:
        final ComponentActivity componentActivity = (ComponentActivity) target;
        return ComponentActivity.f(componentActivity);
      case 1:
        return o_2.l((o_2) target);
      default:
        return d0_2.a((d0_2) target);
    }
  }
}
