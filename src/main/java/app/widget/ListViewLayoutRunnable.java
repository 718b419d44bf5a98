/*
 * Requests a fresh layout pass on the held HorizontalListView each time it runs.
 */
package app.widget;

import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView;

public final class ListViewLayoutRunnable implements Runnable {
    public final HorizontalListView listView;

    public ListViewLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }
}
