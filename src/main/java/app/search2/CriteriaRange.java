/*
 * Holds a serializable low/high pair of numbers for a range criterion, with a display name for
 * each end. The Number constructor derives the names from the values, so new CriteriaRange(5, -1)
 * gets the names "5" and "-1". The String/Float constructor keeps the given names independent of
 * the values.
 */
package app.search2;

import app.bid.ServiceUtils;

import java.io.Serializable;

public final class CriteriaRange implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private Number				lowValue;
	private Number				highValue;

	private String				highValueName;
	private String				lowValueName;

	/**
	 * String.valueOf on a null Number gives the name "null".
	 */
	public CriteriaRange (Number lowValue, Number highValue)
	{
		this.lowValue = lowValue;
		this.highValue = highValue;

		highValueName = String.valueOf (highValue);
		lowValueName = String.valueOf (lowValue);
	}

	public CriteriaRange (String lowValueName, String highValueName, Float lowValue, Float highValue)
	{
		this.lowValue = lowValue;
		this.highValue = highValue;

		this.lowValueName = lowValueName;
		this.highValueName = highValueName;
	}

	public Number getHighValue ()
	{
		return highValue;
	}

	/**
	 * literally the high value name
	 * 
	 * @return
	 */
	public String getHighValueName ()
	{
		return highValueName;
	}

	public Number getLowValue ()
	{
		return lowValue;
	}

	/**
	 * literally the low value name
	 * 
	 * @return
	 */
	public String getLowValueName ()
	{
		return lowValueName;
	}

	/**
	 * Setting a value does not update its name; only the high end has a name setter.
	 */
	public void setHighValue (Integer highValue)
	{
		this.highValue = highValue;
	}

	public void setHighValueName (String highValueName)
	{
		this.highValueName = highValueName;
	}

	public void setLowValue (Number lowValue)
	{
		this.lowValue = lowValue;
	}

	@Override
	public String toString ()
	{
		return ServiceUtils.startBuilder ("CriteriaRange [lowValueName=")
				.append (lowValueName)
				.append (", highValueName=")
				.append (highValueName)
				.append (", lowValue=")
				.append (lowValue)
				.append (", highValue=")
				.append (highValue)
				.append ("]")
				.toString();
	}
}
