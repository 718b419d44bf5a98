package com.valnevex.marketplace.ui.views.pictures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import norvalia.PictureView;

/*
 * A ViewPager that lets a PictureView decide by itself whether it can still
 * scroll horizontally before the pager takes over the drag.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * For a PictureView, the answer is the picture's own canScrollHorizontally with dx negated, so
	 * a picture that can still scroll keeps the drag.
	 */
	@Override
	protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof PictureView) {
			PictureView pictureView = (PictureView) v;
			return pictureView.canScrollHorizontally(-dx);
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
