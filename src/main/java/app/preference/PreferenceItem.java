/*
 * Holds one named entry of a Preference's item list, with its own item id, the id of the
 * preference it belongs to, and an object id. objectId and preferenceId can only be written, and
 * only toString reads them back. name and preferenceItemId have both a getter and a setter.
 */
package app.preference;

import app.entity.BaseEntity;

public final class PreferenceItem extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int objectId;
	private int preferenceId;
	private int preferenceItemId;
	private String name;

	public String getName() {
		return name;
	}

	public int getPreferenceItemId() {
		return preferenceItemId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setPreferenceId(int preferenceId) {
		this.preferenceId = preferenceId;
	}

	public void setPreferenceItemId(int preferenceItemId) {
		this.preferenceItemId = preferenceItemId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PreferenceItem [objectId=");
		builder.append(objectId);
		builder.append(", preferenceId=");
		builder.append(preferenceId);
		builder.append(", preferenceItemId=");
		builder.append(preferenceItemId);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}

}
