/*
 * Sends a GET request carrying a video id and reports the outcome to a ResultCallback2 through the
 * WatchListManager's post method. Success calls onSuccess with the video id; a request failure
 * posts a VideoFetchResultTask, and an exception passed to onError posts the same notifyError step
 * with no response or result.
 */
package app.video;

import java.util.HashMap;
import java.util.Map;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class VideoFetchTask extends SafeTask {

  public final WatchListManager outer;

  public final long videoId;
  public final String url;
  public final ResultCallback2 callback;

  public VideoFetchTask(final WatchListManager outer, final long videoId, final String url, final ResultCallback2 callback) {
    this.outer = outer;
    this.videoId = videoId;
    this.url = url;
    this.callback = callback;
  }


  @Override
  public final void execute() throws Exception {
    final HashMap<String, String> params = new HashMap<>();

    // The id is sent as its decimal string under the vid parameter; e.g. 305 becomes "305".
    params.put("vid", String.valueOf(videoId));
    this.outer.requestSender.get(this.outer.appConfig.buildAuctionEngineUrl(url),
        8, params, null, new ResponseListener() {
          @Override
          public final void onSuccess(final HttpResponseData data, final Object object) {
            VideoFetchTask.this.outer.post(new Runnable() {
              @Override
              public final void run() {
                // The callback gets back only the id it asked about, not the response data or
                // parsed object.
                VideoFetchTask.this.callback.onSuccess(videoId);
              }
            });
          }


          @Override
          public final void onFailure(final HttpResponseData data, final Exception ex, final Object object) {
            VideoFetchTask.this.outer.post(new VideoFetchResultTask(VideoFetchTask.this, object, data, ex));
          }
        });
  }


  @Override
  public final void onError(final Exception ex) {
    this.outer.post(new Runnable() {
      @Override
      public final void run() {
        final ErrorParser parser = VideoFetchTask.this.outer.errorParser;
        final ResultCallback2 callback = VideoFetchTask.this.callback;
        // With no response to parse, null is passed for both the response and the result.
        androidx.emoji2.text.SharedSteps.notifyError(parser, null, ex, null, callback);
      }
    });
  }

}
