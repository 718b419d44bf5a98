/*
 * Receives "fullScreenPictureClosed" broadcasts registered by a ZoomPictureScrollerView. It passes
 * the intent's selectedIndex to the scroller's setSelectedIndex, which jumps the pager without
 * animation.
 */
package norvalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ZoomSelectedIndexReceiver extends BroadcastReceiver {

    public final ZoomPictureScrollerView scroller;

    public ZoomSelectedIndexReceiver(ZoomPictureScrollerView scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra("tag");
        if ((tag != null) && (tag.equalsIgnoreCase(tag))) {
            // An intent with no selectedIndex extra yields page 0.
            int index = intent.getIntExtra("selectedIndex", 0);
            scroller.setSelectedIndex(index);
        }
    }
}
