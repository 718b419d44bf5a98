/*
 * Adjusts a NavigationView's inset drawing after every global layout pass. It checks whether the
 * view's top edge sits at screen y 0. When that result changes, it stores it on the presenter and
 * resets the top padding of the presenter's view. It then switches the top inset foreground on or
 * off. Finally it walks the context chain to the hosting Activity and decides whether to draw the
 * bottom inset foreground from the content height, the navigation bar colour and the view's bottom
 * scrim flag.
 */
package ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

import dk.i_2;

public final class NavigationInsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    public NavigationInsetListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onGlobalLayout() {
        NavigationView navigationView = this.navigationView;
        // getLocationOnScreen fills the reused array with x at index 0 and y at index 1, so a view
        // whose top is at y 0 gives isTop true.
        navigationView.getLocationOnScreen(navigationView.tmpLocation);
        boolean isTop = this.navigationView.tmpLocation[1] == 0;
        i_2 menuPresenter = this.navigationView.presenter;
        // The padding is rewritten only when the flag changes, not on every layout pass.
        if (menuPresenter.y != isTop) {
            menuPresenter.y = isTop;
            int paddingTop = 0;
            // Top padding is nonzero only when the presenter's container has no children and the
            // flag is set; in every other case it drops back to 0.
            if (menuPresenter.e.getChildCount() == 0 && menuPresenter.y) {
                paddingTop = menuPresenter.A;
            }
            View headerView = menuPresenter.d_3;
            headerView.setPadding(0, paddingTop, 0, headerView.getPaddingBottom());
        }
        // Runs on every pass: the top foreground is drawn only while the view is at the top and
        // its top scrim flag is enabled.
        this.navigationView.setDrawTopInsetForeground(isTop && this.navigationView.topInsetScrimEnabled);
        // Unwrap the context until the hosting activity is found
        Context context = this.navigationView.getContext();
        Activity activity = null;
        // Stops at the first Activity in the wrapper chain. The loop ends with activity null once
        // a context is not a ContextWrapper, and in that case the bottom inset is left unchanged.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        if (activity != null) {
            boolean isInvisibleOrTransparentBackground = activity.findViewById(android.R.id.content).getHeight() == this.navigationView.getHeight();
            boolean isTransparentAlphaChannel = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            NavigationView navigationView2 = this.navigationView;
            boolean showBottomInsetForeground = false;
            // All three must hold: content and navigation view are the same height, the navigation
            // bar colour has nonzero alpha, and the bottom scrim flag is enabled.
            if (isInvisibleOrTransparentBackground && isTransparentAlphaChannel && navigationView2.bottomInsetScrimEnabled) {
                showBottomInsetForeground = true;
            }
            navigationView2.setDrawBottomInsetForeground(showBottomInsetForeground);
        }
    }
}
