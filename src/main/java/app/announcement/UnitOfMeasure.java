/*
 * Unit of measurement text paired with a message type, both Strings, settable through the
 * constructor or the setters and printed by toString.
 */
package app.announcement;

import app.entity.BaseEntity;

public final class UnitOfMeasure extends BaseEntity 
{
	private String unitOfMeasurementDesc;
	
	/**
	 * A String here, unlike the int messageType in Announcement, so the two are not directly
	 * comparable.
	 */
	private String messageType;
	
	public UnitOfMeasure()
	{
		
	}
	
	/**
	 * Stores both values as given; null is accepted for either.
	 */
	public UnitOfMeasure(String unitOfMeasurementDesc, String messageType)
	{
		this.unitOfMeasurementDesc = unitOfMeasurementDesc;
		this.messageType = messageType;
	}
	
	public String getMessageType() {
		return messageType;
	}
	public String getUnitOfMeasurementDesc() {
		return unitOfMeasurementDesc;
	}
	
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	
	public void setUnitOfMeasurementDesc(String unitOfMeasurementDesc) {
		this.unitOfMeasurementDesc = unitOfMeasurementDesc;
	}
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("UnitOfMeasure [unitOfMeasurementDesc=");
		builder.append(unitOfMeasurementDesc);
		builder.append(", messageType=");
		builder.append(messageType);
		builder.append("]");
		return builder.toString();
		
	}
}
