/*
 * Binds the processing screen by casting mapped view slots into the eight final views of its base
 * class. The constructor clears the root's binding tag, registers this binding on the root view
 * and requests one pass, after which hasPendingBindings stays false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnevex.marketplace.R;

/**
 * Has no bound values; executeBindings only clears the bit set in the constructor.
 */
public final class ProcessingBinding extends AbstractProcessingBinding {
    /**
     * Ids for slots 1 to 10; slot 0, the root, comes from its binding tag.
     */
    public final static SparseIntArray viewIds;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray _sparseIntArray = new SparseIntArray();
        viewIds = _sparseIntArray;
        _sparseIntArray.put(R.id.ymms_text_view, 1);
        _sparseIntArray.put(R.id.vehicle_image_view, 2);
        _sparseIntArray.put(R.id.processing_table_layout, 3);
        _sparseIntArray.put(R.id.button_container_layout, 4);
        _sparseIntArray.put(R.id.view_details_button, 5);
        _sparseIntArray.put(R.id.add_edit_button, 6);
        _sparseIntArray.put(R.id.timer_container, 7);
        _sparseIntArray.put(R.id.add_edit_remaining_time_label, 8);
        _sparseIntArray.put(R.id.add_edit_remaining_time_value, 9);
        _sparseIntArray.put(R.id.timer_help_image_view, 10);
    }

    public ProcessingBinding(View rootView) {
        // Eleven slots, indices 0 to 10, the highest index in viewIds.
        this(rootView, mapBindings(null, rootView, 11, null, viewIds));
    }

    private ProcessingBinding(View view, Object[] objArr) {
        // Base parameter order differs from slot order: slot 6 is the add/edit button, 9 the
        // remaining-time value, 3 the table, 7 the timer container, 10 the help image, 2 the
        // vehicle image, 5 the details button and 1 the ymms text view.
        super(view, (Button) objArr[6],
                (TextView) objArr[9],
                (TableLayout) objArr[3],
                (LinearLayout) objArr[7],
                (ImageView) objArr[10],
                (ImageView) objArr[2],
                (Button) objArr[5],
                (TextView) objArr[1]);
        TextView addEditRemainingTimeLabel = (TextView) objArr[8];
        LinearLayout buttonContainerLayout = (LinearLayout) objArr[4];
        ((ConstraintLayout) objArr[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Single pending bit, cleared by executeBindings with no view updates.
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
