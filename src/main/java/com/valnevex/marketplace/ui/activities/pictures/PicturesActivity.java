/*
 * Builds a zoomable picture scroller from the intent's "pictures" list and "selectedIndex" (0 when
 * absent), tells it the current orientation, and uses it as the whole content view. When the
 * activity finishes, it sends a local "fullScreenPictureClosed" broadcast carrying the caller's
 * tag and the index now on screen.
 */
package com.valnevex.marketplace.ui.activities.pictures;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import app.core.AppComponents;
import app.picture.PictureModel;
import norvalia.ZoomPictureScrollerView;

/**
 * Full-screen, zoomable pictures opened from a PictureScrollerView (PictureClickListener). On
 * leaving it tells that scroller, by its tag, which picture was shown last.
 */
public class PicturesActivity extends AppCompatActivity {

    /**
     * Created in onCreate; finish reads its selected index, so finish must not run before onCreate
     * has set it.
     */
    public ZoomPictureScrollerView scroller;
    public String tag;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        scroller = new ZoomPictureScrollerView(this);
        scroller.setImageManager(AppComponents.getInstance().imageCache);
        // Orientation is read once at creation; any later change is not passed to the scroller
        // here.
        scroller.setPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        scroller.setPictures((ArrayList<PictureModel>) intent.getSerializableExtra("pictures"));
        scroller.setSelectedIndex(intent.getIntExtra("selectedIndex", 0));
        setContentView(scroller);
    }

    @Override
    public void finish() {
        // Sent before super.finish, so the index is the picture on screen at the moment of
        // leaving.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("fullScreenPictureClosed")
                .putExtra("tag", tag)
                .putExtra("selectedIndex", scroller.getSelectedIndex()));
        super.finish();
    }
}
