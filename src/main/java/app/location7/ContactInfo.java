/*
 * Holds one contact's email, name, phone number and title as plain mutable fields, and builds a
 * single display label from the name and title; Location keeps a list of these.
 */
package app.location7;

import android.text.TextUtils;

import app.entity.BaseEntity;

public final class ContactInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String email;
	private String name;
	private String phoneNumber;
	private String title;

	public final String getEmail() {
		return email;
	}

	/**
	 * Joins whichever of name and title are non-empty, treating null and "" alike through
	 * TextUtils.isEmpty: name "Ann" with title "Manager" gives "Ann - Manager", a title alone
	 * gives "Manager", and neither gives an empty string, never null.
	 */
	public final String getDisplayName() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(title)) {
			sb.append(name);
			sb.append(" - ");
			sb.append(title);
		} else if (! TextUtils.isEmpty(title)) {
			sb.append(title);
		} else if (! TextUtils.isEmpty(name)) {
			sb.append(name);
		}
		return sb.toString();
	}

	public final String getName() {
		return name;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String getTitle() {
		return title;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ContactInfo [title=");
		builder.append(title);
		builder.append(", phoneNumber=");
		builder.append(phoneNumber);
		builder.append(", name=");
		builder.append(name);
		builder.append(", email=");
		builder.append(email);
		builder.append("]");
		return builder.toString();
	}
}
