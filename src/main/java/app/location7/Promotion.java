/*
 * Carries one promotion's text fields, a date kept as an unparsed String, a link and an int type,
 * plus an id and a locationId that are only written by setters and read back in toString; Location
 * gathers these through addPromotions.
 */
package app.location7;

import app.entity.BaseEntity;

/**
 * type is what Location.getPromotionsByType filters on, so it must be set before the promotion is
 * added there to be found by type.
 */
public final class Promotion extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String consignor;
	private String date;
	private String desc;
	private String detail;
	private long id;
	private long locationId;
	private int type;
	private String url;

	/**
	 * Overrides BaseEntity's setId; the value is kept in this class's own id field and shown by
	 * toString.
	 */
	@Override
	public final void setId(long id) {
		this.id = id;
	}

	public final String getConsignor() {
		return consignor;
	}

	public final String getDate() {
		return date;
	}

	public final String getDesc() {
		return desc;
	}

	public final String getDetail() {
		return detail;
	}

	public final int getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}

	public final void setConsignor(String consignor) {
		this.consignor = consignor;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	/**
	 * Prints every field, showing null strings as "null".
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Promotion [id=");
		builder.append(id);
		builder.append(", locationId=");
		builder.append(locationId);
		builder.append(", detail=");
		builder.append(detail);
		builder.append(", consignor=");
		builder.append(consignor);
		builder.append(", desc=");
		builder.append(desc);
		builder.append(", date=");
		builder.append(date);
		builder.append(", url=");
		builder.append(url);
		builder.append(", type=");
		builder.append(type);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Changing type after the promotion is already in a Location's list still takes effect on the
	 * next getPromotionsByType call, since that filter reads getType each time it runs.
	 */
	public final void setType(int type) {
		this.type = type;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

}
