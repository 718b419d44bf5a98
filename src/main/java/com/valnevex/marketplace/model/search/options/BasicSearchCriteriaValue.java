/*
 * Holds one search option, a key, an identifier and a display name plus an optional extra value,
 * that can be passed between Android components in a Parcel. Equality and hashing look only at the
 * name, ignoring case, and at the identifier, so two values that differ only in key or extra1
 * count as equal. The Parcel constructor reads the four strings in the order writeToParcel writes
 * them.
 */
package com.valnevex.marketplace.model.search.options;

import android.os.Parcel;
import android.os.Parcelable;

import app.entity.BaseEntity;

/**
 * A search criteria option made of a key, an identifier and a display name,
 * with an optional extra value.
 */

public class BasicSearchCriteriaValue extends BaseEntity implements Parcelable
{
	private String key;
	private String identifier;
	private String name;
	private String extra1;
     
    public BasicSearchCriteriaValue()
    {
    }
    public BasicSearchCriteriaValue(String key, String identifier, String name)
    {
    	this.key = key;
    	this.identifier = identifier;
    	this.name = name;
    }
    
    public BasicSearchCriteriaValue(String key, String identifier, String name, String extra1)
    {
    	this.key = key;
    	this.identifier = identifier;
    	this.name = name;
    	this.extra1 = extra1;
    }
    
	public String getKey()
	{
		return key;
	}
	public String getIdentifier()
	{
		return identifier;
	}
	public String getName()
	{
		return name;
	}
	
	public String getExtra1()
	{
		return extra1;
	}

	@Override
	public boolean equals(Object o)
	{
		if(o == null) 
        return false;
			if(getClass() != o.getClass())
            return false;
        
		// Names match ignoring case, and two null names match; for example "Cardiology" and
		// "CARDIOLOGY" with the same identifier are equal, while the identifier below is compared
		// exactly.
		if(name != null ? ! name.equalsIgnoreCase(((BasicSearchCriteriaValue)o).name) : ((BasicSearchCriteriaValue)o).name != null)
            return false;
			if(identifier != null ? !identifier.equals(((BasicSearchCriteriaValue)o).identifier) : ((BasicSearchCriteriaValue)o).identifier != null)
                return false;
        return true;
	}
	
	@Override
	public int hashCode()
	{
		int result = 0;
		if(name != null)
			for(int i = 0; i < name.length(); i++)
				result = 31 * result + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
		return 31 * result + (identifier != null ? identifier.hashCode() : 0);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("BasicSearchCriteriaValue [key=");
		builder.append(key);
		builder.append(", identifier=");
		builder.append(identifier);
		builder.append(", name=");
		builder.append(name);
		builder.append(", extra1=");
		builder.append(extra1);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Use to set BasicsearchCriteriaValue object if Key is specialty. 
	 */
	public void setSpecialtyKey()
	{
		key = "spclty";
	}
	
	public void setDefaultIdentifier()
	{
		identifier = "8888";
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	    public BasicSearchCriteriaValue createFromParcel(Parcel in) {
	        return new BasicSearchCriteriaValue(in);
	    }

	    public BasicSearchCriteriaValue[] newArray(int size) {
	        return new BasicSearchCriteriaValue[size];
	    }
	};
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order key, identifier, name, extra1 must stay in step with the Parcel
		// constructor, which reads the strings back by position.
		out.writeString(key);
		out.writeString(identifier);
		out.writeString(name);
		out.writeString(extra1);
	}
	
	public BasicSearchCriteriaValue(Parcel in) {
		key = in.readString();
		identifier = in.readString();
		name = in.readString();
		extra1 = in.readString();
	}
}
