/*
 * Lemon law indicator for a vehicle: an integer code and the location of its document, with
 * isLemonLawFlagged turning the code into a yes/no answer.
 */
package app.announcement;

import app.entity.BaseEntity;

public final class LemonLaw extends BaseEntity 
{
	private int lemonLaw;
	
	private String docLocation;

	public LemonLaw(int lemonLaw, String docLocation)
	{
		this.lemonLaw = lemonLaw;
		this.docLocation = docLocation;
	}
	
	public LemonLaw()
	{
		
	}

	
	public String getDocLocation() {
		return docLocation;
	}


	public int getLemonLaw() {
		return lemonLaw;
	}

	/**
	 * Only exactly 1 counts as flagged; 0, 2 or -1 all give false, as does the default 0 left by
	 * the no-arg constructor.
	 */
	public boolean isLemonLawFlagged() {
		return lemonLaw == 1;
	}

	public void setDocLocation(String docLocation) {
		this.docLocation = docLocation;
	}
	
	public void setLemonLaw(int lemonLaw) {
		this.lemonLaw = lemonLaw;
	}


	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LemonLaw [lemonLaw=");
		builder.append(lemonLaw);
		builder.append(", docLocation=");
		builder.append(docLocation);
		builder.append("]");
		return builder.toString();
	}
}
