package app.ui.gartavan;

import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;

/**
 * TYPE_PROGRESS picks the work: 0 reveals GartaVanFragment content, any other value refreshes an
 * installation entry. task must have the matching type; showProgress means fade in for 0 and force
 * refresh otherwise.
 */
public final class DeferredTask implements Runnable {

   public final int TYPE_PROGRESS;
   public final Object task;
   public final boolean showProgress;

    public DeferredTask(int TYPE_PROGRESS, Object task, boolean showProgress) {
    this.TYPE_PROGRESS = TYPE_PROGRESS;
    this.task = task;
    this.showProgress = showProgress;
    }

    @Override
    public void run() {
    switch (TYPE_PROGRESS) {
        case 0:
            GartaVanFragment fragment = (GartaVanFragment) task;
            boolean forceRefresh = showProgress;
            // Hides progress and message, then shows the content.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.messageView.setVisibility(View.GONE);
            fragment.container.setVisibility(View.VISIBLE);
            fragment.scrollView.setVisibility(View.VISIBLE);
            if (forceRefresh) {
                AppUtils.fadeIn(fragment.scrollView);
            }
            break;
        default:
            // Any other TYPE_PROGRESS refreshes an installation entry: that case is staged in
            // DeferredTask.java.staged until the installations classes are in the build.
            throw new IllegalStateException("No task of kind " + TYPE_PROGRESS);
    }
    }
}
