/*
 * Picks which child drawable to show from the current view state. Each child has a state set, and
 * on every state change the first child whose set matches is selected, or else the wildcard child.
 * The StateListState holds the state sets and is shared by drawables created from it until mutate
 * gives it private copies. setConstantState caches it in stateListState whenever it receives one.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

@SuppressLint("RestrictedAPI")
public class StateListDrawable extends DrawableContainer {

    /**
     * Typed view of the container state, assigned only in setConstantState and read by
     * onStateChange, mutate and createConstantState.
     */
    public StateListState stateListState;
    /**
     * Guards mutate so that the state sets are copied at most once per drawable.
     */
    public boolean mutated;

    public static class StateListState extends DrawableContainerState {

        public int[][] stateSets;

        public StateListState(StateListState stateListState,
                              StateListDrawable drawable,
                              Resources resources) {
            super(stateListState, drawable, resources);
            if (stateListState != null) {
                // Shares the source's stateSets array itself rather than a copy, so both states
                // see the same sets until mutate replaces this one's.
                stateSets = stateListState.stateSets;
                return;
            } else {
                // Without a source there is one slot per childDrawables entry, and every slot is
                // null until it is filled.
                stateSets = new int[childDrawables.length][];
                return;
            }
        }

        // Gives this state its own copies of the state sets.
        @Override
        public void mutate() {
            int length = stateSets.length;
            int[][] iArr = new int[length][];
            for (int i = length - 1; i >= 0; i--) {
                int[] iArr2 = stateSets[i];
                iArr[i] = iArr2 != null ? (int[]) iArr2.clone() : null;
            }
            stateSets = iArr;
        }

        public final int indexOfStateSet(int[] iArr) {
            int[][] iArr2 = this.stateSets;
            int i = this.childCount;
            // Only the first childCount entries are searched and the first match wins, so earlier
            // sets take priority. For example, with sets [pressed],[focused] and state [focused],
            // index 0 fails and 1 is returned.
            for (int i2 = 0; i2 < i; i2++) {
                if (StateSet.stateSetMatches(iArr2[i2], iArr)) {
                    return i2;
                }
            }
            return -1;
        }

        @Override
        public Drawable newDrawable() {
            return new StateListDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new StateListDrawable(this, resources);
        }

    }

    public StateListDrawable() {
    }

    public StateListDrawable(StateListState stateListState, Resources resources) {
        setConstantState(new StateListState(stateListState, this, resources));
        // Selects the child for the current state at once, so a drawable built from a shared state
        // shows the right child before any state change.
        onStateChange(getState());
    }

    public final void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        // Redoes child selection after the theme is applied, so the shown child again follows the
        // current state.
        onStateChange(getState());
    }

    @Override
    public DrawableContainerState cloneConstantState() {
        return createConstantState();
    }

    @Override
    public void setConstantState(DrawableContainerState drawableContainerState) {
        this.constantState = drawableContainerState;
        if (this.currentIndex >= 0) {
            // Re-reads the child at the current index from the new state so the shown drawable
            // comes from it.
            currentDrawable = constantState.getChild(this.currentIndex);
            if (currentDrawable != null)
                setCurrentDrawable(currentDrawable);
        }
        childDrawables = null;
        // A state of any other type leaves stateListState as it was.
        if (drawableContainerState instanceof StateListState)
            stateListState = (StateListState) drawableContainerState;
    }

    public StateListState createConstantState() {
        return new StateListState(stateListState, this, null);
    }

    @Override
    public Drawable mutate() {
        if (!mutated) {
            super.mutate();
            stateListState.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] iArr) {
        boolean onStateChange = super.onStateChange(iArr);
        int indexOfStateSet = stateListState.indexOfStateSet(iArr);
        // Fall back to the wildcard state set when nothing matches.
        return selectDrawable(indexOfStateSet < 0 ? stateListState.indexOfStateSet(StateSet.WILD_CARD) : indexOfStateSet) || onStateChange;
    }

    public boolean isStateful() {
        return true;
    }

}
