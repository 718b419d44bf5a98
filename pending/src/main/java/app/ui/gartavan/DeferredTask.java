package app.ui.gartavan;

import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.util.Iterator;

import app.installations.InstallationsException;
import app.installations.InstallationsService;
import app.installations.internal.IdChangeListener;
import app.installations.local.InstallationEntry;
import app.lock.FileLockHolder;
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
            InstallationsService installations = (InstallationsService) task;
            forceRefresh = showProgress;
            Object obj = InstallationsService.LOCK;
            InstallationEntry storedEntry;
            // Read under both the in-process LOCK and the file lock; if no file lock is acquired,
            // the read runs under LOCK alone.
            synchronized (InstallationsService.LOCK) {
                installations.app.ensureActive();
                FileLockHolder lock = FileLockHolder.acquire(installations.app.applicationContext);

                try {
                    storedEntry = installations.store.read();
                } finally {
                    if (lock != null) {
                        lock.release();
                    }
                }
            }

            InstallationEntry updatedEntry;
            try {
                // Status 5 or 3 leads to registering again. Any other status fetches a token only
                // when forced or when refreshPolicy asks, and otherwise returns without writing or
                // reporting.
                boolean isStatusFive = storedEntry.getStatus() == 5;
                boolean isStatusThree = storedEntry.getStatus() == 3;
                if (!isStatusFive && !isStatusThree) {
                    if (!forceRefresh && !installations.refreshPolicy.needsRefresh(storedEntry)) {
                        return;
                    }

                    updatedEntry = installations.fetchToken(storedEntry);
                } else {
                    updatedEntry = installations.register(storedEntry);
                }
            } catch (InstallationsException error) {
                // On failure the error is reported and the stored entry stays untouched.
                installations.reportError(error);
                return;
            }

            // obj is the same LOCK, so the write is serialized with the read above.
            synchronized (obj) {
                installations.app.ensureActive();
                FileLockHolder lock = FileLockHolder.acquire(installations.app.applicationContext);

                try {
                    installations.store.write(updatedEntry);
                } finally {
                    if (lock != null) {
                        lock.release();
                    }
                }
            }

            synchronized (installations) {
                // Listeners are notified only when the id differs from the stored one, holding the
                // installations monitor.
                if (!installations.idListeners.isEmpty() && !TextUtils.equals(storedEntry.id, updatedEntry.id)) {
                    Iterator<IdChangeListener> iterator = installations.idListeners.iterator();

                    while (iterator.hasNext()) {
                        IdChangeListener listener = iterator.next();
                        listener.onIdChanged();
                    }
                }
            }

            // Only status 4 updates cachedId.
            if (updatedEntry.getStatus() == 4) {
                String id = updatedEntry.id;
                synchronized (installations) {
                    installations.cachedId = id;
                }
            }

            if (updatedEntry.getStatus() == 5) {
                installations.reportError(new InstallationsException());
            } else {
                int responseCode = updatedEntry.responseCode;
                // Response codes 1 and 2 are reported as an IOException instead of a result.
                if (responseCode == 2 || responseCode == 1) {
                    installations.reportError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                } else {
                    installations.reportResult(updatedEntry);
                }
            }
        }
    }
}
