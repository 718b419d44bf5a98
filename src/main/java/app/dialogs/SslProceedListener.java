/*
 * Lets an SSL error dialog's proceed button continue the blocked load by calling proceed on the
 * stored handler.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener
{
    /**
     * LegalWebViewClient passes 0, but every kind takes the same path.
     */
    public final int kind;
    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler, int kind)
    {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind) {
            case 0:
                handler.proceed();
                break;

            default:
                handler.proceed();
                break;
        }
    }
}
