/*
 * Shows a list of pictures as swipeable pages with an "n of total" counter, or an image-not-found
 * view when the list is null. setPictures builds a PictureAdapter whose pages start with a
 * downsampled placeholder and then load thumbnail, mid-sized and full images through the chained
 * callbacks. For that reason, setImageManager, setImageWidth and setImageHeight must be called
 * first. Tapping a page opens PicturesActivity. While attached, the view listens for local
 * "fullScreenPictureClosed" broadcasts carrying its random tag and jumps to the index they carry,
 * so selectedIndex follows both swipes and those broadcasts.
 */
package norvalia;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image2.ImageCache;
import app.picture.PictureModel;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.UUID;

public final class PictureScrollerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Zero-based index of the current page, written by onPageSelected and setSelectedIndex.
     */
    public int selectedIndex;
    public ViewPager viewPager;
    public ImageCache imageManager;
    public TextView progressTextView;
    public ImageView imageNotFoundView;
    public ArrayList<PictureModel> pictures;
    /**
     * Random UUID per view. It is sent with the full-screen intent and compared case-insensitively
     * by SelectedIndexReceiver, so broadcasts carrying another scroller's tag are ignored.
     */
    public String tag;
    /**
     * Page image size in pixels, used both for each image's layout params and as the target when
     * downsampling the placeholder.
     */
    public int imageWidth;
    public int imageHeight;
    public LocalBroadcastManager localBroadcastManager;
    public SelectedIndexReceiver selectedIndexReceiver;
    /**
     * Set true in the constructor. Pages get a click listener only while it is true, and a change
     * affects only pages built afterwards.
     */
    public boolean fullScreenEnabled;

    public PictureScrollerView(FragmentActivity activity) {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.picture_scroller_view,
                this, true);

        progressTextView = findViewById(R.id.progressTextView);
        viewPager = findViewById(R.id.view_pager);
        imageNotFoundView = findViewById(R.id.imageNotFoundView);

        fullScreenEnabled = true;
        tag = UUID.randomUUID()
                .toString();

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // One receiver instance is created here and reused across every attach and detach cycle.
        selectedIndexReceiver = new SelectedIndexReceiver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The registration lasts only while the view is attached; onDetachedFromWindow removes it.
        localBroadcastManager.registerReceiver(selectedIndexReceiver,
                new IntentFilter("fullScreenPictureClosed"));
    }

    public final void updateProgressText(int position) {
        if (pictures == null) {
            return;
        }

        // The position is zero-based and the text one-based: position 2 in a list of 5 passes 3
        // and 5 to the xOfx string.
        progressTextView.setText(getContext().getString(R.string.xOfx, (position + 1), pictures.size()));
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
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

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageManager(ImageCache imageManager) {
        this.imageManager = imageManager;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * A null list hides the pager and counter and shows the not-found view. Otherwise, a new
     * adapter replaces any earlier one and the pager returns to the first page.
     */
    public void setPictures(ArrayList<PictureModel> pictures) {
        this.pictures = pictures;

        if (pictures != null) {
            progressTextView.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
            imageNotFoundView.setVisibility(GONE);
            PictureAdapter adapter = new PictureAdapter(getContext(), pictures);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
            updateProgressText(0);
        }
        else {
            progressTextView.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            imageNotFoundView.setVisibility(VISIBLE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Passing false jumps without animation; the pager then reports the new page through
        // onPageSelected, which updates the counter.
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
     * Builds one page per picture: a FrameLayout holding a centred ImageView of imageWidth by
     * imageHeight. The list is the same reference that was passed to setPictures.
     */
    public final class PictureAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<PictureModel> pictures;

        // The enclosing view, for listeners created by this adapter
        final PictureScrollerView scroller = PictureScrollerView.this;

        public PictureAdapter(Context context, ArrayList<PictureModel> pictures) {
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
            ImageView imageView = new ImageView(context);
            ViewGroup frame = new FrameLayout(context);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundColor(Color.WHITE);

            // Decode the placeholder, scaled down by powers of two towards the image size
            Resources resources = getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            // The first pass, with inJustDecodeBounds set, only reads the placeholder's dimensions
            // into outWidth and outHeight without decoding its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, R.drawable.image_placeholder_large, options);

            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // The sample size doubles while half the placeholder, divided by it, still covers the
            // image size in both directions. Example: a 1600x1200 placeholder for a 400x300 image
            // has halves 800x600. The sizes 1 and 2 pass, while 4 gives 200 < 400, so sampleSize
            // ends at 4 and the decode is 400x300. A placeholder already within the image size
            // keeps a sample size of 1.
            if ((outWidth > imageWidth) || (outHeight > imageHeight)) {
                int halfWidth = outWidth / 2;
                int halfHeight = outHeight / 2;
                while ((halfWidth / sampleSize >= imageWidth) && (halfHeight / sampleSize >= imageHeight)) {
                    sampleSize *= 2;
                }
            }

            // The second pass decodes the real bitmap at the reduced size.
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap placeholder = BitmapFactory.decodeResource(resources, R.drawable.image_placeholder_large, options);
            imageView.setImageBitmap(placeholder);

            if (fullScreenEnabled) {
                // The listener captures this page's position for the intent it sends.
                imageView.setOnClickListener(new PictureClickListener(this, position));
            }

            params.gravity = Gravity.CENTER;
            frame.addView(imageView, params);

            container.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The chain begins with the thumbnail path, and each callback loads the next larger
            // size into this same ImageView.
            imageManager.load(pictures.get(position).getThumbNailPath(), new FullSizeLoadCallback(imageView,
                    pictures.get(position), PictureScrollerView.this));

            // The frame is both the child added to the pager and the page key that destroyItem
            // later removes.
            return frame;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the frame itself as the page key, so an identity comparison is enough.
            return view == object;
        }
    }
}
