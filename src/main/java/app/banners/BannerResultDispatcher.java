/*
 * Runnable that BannerLoadTask posts on a network failure; when run, it hands the stored
 * ServiceError to the task's callback onError.
 */
package app.banners;

import app.model.ServiceError;

public final class BannerResultDispatcher implements Runnable {
    public final BannerLoadTask owner;
    public final ServiceError result;

    public BannerResultDispatcher(BannerLoadTask owner, ServiceError result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.callback.onError(this.result);
    }
}
