/*
 * Holds one on/off flag per notification event plus the currentDevicePresent flag, built by
 * fromSubscription, which tests a NotificationSubscription's code list for a fixed set of event
 * codes. The subscription and unsubscription event lists are kept apart from the flags and only
 * filled through their setters. Getters expose every flag, while setters exist only for the watch,
 * prebid and rep groups.
 */
package notification;

import java.io.Serializable;
import java.util.ArrayList;

public final class NotificationSettings implements Serializable {
	/**
	 * Never filled by fromSubscription; this and unsubscriptionEvents stay null unless their
	 * setters are called.
	 */
	private ArrayList<String> subscriptionEvents;
	private ArrayList<String> unsubscriptionEvents;
	
	/**
	 * Each flag with a 0, 5 or 10 suffix maps one-to-one to the code with the same prefix and
	 * suffix, e.g. watch5 to WATCH5.
	 */
	private boolean watch0;

	private boolean watch5;
	private boolean watch10;

	private boolean prebid0;
	private boolean prebid5;
	private boolean prebid10;

	private boolean rep0;
	private boolean rep5;
	private boolean rep10;

	/**
	 * This flag and the four below it, plus currentDevicePresent, have getters but no setters, so
	 * fromSubscription is the only way they become true.
	 */
	private boolean outb;

	private boolean dbpurchase;

	private boolean vehiclePickUp;

	private boolean titleship;

	private boolean inspectionComplete;

	private boolean currentDevicePresent;


	/**
	 * Each flag is true only if its exact code appears in the list; List.contains compares with
	 * equals, so matching is case-sensitive, a duplicate code changes nothing and codes outside
	 * the fixed set are ignored. For ["WATCH5", "OUTB"] only watch5 and outb become true. A null
	 * subscription leaves every field false.
	 */
	public static NotificationSettings fromSubscription(NotificationSubscription sub) {
		final NotificationSettings ns = new NotificationSettings();
		if (sub != null && sub.subscriptions != null) {
			ns.watch0   = sub.subscriptions.contains("WATCH0");
			ns.watch5   = sub.subscriptions.contains("WATCH5");
			ns.watch10  = sub.subscriptions.contains("WATCH10");
			ns.prebid0  = sub.subscriptions.contains("PREBID0");
			ns.prebid5  = sub.subscriptions.contains("PREBID5");
			ns.prebid10 = sub.subscriptions.contains("PREBID10");
			ns.rep0     = sub.subscriptions.contains("REP0");
			ns.rep5     = sub.subscriptions.contains("REP5");
			ns.rep10    = sub.subscriptions.contains("REP10");
			ns.outb  = sub.subscriptions.contains("OUTB");
			ns.dbpurchase = sub.subscriptions.contains("DBPURCHASE");
			ns.vehiclePickUp = sub.subscriptions.contains("VEHICLE_PICK_UP");
			ns.titleship = sub.subscriptions.contains("TITLESHIP");
			ns.inspectionComplete = sub.subscriptions.contains("INSPECTION_COMPLETE");
		}
		// Checked separately from the list so the device flag is still copied when the
		// subscriptions list is null.
		if (sub != null) {
			ns.currentDevicePresent = sub.currentDevicePresent;
		}
		return ns;
	}
	
	public ArrayList<String> getSubscriptionEvents() {
		return subscriptionEvents;
	}
	
	public ArrayList<String> getUnsubscriptionEvents() {
		return unsubscriptionEvents;
	}

	public boolean getCurrentDevicePresent() {
		return currentDevicePresent;
	}

	public void setPrebid0(boolean prebid0) {
		this.prebid0 = prebid0;
	}

	public void setPrebid10(boolean prebid10) {
		this.prebid10 = prebid10;
	}

	public boolean getDbpurchase() {
		return dbpurchase;
	}

	public boolean getInspectionComplete() {
		return inspectionComplete;
	}

	public boolean getOutb() {
		return outb;
	}

	public boolean getPrebid0() {
		return prebid0;
	}
	
	public boolean getPrebid10() {
		return prebid10;
	}
	
	public boolean getPrebid5() {
		return prebid5;
	}
	
	public boolean getRep0() {
		return rep0;
	}
	
	public boolean getRep10() {
		return rep10;
	}
	
	public boolean getRep5() {
		return rep5;
	}
	
	public boolean getTitleship() {
		return titleship;
	}

	public boolean getVehiclePickUp() {
		return vehiclePickUp;
	}

	public boolean getWatch0() {
		return watch0;
	}
	
	public boolean getWatch10() {
		return watch10;
	}
	
	public boolean getWatch5() {
		return watch5;
	}
	
	public void setPrebid5(boolean prebid5) {
		this.prebid5 = prebid5;
	}

	public void setRep0(boolean rep0) {
		this.rep0 = rep0;
	}

	public void setRep10(boolean rep10) {
		this.rep10 = rep10;
	}

	public void setRep5(boolean rep5) {
		this.rep5 = rep5;
	}

	/**
	 * Stores the caller's list as is, so getSubscriptionEvents returns that same reference.
	 */
	public void setSubscriptionEvents(ArrayList<String> subscriptionEvents) {
		this.subscriptionEvents = subscriptionEvents;
	}

	public void setUnsubscriptionEvents(ArrayList<String> unsubscriptionEvents) {
		this.unsubscriptionEvents = unsubscriptionEvents;
	}

	public void setWatch0(boolean watch0) {
		this.watch0 = watch0;
	}

	public void setWatch10(boolean watch10) {
		this.watch10 = watch10;
	}

	public void setWatch5(boolean watch5) {
		this.watch5 = watch5;
	}

	/**
	 * Prints both event lists and then every flag in declaration order.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("NotificationSettings [subscriptionEvents=");
		builder.append(subscriptionEvents);
		builder.append(", unsubscriptionEvents=");
		builder.append(unsubscriptionEvents);
		builder.append(", watch0=");
		builder.append(watch0);
		builder.append(", watch5=");
		builder.append(watch5);
		builder.append(", watch10=");
		builder.append(watch10);
		builder.append(", prebid0=");
		builder.append(prebid0);
		builder.append(", prebid5=");
		builder.append(prebid5);
		builder.append(", prebid10=");
		builder.append(prebid10);
		builder.append(", rep0=");
		builder.append(rep0);
		builder.append(", rep5=");
		builder.append(rep5);
		builder.append(", rep10=");
		builder.append(rep10);
		builder.append(", outb=");
		builder.append(outb);
		builder.append(", dbpurchase=");
		builder.append(dbpurchase);
		builder.append(", vehiclePickUp=");
		builder.append(vehiclePickUp);
		builder.append(", titleship=");
		builder.append(titleship);
		builder.append(", inspectionComplete=");
		builder.append(inspectionComplete);
		builder.append(", currentDevicePresent=");
		builder.append(currentDevicePresent);
		builder.append("]");
		return builder.toString();
	}	
	
}
