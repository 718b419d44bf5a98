package banner;

/**
 * Where a banner image load shows its outcome (BannerImageTarget).
 */
public interface ImageLoadCallback {
}
