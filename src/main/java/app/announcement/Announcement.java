/*
 * A single announcement: free description text plus an integer messageType, held in mutable fields
 * with plain accessors and a bracketed toString.
 */
package app.announcement;

import app.entity.BaseEntity;

public final class Announcement extends BaseEntity {
	private String announcementDesc;
	
	private int messageType;

	public Announcement() {
	}

	public String getAnnouncementDesc() {
		return announcementDesc;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setAnnouncementDesc(String announcementDesc) {
		this.announcementDesc = announcementDesc;
	}

	/**
	 * Any int is accepted unchecked; a new instance starts at 0 with a null description.
	 */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Announcement [announcementDesc=").append(announcementDesc).append(", messageType=").append(messageType).append("]");
		return builder.toString();
	}
}
