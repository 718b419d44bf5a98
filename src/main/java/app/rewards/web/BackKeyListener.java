/*
 * Key listener that swallows the back key on release and lets every other key and action through.
 */
package app.rewards.web;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {

   public final RewardsWebFragment fragment;

   public BackKeyListener(RewardsWebFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {

      // The key-down of a back press is returned unconsumed; only the key-up of that press is
      // swallowed.
      if (event.getAction() != KeyEvent.ACTION_UP) {
         return false;
      }

      if (keyCode != KeyEvent.KEYCODE_BACK) {
         return false;
      }

      // Consume the back key so it is not handled any further.
      return true;
   }
}
