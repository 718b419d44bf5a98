package app.search.model;

import android.content.Context;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

import com.valnevex.marketplace.R;

/**
 * Search-result lane of a live block. amsId and paoId have setters here but no getters.
 */
public final class SearchLiveBlockLane extends BaseEntity {

	/**
	 * Keep at 1L so instances serialized earlier still deserialize after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String amsId;

	private int count;

	private String eventId;

	private boolean isJoin;

	private String laneDesc;

	private String name;

	private boolean isOpen;

	private String paOrgId;

	private String paoId;

	private long startSaleDate;

	/**
	 * @param paoId
	 *            the paoId to set
	 */
	public void setPaoId(final String paoId) {
		this.paoId = paoId;
	}

	/**
	 * @param startSaleDate
	 *            the startSaleDate to set
	 */
	public void setStartSaleDate(final long startSaleDate) {
		this.startSaleDate = startSaleDate;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * @return the laneDesc
	 */
	public String getLaneDesc() {
		return laneDesc;
	}

	/**
	 * Get the live block lane name
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the paOrgId
	 */
	public String getPaOrgId() {
		return paOrgId;
	}

	/**
	 * Get a sale type label as a string. If null is passed then a empty string
	 * is returned.
	 *
	 * @param context option to get the sale type label
	 * @return the sale type label
	 */
	public String getSaleTypeLabel(final Context context) {
		// A null context gives "" instead of throwing. Otherwise isOpen chooses between the open
		// and closed sale type strings.
		if (context != null) {
			final String openLabel = context.getString(R.string.openSaleType);
			if (!isOpen) {
				return context.getString(R.string.closedSaleType);
			}
			return openLabel;
		}
		return "";
	}

	/**
	 * @return the startSaleDate
	 */
	public long getStartSaleDate() {
		return startSaleDate;
	}

	/**
	 * @return the isJoin
	 */
	public boolean isJoin() {
		return isJoin;
	}

	/**
	 * @return the isOpen
	 */
	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * @param amsId
	 *            the amsId to set
	 */
	public void setAmsId(final String amsId) {
		this.amsId = amsId;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(final int count) {
		this.count = count;
	}

	/**
	 * @param eventId
	 *            the eventId to set
	 */
	public void setEventId(final String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param isJoin
	 *            the isJoin to set
	 */
	public void setJoin(final boolean isJoin) {
		this.isJoin = isJoin;
	}

	/**
	 * @param laneDesc
	 *            the laneDesc to set
	 */
	public void setLaneDesc(final String laneDesc) {
		this.laneDesc = laneDesc;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param isOpen
	 *            the isOpen to set
	 */
	public void setOpen(final boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * @param paOrgId
	 *            the paOrgId to set
	 */
	public void setPaOrgId(final String paOrgId) {
		this.paOrgId = paOrgId;
	}

	@Override
	public String toString() {
		return SharedSteps
			.appendBooleanAndString(ServiceUtils.startBuilder("SearchLiveBlockLane [name=")
				.append(name)
				.append(", count=")
				.append(count)
				.append(", startSaleDate=")
				.append(startSaleDate)
				.append(", eventId=")
				.append(eventId)
				.append(", isJoin=")
				.append(isJoin)
				.append(", isOpen=")
			, isOpen, "]");
	}

}
