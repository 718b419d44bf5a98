/*
 * Zoom variant of the picture pager. It shows pictures as full-size pages in an ExtendedViewPager
 * with an "n of total" counter, or an image-not-found view when the list is null. Each page holds
 * a PictureView that starts with the placeholder and then loads thumbnail, mid-sized and full
 * images through the Zoom load callbacks, so setImageManager and setPortrait must be called before
 * setPictures. While attached, the view listens for local "fullScreenPictureClosed" broadcasts and
 * jumps to the index they carry. Unlike PictureScrollerView, its pages have no tap handler.
 */
package norvalia;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image2.ImageCache;
import app.picture.PictureModel;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.pictures.ExtendedViewPager;

import java.util.ArrayList;

public final class ZoomPictureScrollerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Zero-based current page, set by onPageSelected and setSelectedIndex.
     */
    public int selectedIndex;
    public ExtendedViewPager viewPager;
    public ImageCache imageManager;
    public TextView progressTextView;
    public ImageView imageNotFoundView;
    public ArrayList<PictureModel> pictures;
    /**
     * Read in instantiateItem to choose FIT_CENTER when true or FIT_XY when false. A change
     * affects only pages built afterwards.
     */
    public boolean portrait;
    public LocalBroadcastManager localBroadcastManager;
    public ZoomSelectedIndexReceiver selectedIndexReceiver;

    public ZoomPictureScrollerView(Context context) {
        super(context);

        LayoutInflater.from(context)
                .inflate(R.layout.picture_scroller_with_zoom_view,
                        this, true);

        progressTextView = findViewById(R.id.progressTextView);
        viewPager = findViewById(R.id.view_pager);
        imageNotFoundView = findViewById(R.id.imageNotFoundView);

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // One receiver instance is created here and reused across every attach and detach cycle.
        selectedIndexReceiver = new ZoomSelectedIndexReceiver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered only while the view is attached; onDetachedFromWindow unregisters it.
        localBroadcastManager.registerReceiver(selectedIndexReceiver,
                new IntentFilter("fullScreenPictureClosed"));
    }

    public final void updateProgressText(int position) {
        if (pictures == null) {
            return;
        }

        // The zero-based position is shown one-based: position 0 in a list of 3 pictures passes 1
        // and 3.
        progressTextView.setText(getContext().getString(R.string.xOfx, (position + 1), pictures.size()));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passes the same receiver that was given to localBroadcastManager in onAttachedToWindow;
        // that receiver holds a reference to this view.
        localBroadcastManager.unregisterReceiver(selectedIndexReceiver);
    }

    public void setImageManager(ImageCache imageManager) {
        this.imageManager = imageManager;
    }

    /**
     * A null list shows only the not-found view. Otherwise, a fresh adapter replaces the old one,
     * page 0 is selected, and the counter is set before the views are made visible.
     */
    public void setPictures(ArrayList<PictureModel> pictures) {
        this.pictures = pictures;

        if (pictures != null) {
            ZoomPictureAdapter adapter = new ZoomPictureAdapter(getContext(), pictures);

            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
            updateProgressText(0);
            progressTextView.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
            imageNotFoundView.setVisibility(GONE);
        }
        else {
            progressTextView.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            imageNotFoundView.setVisibility(VISIBLE);
        }
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Jumps without animation; the pager then reports the page through onPageSelected, which
        // updates the counter.
        viewPager.setCurrentItem(selectedIndex, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        selectedIndex = position;

        updateProgressText(position);
    }

    /**
     * One page per picture: a LinearLayout wrapper that fills the pager, holding a PictureView
     * that fills the wrapper.
     */
    public final class ZoomPictureAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<PictureModel> pictures;

        public ZoomPictureAdapter(Context context, ArrayList<PictureModel> pictures) {
            this.context = context;
            this.pictures = pictures;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            return (pictures != null) ? pictures.size() : 0;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            PictureView imageView = new PictureView(context);
            ViewGroup wrapper = new LinearLayout(context);

            // The same params size the image inside its wrapper and the wrapper inside the pager.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // Portrait keeps the image's aspect ratio inside the page; landscape stretches the
            // image to fill it.
            if (portrait) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            imageView.setBackgroundColor(Color.WHITE);
            // Unlike in PictureScrollerView, the placeholder is set at its resource size with no
            // downsampling.
            imageView.setImageResource(R.drawable.image_placeholder_large);

            params.gravity = Gravity.CENTER;
            wrapper.addView(imageView, params);

            container.addView(wrapper, params);

            // The load chain starts from the thumbnail. ZoomFullSizeLoadCallback then requests the
            // mid-sized image and ZoomPreviewLoadCallback the full file, each into this same view.
            imageManager.load(pictures.get(position).getThumbNailPath(),
                    new ZoomFullSizeLoadCallback(pictures.get(position), ZoomPictureScrollerView.this,
                            imageView));

            // The wrapper is both the pager's child and the key that destroyItem removes.
            return wrapper;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the wrapper itself as the page key, so an identity comparison is enough.
            return view == object;
        }
    }
}
