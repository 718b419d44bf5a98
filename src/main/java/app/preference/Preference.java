/*
 * Describes one stored user preference: numeric ids for the preference, its type and a private
 * label, a string value, where the value is kept, and an optional list of PreferenceItem entries.
 * UserPreferences matches preferences only by the preferenceType number, so that field acts as the
 * key when lists are searched or merged.
 */
package app.preference;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class Preference extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int preferenceId;
	private String preferenceValue;
	/**
	 * Serves as the match key in UserPreferences.findPreferenceByType and mergePreferences; when
	 * merging, an incoming preference replaces the stored one that has the same type.
	 */
	private int preferenceType;
	private int privateLabelId;
	private PersistSource persistSource;
	private ArrayList<PreferenceItem> items;

	public ArrayList<PreferenceItem> getItems() {
		return items;
	}

	public PersistSource getPersistSource() {
		return persistSource;
	}

	public int getPreferenceId() {
		return preferenceId;
	}

	public int getPreferenceType() {
		return preferenceType;
	}

	public String getPreferenceValue() {
		return preferenceValue;
	}

	public int getPrivateLabelId() {
		return privateLabelId;
	}

	public void setItems(ArrayList<PreferenceItem> items) {
		this.items = items;
	}

	public void setPersistSource(PersistSource persistSource) {
		this.persistSource = persistSource;
	}

	public void setPreferenceId(int preferenceId) {
		this.preferenceId = preferenceId;
	}

	public void setPreferenceType(int preferenceType) {
		this.preferenceType = preferenceType;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}

	public void setPrivateLabelId(int privateLabelId) {
		this.privateLabelId = privateLabelId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Preference [preferenceId=");
		builder.append(preferenceId);
		builder.append(", preferenceValue=");
		builder.append(preferenceValue);
		builder.append(", preferenceType=");
		builder.append(preferenceType);
		builder.append(", privateLabelId=");
		builder.append(privateLabelId);
		builder.append(", persistSource=");
		builder.append(persistSource);
		builder.append(", items=");
		builder.append(items);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Names the two places a preference value can be persisted. Each constant carries an int code,
	 * 0 or 1, that is set through the private constructor.
	 */
	public enum PersistSource {
		TransactionServiceUserPreference(0),
		LocalUserDefaults(1);

		private final int persistSource;

		private PersistSource(int persistSource) {
			this.persistSource = persistSource;
		}

	}

}
