/*
 * Carries a failed section fetch's result, HTTP response and exception to the thread manager.post
 * runs on. There it passes them, with the owner's callback and the manager's error parser, to
 * SharedSteps.notifyError.
 */
package app.video;

import net.sydalor.HttpResponseData;

public final class SectionResultRunnable implements Runnable {
    public final WatchListSectionFetch owner;
    public final Object result;
    public final HttpResponseData response;
    public final Exception error;

    public SectionResultRunnable(
            WatchListSectionFetch owner,
            Object result,
            HttpResponseData response,
            Exception error) {
        this.owner = owner;
        this.result = result;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        androidx.emoji2.text.SharedSteps.notifyError(owner.manager.errorParser, response,
                error, result, owner.callback);
    }
}
