/*
 * Shows queued tutorials once each in a TutorialDialog attached to a host fragment. Callers add
 * records to pendingTutorials and then call showTutorials. That method keeps only records not yet
 * marked in the default shared preferences and empties the queue. It shows the dialog only when
 * the lifecycle checks pass, and only then marks each shown record as seen.
 */
package app.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.bid.ServiceUtils;
import app.callbacks3.PartnerDrawerFragment;
import app.common.callback.BaseRecord;
import app.ui.listener.TutorialDialog;

import java.util.ArrayList;

public final class TutorialManager {
    public ArrayList<BaseRecord> pendingTutorials = new ArrayList<>();

    /**
     * A record counts as unseen until the preference "Tutorial" plus its class's canonical name is
     * true. Records of the same class therefore share one flag.
     */
    public static boolean shouldShowTutorial(BaseRecord tutorial, Context c) {
        return !PreferenceManager.getDefaultSharedPreferences(c).getBoolean("Tutorial" + tutorial.getClass().getCanonicalName(), false);
    }

    // Shows a tutorial dialog with the pending tutorials that have not been displayed yet and marks them as displayed.
    public final void showTutorials(PartnerDrawerFragment parentFrag) {
        if (parentFrag == null || !parentFrag.isActivityActive()) {
            return;
        }

        FragmentActivity activity = parentFrag.getActivity();
        if (activity == null) {
            return;
        }

        ArrayList<BaseRecord> toShow = new ArrayList<>();

        // Uses the activity as the Context, which the null checks above guarantee is available.
        for (BaseRecord t : this.pendingTutorials) {
            if (shouldShowTutorial(t, activity)) {
                toShow.add(t);
            }
        }

        // The queue is emptied before the lifecycle check. Records that end up not shown are
        // dropped and must be queued again.
        this.pendingTutorials.clear();

        if (toShow.size() == 0) {
            return;  // bail if we have no tutorials to show
        }
        Bundle args = new Bundle();
        args.putSerializable("TUTORIALS", toShow);
        TutorialDialog armRadiusDialog = new TutorialDialog();
        armRadiusDialog.setArguments(args);
        // Only show while both fragments are attached, their state is not saved and one of them is at least created
        if (!armRadiusDialog.isStateSaved() && !armRadiusDialog.isDetached()
                && !parentFrag.isStateSaved() && !parentFrag.isDetached()
                && (armRadiusDialog.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)
                        || armRadiusDialog.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                        || parentFrag.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)
                        || parentFrag.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
            armRadiusDialog.show(parentFrag.getChildFragmentManager(), "TutorialFragment");
            // Records are marked as seen only after show is called. The key is built with
            // ServiceUtils.startBuilder("Tutorial") and the class's canonical name.
            for (BaseRecord t : toShow) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putBoolean(ServiceUtils.startBuilder("Tutorial")
                        .append(t.getClass().getCanonicalName()).toString(), true)
                        .apply();
            }
        }
        // The listener is assigned after show and is set even when the dialog was not shown.
        armRadiusDialog.dismissListener = new ChainedHandler();
    }
}
