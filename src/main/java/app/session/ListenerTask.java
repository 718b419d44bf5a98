/*
 * Runs one of two callbacks on a ResultCallback2, chosen by an integer kind, so that the choice
 * can be queued as a Runnable and executed later.
 */
package app.session;

import app.callback.ResultCallback2;

public final class ListenerTask implements Runnable {
   public final int kind;
   public final ResultCallback2 listener;

   public ListenerTask(int kind, ResultCallback2 listener) {
      this.kind = kind;
      this.listener = listener;
   }

   @Override
   public void run() {
      // Kinds 1 to 4 call onError, while kinds 0 and 5 and any other value call onSuccess; every
      // branch passes null.
      switch (kind) {
         case 0:
            listener.onSuccess(null);
            return;
         case 1:
            listener.onError(null);
            return;
         case 2:
            listener.onError(null);
            break;
         case 3:
            listener.onError(null);
            return;
         case 4:
            listener.onError(null);
            return;
         case 5:
            listener.onSuccess(null);
            return;
         default:
            listener.onSuccess(null);
            return;
      }
   }

}
