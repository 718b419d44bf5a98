/*
 * A dialog click listener that ignores every click; the email dialog uses it for its send button.
 */
package app.email;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

    }
}
