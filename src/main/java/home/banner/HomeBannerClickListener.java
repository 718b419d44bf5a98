package home.banner;

/**
 * Receives taps on the banner at the given position of the carousel's list.
 */
public interface HomeBannerClickListener {
    void onBannerClick(int position);
}
