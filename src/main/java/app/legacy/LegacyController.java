/*
 * A deprecated holder of two analytics references. On construction it creates a ScanReceiver with
 * itself as host and keeps no reference to that receiver.
 */
package app.legacy;

import app.analytics.AnalyticsManager;
import app.analytics2.AnalyticsTracker;
import app.scanner.ScanReceiver;

@Deprecated
public final class LegacyController implements ScanReceiver.ScanHost {

	public AnalyticsTracker pictureService;
	public AnalyticsManager callback;

	public LegacyController() {
		new ScanReceiver(this);
	}
}
