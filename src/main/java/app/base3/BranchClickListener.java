package app.base3;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.SslErrorHandler;

public final class BranchClickListener implements DialogInterface.OnClickListener {
    public final int switchId;
    public final Object target;

    public BranchClickListener(Object target, int switchId) {
        this.switchId = switchId;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int insertId) {
        switch (this.switchId) {
            case 0:
                View view = (View) target;

                if (view != null) {
                    view.setEnabled(true);
                }
                return;
            case 1:
                SslErrorHandler handler = (SslErrorHandler) this.target;
                handler.proceed();
                return;
            default:
                // The other kinds come in from pending/ as the classes they act on compile.
                throw new IllegalStateException("No task of kind " + this.switchId);
        }
    }
}
