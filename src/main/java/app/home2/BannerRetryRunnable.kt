package app.home2

/**
 * Loads the banners again after a failed or empty load.
 */
class BannerRetryRunnable(private val fragment: HomeBannersFragment) : Runnable {
    override fun run() {
        if (fragment.isActivityActive()) {
            fragment.loadBanners()
        }
    }
}
