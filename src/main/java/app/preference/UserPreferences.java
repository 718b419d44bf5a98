/*
 * Wraps a user's Preference list so that callers can look one up by type, fold a new list into it,
 * or test it for values.
 */
package app.preference;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class UserPreferences extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ArrayList<Preference> preferences;

	public Preference findPreferenceByType(int preferenceType) {
		for (Preference p : preferences) {
			if (p.getPreferenceType() == preferenceType){
				return p;
			}
		}
		return null;
	}

	public ArrayList<Preference> getPreferences() {
		return preferences;
	}

	public void setPreferences(ArrayList<Preference> preferences) {
		this.preferences = preferences;
	}

	/**
	 * Replaces by type: for each non-null incoming preference, the first stored one with the same
	 * type is removed and the incoming one is appended. For example, stored [type 5 A, type 7 B]
	 * merged with [type 5 C] gives [type 7 B, type 5 C].
	 */
	public void mergePreferences(ArrayList<Preference> list) {
		if (list == null) {
			return;
		}

		for (Preference o : list) {
			if (o == null) {
				continue;
			}

			if (preferences == null) {
				preferences = new ArrayList<Preference>();
			}

			for (Preference n : preferences) {
				if (n.getPreferenceType() == o.getPreferenceType()) {
					preferences.remove(n);
					break;
				}
			}

			preferences.add(o);
		}
	}

	public boolean hasAnyValue() {
		for (Preference p : preferences) {
			// An empty string does not count as a value; only a non-null value of length one or
			// more makes this return true.
			if (p.getPreferenceValue() != null && p.getPreferenceValue().length() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserPreferences [preferences=");
		builder.append(preferences);
		builder.append("]");
		return builder.toString();
	}

	public enum PreferenceType {
		PaymentMethodPreferenceId(5),
		BackupPaymentMethodPreferenceId(6),
		TransportationMethodPreferenceId(7),
		TitleShippingMethodPreferenceId(1039),
		RunlistDisplayModePreferenceId(-1);

		private final int preferenceType;

		PreferenceType(int preferenceType) {
			this.preferenceType = preferenceType;
		}

		public int getPreferenceType() {
			return preferenceType;
		}
	}
}
