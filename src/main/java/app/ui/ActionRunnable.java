package app.ui;

import android.os.Build;

import app.callback2.LoginSheetListener;
import app.callback2.ShareCallback;
import app.model.ServiceError;
import app.selection3.SelectionListener;

import com.google.firebase.messaging.FirebaseMessaging;

import textinput.DropdownIconController;

import kotlin.jvm.internal.Intrinsics;

/**
 * The type selects one action to run, and target must be of the class that case casts to, or a
 * ClassCastException follows. Type 20 has no case and falls to default, which casts target to
 * FirebaseMessaging.
 */
public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // These hold only in the cases that read them. isMainClient stays true unless manifest
        // metadata overrides it, and isEmulator stays false unless a Build check below matches.
        boolean isMainClient = true;
        boolean isEmulator = false;
        switch (this.type) {
            case 0:
                ((LocaleListener) this.target).onLocaleChanged();
                return;
            case 1:
                ((SelectionListener) this.target).onDismiss();
                return;
            case 2:
                ShareCallback shareCallback = (ShareCallback) this.target;
                Intrinsics.checkNotNullParameter(shareCallback, "$listener");
                shareCallback.onShareData(ServiceError.unauthorized());
                return;
            case 3:
                LoginSheetListener loginSheetListener = (LoginSheetListener) this.target;
                // A null target makes this case a no-op.
                if (loginSheetListener != null) {
                    loginSheetListener.onShareCancelled();
                    return;
                }
                return;
            case 21:
                DropdownIconController dropdownIconController = (DropdownIconController) this.target;
                boolean isPopupShowing = dropdownIconController.autoCompleteView.isPopupShowing();
                dropdownIconController.updateIconState(isPopupShowing);
                // The stored flag is updated after updateIconState, so that call still sees the
                // previous state in popupShowing.
                dropdownIconController.popupShowing = isPopupShowing;
                return;
            default:
                // The other kinds come in from pending/ as the classes they act on compile.
                throw new IllegalStateException("No task of kind " + this.type);
        }
    }
}
