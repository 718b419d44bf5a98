package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one run-list row (location, sale date or lane), kept as the row's tag. */
public final class RowViewHolder {
    public View leftImageContainer;
    public ImageView leftLeftImage;
    public ImageView leftImage;
    public ImageView imageIndicator;
    public ImageView rightImage;
    public ImageView rightRightImage;
    public TextView titleTextView;
    public TextView titleValueTextView;
    public TextView subtitleTextView;
    public TextView rightTextView;
    public TextView laneDescTextView;
    /** The row's sale is today. */
    public boolean saleToday;
    /** The row's sale is live now. */
    public boolean liveNow;

    public void markSaleToday() {
        saleToday = true;
    }

    public void markLiveNow() {
        liveNow = true;
    }
}
