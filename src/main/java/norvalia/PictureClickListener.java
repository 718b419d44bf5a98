/*
 * Opens PicturesActivity when a pager image is tapped, passing the scroller's tag, the adapter's
 * picture list and the tapped page position.
 */
package norvalia;

import android.content.Intent;
import android.view.View;

import com.valnevex.marketplace.ui.activities.pictures.PicturesActivity;

public final class PictureClickListener implements View.OnClickListener {

    public final PictureScrollerView.PictureAdapter adapter;
    public final int position;

    public PictureClickListener(PictureScrollerView.PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        // The tag is the value SelectedIndexReceiver compares on "fullScreenPictureClosed"
        // broadcasts. The position is the page index fixed when the page was built.
        adapter.scroller.getContext().startActivity(new Intent(adapter.scroller.getContext(), PicturesActivity.class)
                .putExtra("tag", adapter.scroller.tag)
                .putExtra("pictures", adapter.pictures)
                .putExtra("selectedIndex", position));
    }
}
