package androidx.activity;

import contract.ResultContract;

public final class e_2 implements Runnable {
  public final ComponentActivity.b f;
  public final int d;
  public final ResultContract.SyncResult e;

  /**
   * index selects the key in owner.b. result.value is the value that gets delivered.
   */
  public e_2(final ComponentActivity.b owner, final int index, final ResultContract.SyncResult result) {
    this.f = owner;
    this.d = index;
    this.e = result;
  }

  @Override
  public final void run() {
    final androidx.activity.result.e_2 owner = this.f;
    final int index = this.d;
    final ResultContract.SyncResult result = this.e;
    final Object value = result.value;
    final String s = (String) owner.b.get(index);
    // If no key is mapped for this index, the result is dropped.
    if (s == null) {
      return;
    }
    final androidx.activity.result.e_2.a_2 callback = (androidx.activity.result.e_2.a_2) owner.f.get(s);
    if (callback != null) {
      final androidx.activity.result.a_2 resultCallback = callback.a;
      // Without a callback, the value is stored in g under its key and the h entry is removed.
      if (resultCallback == null) {
        owner.h.remove(s);
        owner.g.put(s, value);
        return;
      }
      // Delivery happens only if the key was still in e. Removing it ensures the value is
      // delivered at most once.
      if (owner.e.remove(s)) {
        resultCallback.a(value);
      }
    } else {
      owner.h.remove(s);
      owner.g.put(s, value);
    }
  }
}
