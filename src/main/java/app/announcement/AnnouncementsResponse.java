/*
 * Response model grouping everything announced for one vehicle id: a list of per-seller
 * announcement groups, an optional lemon law record, a unit of measure and a title-absent flag.
 * Callers fill it through setters or the vid constructor, then use hasSellerAnnouncements and
 * hasLemonLawFlagged to test content null-safely before reading the getters.
 */
package app.announcement;

import app.entity.BaseEntity;

import java.util.ArrayList;

/** 
 *	Announcements for a vehicle
 */
public final class AnnouncementsResponse extends BaseEntity 
{
	/** Vid for Announcements **/
	private long vid;
	
	/** List of Announcements by Seller **/
	private ArrayList<SellerAnnouncements> sellerAnnouncements;
	
	/** Lemon Law document information **/
	private LemonLaw lemon;

	/** Unit of measurement **/
	private UnitOfMeasure unitOfMeasurement;
	
	/** Boolean Value to indicate if Title document is absent or not **/
	private boolean titleAbsent;

	/** setting Unit of Measure **/
	public void  setUnitOfMeasurement(UnitOfMeasure unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}

	public AnnouncementsResponse()
	{
		
	}
	/**
	 * Only vid is set; the list, lemon and unit stay null and titleAbsent stays false until their
	 * setters run.
	 */
	public AnnouncementsResponse(long vid)
	{
		this.vid = vid;
		
	}

	public LemonLaw getLemon() {
		return lemon;
	}
	
	public ArrayList<SellerAnnouncements> getSellerAnnouncements() {
		return sellerAnnouncements;
	}

	public UnitOfMeasure getUnitOfMeasurement() {
		return unitOfMeasurement;
	}

	public long getVid() {
		return vid;
	}
	
	/**
	 * False for both a null list and an empty one, so callers can skip a separate null check.
	 */
	public boolean hasSellerAnnouncements() 
	{
		if (sellerAnnouncements != null && sellerAnnouncements.size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Short-circuits on a null lemon, so it returns false rather than throwing when no lemon
	 * record was set.
	 */
	public boolean hasLemonLawFlagged()
	{
		return (lemon != null && lemon.isLemonLawFlagged());
	}
	
	public boolean isTitleAbsent()
	{
		return titleAbsent;
	}
	
	public void setLemon(LemonLaw lemon)
	{
		this.lemon = lemon;
	}
	
	public void setSellerAnnouncements(ArrayList<SellerAnnouncements> sellerAnnouncements) {
		this.sellerAnnouncements = sellerAnnouncements;
	}
	
	public void setTitleAbsent(boolean titleAbsent)
	{
		this.titleAbsent = titleAbsent;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Announcements [vid=");
		builder.append(vid);
		builder.append(", sellerAnnouncements=");
		builder.append(sellerAnnouncements);
		builder.append(", lemon=");
		builder.append(lemon);
		builder.append(", unitOfMeasurement=");
		builder.append(unitOfMeasurement);
		builder.append(", titleAbsent=");
		builder.append(titleAbsent);
		builder.append("]");
		return builder.toString();
	}
}
