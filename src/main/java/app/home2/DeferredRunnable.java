/*
 * Runnable that, when run, gets the banner scroller view from the given banners fragment and
 * scrolls it.
 */
package app.home2;

public final class DeferredRunnable implements Runnable
{
    public final HomeBannersFragment target;

    public DeferredRunnable(HomeBannersFragment target)
    {
        this.target = target;
    }

    @Override
    public final void run()
    {
        HomeBannersFragment.getHomeBannerScrollerView(target).scroll();
    }
}
