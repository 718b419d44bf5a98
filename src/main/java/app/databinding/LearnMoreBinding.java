/*
 * Binds the learn-more layout, passing the close icon and close button to the base class. No
 * values are bound, so executeBindings only clears the single pending bit set in the constructor,
 * and hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnevex.marketplace.R;

public final class LearnMoreBinding extends AbstractLearnMoreBinding {
    public final static SparseIntArray viewIds;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.icon_close, 1);
        _sparseIntArray.put(R.id.learn_more_title, 2);
        _sparseIntArray.put(R.id.learn_more_paragraph_1, 3);
        _sparseIntArray.put(R.id.learn_more_paragraph_2, 4);
        _sparseIntArray.put(R.id.learn_more_close_button, 5);
    }

    public LearnMoreBinding(View rootView) {
        // Six slots: the root from its binding tag and five views from viewIds.
        this(rootView, mapBindings(null, rootView, 6, null, viewIds));
    }

    private LearnMoreBinding(View view, Object[] objArr) {
        // Slot 1 is the close icon and slot 5 the close button; the title and paragraph slots are
        // cast but not kept in fields.
        super(view, (ImageView) objArr[1],
                (Button) objArr[5]);
        TextView learnMoreParagraph1 = (TextView) objArr[3];
        TextView learnMoreParagraph2 = (TextView) objArr[4];
        TextView learnMoreTitle = (TextView) objArr[2];
        ((ConstraintLayout) objArr[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
}
