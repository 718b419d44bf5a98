/*
 * Public-field holder for a subscription reply: the subscribed codes and device flag that
 * NotificationSettings.fromSubscription reads, plus the allowed subscriptions.
 */
package notification;

import java.util.List;

public final class NotificationSubscription {
	/**
	 * Fully qualified because its element type shares this class's simple name but lives in
	 * app.notification.
	 */
	public List<app.notification.NotificationSubscription> allowedSubscriptions;
	public boolean currentDevicePresent;

	public List<String> subscriptions;

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("NotificationSubscription [allowedSubscriptions=");
		builder.append(allowedSubscriptions);
		builder.append(", subscriptions=");
		builder.append(subscriptions);
		builder.append(", currentDevicePresent=");
		builder.append(currentDevicePresent);
		builder.append("]");
		return builder.toString();
	}
}
