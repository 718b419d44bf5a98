/*
 * Dialog click handler that lets a held SSL error load continue by calling proceed, whichever
 * button was clicked.
 */
package app.rewards.web;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener {

   public final SslErrorHandler handler;

   public SslProceedListener(SslErrorHandler handler) {
      this.handler = handler;
   }

   @Override
   public void onClick(DialogInterface dialog, int whichButton) {
      handler.proceed();
   }
}
