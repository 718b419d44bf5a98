/*
 * Passes each touch on a HorizontalListView to the list's gestureDetector. It also turns
 * interception by the list's parentScrollView off and back on around each gesture.
 */
package app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView;

public final class ListViewTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public ListViewTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    // Keeps the parent scroll view from intercepting touches while a gesture on the list is in progress.
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean intercept;
        ScrollView parentScrollView;
        switch (event.getAction()) {
            // 0 is MotionEvent.ACTION_DOWN: the parent stops intercepting as the gesture starts.
            case 0:
                parentScrollView = this.listView.parentScrollView;
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // 1 and 3 are ACTION_UP and ACTION_CANCEL: the parent may intercept again once the
            // gesture ends.
            case 1:
            case 3:
                parentScrollView = this.listView.parentScrollView;
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Events of every action reach the gesture detector, and its result is returned to tell
        // the framework whether the touch was consumed.
        if (this.listView.gestureDetector.onTouchEvent(event)) {
            intercept = true;
        } else {
            intercept = false;
        }
        return intercept;
    }
}
