package home.banner;

import android.view.View;

import app.home2.HomeBannersFragment;

/**
 * Handles a click on a loaded banner image. It sets click source 1, unlike the pager page's 0, and
 * reports the target's position.
 */
public final class BannerClickListener implements View.OnClickListener {
    public final BannerImageTarget holder;

    public BannerClickListener(BannerImageTarget imageHolder) {
        this.holder = imageHolder;
    }

    @Override
    public final void onClick(View v) {
        HomeBannersFragment.BannerClickHandler handler = (HomeBannersFragment.BannerClickHandler) holder.banner.clickListener;
        handler.clickSource = 1;
        handler.onBannerClick(holder.position);
    }
}
