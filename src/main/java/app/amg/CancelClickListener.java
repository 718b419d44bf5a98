/*
 * Dialog button handler that cancels its dialog, whatever button index is passed.
 */
package app.amg;

import android.content.DialogInterface;

public final class CancelClickListener
            implements android.content.DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
    }
}
