package app.base3;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class SwitchClickListener implements DialogInterface.OnClickListener {
    public final int switchId;
    public final Object target;

    public SwitchClickListener(Object target, int switchId) {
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
            case 10:
                Activity inbox = (FragmentActivity) target;
                inbox.finish();
                return;
            default:
                // The other kinds come in from pending/ as the classes they act on compile.
                throw new IllegalStateException("No task of kind " + this.switchId);
        }
    }
}
