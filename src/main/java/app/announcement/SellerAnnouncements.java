/*
 * Announcements grouped under one seller name, set once through the constructor with no setters;
 * the helpers test whether any announcements exist and which of two fixed seller names this group
 * carries.
 */
package app.announcement;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class SellerAnnouncements extends BaseEntity 
{
	private String sellerName;
	
	private ArrayList<Announcement> announcements;

	public SellerAnnouncements(String sellerName, ArrayList<Announcement> announcements) 
	{
		this.sellerName = sellerName;
		this.announcements = announcements;
	}

	public ArrayList<Announcement> getAnnouncements() 
	{
		return announcements;
	}

	public String getSellerName() 
	{
		return sellerName;
	}
	
	public boolean hasAnnouncements()
	{
		if (announcements != null && announcements.size() > 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Case-insensitive match against a fixed literal; a null sellerName returns false because the
	 * literal is the receiver of equalsIgnoreCase.
	 */
	public boolean isAutocheck()
	{
		return ("AUTOCHECK".equalsIgnoreCase(sellerName));
	}
	
	public boolean isCarfax()
	{
		return ("CARFAX".equalsIgnoreCase(sellerName));
	}
	
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SellerAnnouncements [sellerName=");
		builder.append(sellerName);
		builder.append(", announcements=");
		builder.append(announcements);
		builder.append("]");
		return builder.toString();
	}
}
