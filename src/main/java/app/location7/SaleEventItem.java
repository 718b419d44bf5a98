/*
 * Holds one named, linked item of a sale event, with an id and a saleEventId that are set through
 * setters and that this class reads only in toString.
 */
package app.location7;

import app.entity.BaseEntity;

public final class SaleEventItem extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private long saleEventId;
	private String url;

	/**
	 * Overrides BaseEntity's setId and keeps the value in this class's own id field.
	 */
	@Override
	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSaleEventId(long saleEventId) {
		this.saleEventId = saleEventId;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SaleEventItem [id=");
		builder.append(id);
		builder.append(", saleEventId=");
		builder.append(saleEventId);
		builder.append(", name=");
		builder.append(name);
		builder.append(", url=");
		builder.append(url);
		builder.append("]");
		return builder.toString();
	}

}
