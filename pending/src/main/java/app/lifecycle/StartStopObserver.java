/*
 * Mirrors lifecycle events onto the mutable started field of the SavedStateOwner given at
 * construction. Events other than ON_START and ON_STOP leave that flag as it was.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

// Keeps the owner's started flag in sync with the ON_START / ON_STOP lifecycle events.
public final class StartStopObserver implements LifecycleEventObserver {
    public final SavedStateOwner owner;

    public StartStopObserver(SavedStateOwner savedStateOwner) {
        this.owner = savedStateOwner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        SavedStateOwner savedStateOwner = this.owner;
        // An event can match at most one of the two checks, so each call makes at most one
        // assignment.
        if (event == Lifecycle.Event.ON_START) {
            savedStateOwner.started = true;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            savedStateOwner.started = false;
        }
    }
}
