/*
 * Holds one sale event: an id, a name, a link, an int type and a list of SaleEventItem entries,
 * plus a locationId; Location collects these through addSalesEvents and filters them by type.
 */
package app.location7;

import app.entity.BaseEntity;

import java.util.ArrayList;

/**
 * type 0 marks an event as active for Location.getActiveSalesEvents; any other value hides it
 * there.
 */
public final class SaleEvent extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private long id;
	private ArrayList<SaleEventItem> items;
	private long locationId;
	private String name;
	private int type;
	private String url;

	public final long getId() {
		return id;
	}

	@Override
	public final void setId(long id) {
		this.id = id;
	}

	public final ArrayList<SaleEventItem> getItems() {
		return items;
	}

	public final String getName() {
		return name;
	}

	public final int getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * Stores the caller's list itself, so getItems returns that same object and later changes to
	 * it are visible here; null is kept as null.
	 */
	public final void setItems(ArrayList<SaleEventItem> items) {
		this.items = items;
	}

	public final void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Expands the items list inline through each SaleEventItem's toString.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SaleEvent [id=");
		builder.append(id);
		builder.append(", locationId=");
		builder.append(locationId);
		builder.append(", name=");
		builder.append(name);
		builder.append(", url=");
		builder.append(url);
		builder.append(", type=");
		builder.append(type);
		builder.append(", items=");
		builder.append(items);
		builder.append("]");
		return builder.toString();
	}

}
