/*
 * A ConstraintLayout helper that copies its own visibility to the views it references and adds its
 * own elevation to their translation Z, but only when its XML sets one of two flagged attributes.
 * k reads the attributes and sets the two flags. onAttachedToWindow applies them once the helper
 * has a ConstraintLayout parent, walking the first e ids in d. Later changes to visibility or
 * elevation store the new value and then call g().
 */
package app.view;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.a_2;

/**
 * Helper that can pass its own visibility and elevation on to the views it references.
 */
public abstract class VisibilityGroup extends a_2 {

    /**
     * Set only by k when styleable index 22 is present. Otherwise it stays false and no elevation
     * is added to referenced views.
     */
    public boolean hasElevation;

    public boolean hasVisibility;

    @Override
    public final void i(ConstraintLayout constraintLayout) {
        h(constraintLayout);
    }

    @Override
    public final void k(AttributeSet attributeSet) {
        super.k(attributeSet);
        // With no attributes both flags stay false, so onAttachedToWindow does nothing beyond the
        // superclass call.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, styleables.JsonUtils.layoutStyleable);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                if (index == 6) {
                    this.hasVisibility = true;
                } else if (index == 22) {
                    this.hasElevation = true;
                }
            }
            // recycle returns the TypedArray to the framework pool, so it must come after the
            // loop, since a recycled array can't be read.
            obtainStyledAttributes.recycle();
        }
    }

    protected VisibilityGroup() {
        super(null);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.hasVisibility || this.hasElevation) {
            ViewParent parent = getParent();
            // Ids are resolved through the parent, so a helper whose parent is not a
            // ConstraintLayout changes nothing.
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                for (int i = 0; i < this.e; i++) {
                    View viewById = constraintLayout.getViewById(this.d[i]);
                    // Ids with no matching child are skipped.
                    if (viewById != null) {
                        if (this.hasVisibility) {
                            viewById.setVisibility(visibility);
                        }
                        // Elevation is added to the view's current translation Z rather than
                        // replacing it: elevation 4 on a view at 2 gives 6. A zero or negative
                        // elevation leaves the view unchanged.
                        if (this.hasElevation && elevation > 0.0f) {
                            viewById.setTranslationZ(viewById.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float f) {
        super.setElevation(f);
        g();
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        g();
    }
}
