/*
 * Carries one failed video request's response, error and result so they can be posted and then
 * passed, with the WatchListManager's error parser and the task's callback, to
 * SharedSteps.notifyError.
 */
package app.video;

import net.sydalor.HttpResponseData;

public final class VideoFetchResultTask implements Runnable {

  public final VideoFetchTask outer;
  public final HttpResponseData response;
  public final Exception error;
  public final Object result;

  public VideoFetchResultTask(final VideoFetchTask outer, final Object object,
      final HttpResponseData response, final Exception error) {
    this.outer = outer;
    this.result = object;
    this.response = response;
    this.error = error;
  }


  @Override
  public final void run() {
    androidx.emoji2.text.SharedSteps.notifyError(this.outer.outer.errorParser, this.response,
        this.error, this.result, this.outer.callback);
  }
}
