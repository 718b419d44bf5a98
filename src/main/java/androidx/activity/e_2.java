package androidx.activity;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class e_2 implements Runnable {
  public final ActivityResultRegistry f;
  public final int d;
  public final ActivityResultContract.SynchronousResult e;

  /**
   * index is the request code whose key in the registry gets the result. result.getValue() is the
   * value that gets delivered.
   */
  public e_2(final ActivityResultRegistry owner, final int index, final ActivityResultContract.SynchronousResult result) {
    this.f = owner;
    this.d = index;
    this.e = result;
  }

  /**
   * A registered callback gets the value at most once; with no callback the registry keeps it as
   * a pending result, and with no key for the index the value is dropped.
   */
  @Override
  public final void run() {
    this.f.dispatchResult(this.d, this.e.getValue());
  }
}
