/*
 * Receives "fullScreenPictureClosed" broadcasts for a PictureScrollerView and moves its pager to
 * the intent's selectedIndex. It does so only when the intent's tag equals the scroller's tag,
 * ignoring case.
 */
package norvalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SelectedIndexReceiver extends BroadcastReceiver {

    public final PictureScrollerView scroller;

    public SelectedIndexReceiver(PictureScrollerView scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("tag");
        if ((tag != null) && (tag.equalsIgnoreCase(scroller.tag))) {
            // A missing selectedIndex extra falls back to page 0.
            int index = intent.getIntExtra("selectedIndex", 0);
            scroller.setSelectedIndex(index);
        }
    }
}
