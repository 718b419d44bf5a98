/*
 * Wraps an InputConnection so that content an input method commits is first offered to a
 * MultiCallback, and reaches the wrapped connection only when the callback declines it.
 */
package app.tasks.listeners;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final InputConnectionCompat.OnCommitContentListener delegate;

    public ContentInputConnection(InputConnection inputConnection, MultiCallback callback) {
        // Passing false means setTarget may not later replace the wrapped connection.
        super(inputConnection, false);
        this.delegate = callback;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputContentInfoCompat contentInfo = null;
        if (inputContentInfo != null) {
            // Below API 25 no wrapper is built, so the callback receives null for the content
            // info.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                contentInfo = InputContentInfoCompat.wrap(inputContentInfo);
            }
        }
        // The delegate must be a MultiCallback, since it is cast back to one; a true result stops
        // the commit from reaching the wrapped connection.
        if (((MultiCallback) this.delegate).onCommitContent(contentInfo, flags, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
