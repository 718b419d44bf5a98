package androidx.activity;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class SynchronousResultDispatcher implements Runnable {
  public final ActivityResultRegistry registry;
  public final int requestCode;
  public final ActivityResultContract.SynchronousResult result;

  /**
   * index is the request code whose key in the registry gets the result. result.getValue() is the
   * value that gets delivered.
   */
  public SynchronousResultDispatcher(final ActivityResultRegistry owner, final int index, final ActivityResultContract.SynchronousResult result) {
    this.registry = owner;
    this.requestCode = index;
    this.result = result;
  }

  /**
   * A registered callback gets the value at most once; with no callback the registry keeps it as
   * a pending result, and with no key for the index the value is dropped.
   */
  @Override
  public final void run() {
    this.registry.dispatchResult(this.requestCode, this.result.getValue());
  }
}
