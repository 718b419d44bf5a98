package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.o_2;
import androidx.lifecycle.d0_2;

import savedstate.StateRegistry;

/**
 * Picks which saveState implementation is used by kind. Any kind other than 0 or 1 uses the last
 * branch.
 */
public final class c_2 implements StateRegistry.StateProvider {
  public final int a;
  public final Object b;
  public c_2(final Object target, final int kind) {
    this.a = kind;
    this.b = target;
  }

  @Override
  public final Bundle saveState() {
    switch (a) {
      case 0:
        final ComponentActivity componentActivity = (ComponentActivity) b;
        return ComponentActivity.f(componentActivity);
      case 1:
        return o_2.l((o_2) b);
      default:
        return d0_2.a((d0_2) b);
    }
  }
}
