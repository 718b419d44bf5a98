/*
 * Times HTTP requests and reports them to analytics by listening for local broadcasts. Its
 * constructor registers two receivers on the BroadcastSender, one for started and one for finished
 * requests. When a request finishes, unless its URL contains an ignored fragment, the receiver
 * takes the time since the request's recorded start and reports it with the URL path, cut short at
 * the first tracked prefix it contains. Everything happens inside the receivers, so nothing needs
 * to be called on an instance after it is constructed.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.analytics2.AnalyticsTracker;
import broadcast.BroadcastSender;
import network.request.ApiRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

public final class RequestMonitor {

    /**
     * URL substrings that keep a request out of timing; each is matched anywhere in the full URL
     * with contains.
     */
    public HashSet<String> ignoredUrlFragments;

    public AnalyticsTracker metrics;

    /**
     * Path substrings at which reported paths are cut. For example, the path
     * /api/auctionLocation/id/42 contains auctionLocation/id at index 5, and 5 plus its length 18
     * gives 23, so /api/auctionLocation/id is reported.
     */
    public HashSet<String> trackedPathPrefixes;

    public BroadcastSender broadcastManager;

    public RequestMonitor(final Context context, final AnalyticsTracker metrics) {

        this.metrics = metrics;

        this.ignoredUrlFragments = new HashSet<>();

        this.ignoredUrlFragments.add("loggerAPI");
        this.ignoredUrlFragments.add("display.php");
        this.ignoredUrlFragments.add("VHR/carfax-dealerpaid");
        this.ignoredUrlFragments.add("VHR/autocheck-dealerpaid");

        this.trackedPathPrefixes = new HashSet<>();

        this.trackedPathPrefixes.add("mpgData");
        this.trackedPathPrefixes.add("auctionLocation/id");

        this.broadcastManager = BroadcastSender.getInstance(context);

        this.broadcastManager.registerReceiver(new BroadcastReceiver() {

            @Override
            public final void onReceive(final Context receiverContext, final Intent intent) {

                final String url = intent.getExtras().getString("HTTP_OPERATION_URL_KEY");
                final Iterator<String> fragments = RequestMonitor.this.ignoredUrlFragments.iterator();

                while (fragments.hasNext()) {

                    if (url.contains(fragments.next())) {
                        break;
                    }
                }
            }
        }, new IntentFilter("HTTP_OPERATION_STARTED_BROADCAST"));

        this.broadcastManager.registerReceiver(new BroadcastReceiver() {

            @Override
            public final void onReceive(final Context receiverContext, final Intent intent) {

                // Expects the URL and ApiRequest extras set on the finished broadcast; the URL is
                // read without a null check before contains is called on it.
                final String url = intent.getExtras().getString("HTTP_OPERATION_URL_KEY");
                final ApiRequest request = (ApiRequest) intent.getExtras().get("HTTP_OPERATION_KEY");
                boolean ignored = false;
                final Iterator<String> fragments = RequestMonitor.this.ignoredUrlFragments.iterator();

                while (true) {

                    if (!fragments.hasNext()) {
                        break;
                    }

                    if (url.contains(fragments.next())) {
                        ignored = true;

                        break;
                    }
                }

                if (!ignored) {

                    // Elapsed milliseconds from the request's recorded start time to when this
                    // broadcast is handled.
                    final long duration = System.currentTimeMillis() - request.getStartTime();

                    try {

                        AnalyticsTracker tracker = RequestMonitor.this.metrics;
                        // Only the path is reported; the host and query string are dropped.
                        final String path = new URL(url).getPath();

                        // HashSet order is unspecified, so if a path contains more than one
                        // tracked prefix, which one cuts it depends on iteration order.
                        final Iterator<String> prefixes = RequestMonitor.this.trackedPathPrefixes.iterator();
                        String trackedPath = path;

                        // Paths under a tracked prefix are reported up to the end of that prefix.
                        while (prefixes.hasNext()) {

                            String prefix = prefixes.next();

                            if (path.contains(prefix)) {

                                int prefixStart = path.indexOf(prefix);
                                trackedPath = path.substring(0, prefixStart + prefix.length());

                                break;
                            }
                        }

                        // A path that contains no tracked prefix is reported whole.
                        tracker.trackRestCall(duration, trackedPath);

                    }
                    catch (MalformedURLException exception) {
                        // Requests with malformed URLs are not tracked.
                    }
                }
            }
        }, new IntentFilter("HTTP_OPERATION_FINISHED_BROADCAST"));
    }
}
