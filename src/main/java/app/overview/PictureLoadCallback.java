package app.overview;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.ui.activities.pictures.PicturesActivity;

import app.image2.ImageListener;
import app.vehicle4.Vehicle;

/**
 * Puts the vehicle's first picture in the general block; a tap then opens all its pictures full
 * screen. A failed load keeps the thumbnail.
 */
public final class PictureLoadCallback implements ImageListener {
    public final GeneralDetailsHolder holder;
    public final FragmentActivity activity;
    public final Vehicle vehicle;

    public PictureLoadCallback(GeneralDetailsHolder holder, FragmentActivity activity, Vehicle vehicle) {
        this.holder = holder;
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        holder.thumbnailImage.setImageBitmap(bitmap);
        holder.thumbnailImage.setOnClickListener(view -> activity.startActivity(new Intent(activity, PicturesActivity.class)
                .putExtra("pictures", vehicle.getPictures())
                .putExtra("selectedIndex", 0)));
    }
}
