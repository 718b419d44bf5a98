/*
 * Holds the views of the general block, looked up once from the given root, so that callbacks such
 * as ThumbnailCallback, PictureLoadCallback and WatchListCallback can fill them later without
 * searching again. The constructor hides the three optional controls, and other code shows them
 * once their data allows.
 */
package app.overview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.video.WatchListManager;

/**
 * The general block of the VIN details: title, VIN, mileage, grade, picture, the exception-report
 * icon, the open/bid button and the watch-list toggle. Button, icon and toggle start hidden.
 */
public final class GeneralDetailsHolder {
    public final RelativeLayout root;
    public final WatchListManager watchList;
    public final TextView titleText;
    public final TextView vinText;
    public final TextView mileageText;
    public final TextView gradeText;
    public final ImageView thumbnailImage;
    public final ImageView exceptionIcon;
    public final Button actionButton;
    public final Button watchButton;

    public GeneralDetailsHolder(WatchListManager watchList, RelativeLayout root) {
        this.root = root;
        this.watchList = watchList;
        // Each id must exist under root; otherwise findViewById returns null, and the
        // setVisibility calls below would throw.
        titleText = root.findViewById(R.id.titleTextView);
        vinText = root.findViewById(R.id.vinTextView);
        mileageText = root.findViewById(R.id.mileageTextView);
        gradeText = root.findViewById(R.id.gradeTextView);
        thumbnailImage = root.findViewById(R.id.thumbnailImageView);
        exceptionIcon = root.findViewById(R.id.exceptionIcon);
        actionButton = root.findViewById(R.id.actionButton);
        watchButton = root.findViewById(R.id.watchButton);
        // Hidden until data decides; WatchListCallback, for example, makes watchButton visible
        // only when the status allows adding or removing.
        exceptionIcon.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        watchButton.setVisibility(View.GONE);
    }
}
