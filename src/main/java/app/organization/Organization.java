/*
 * Entity that holds an organization's id, name and seller-rating flag, with a toString that prints
 * all three.
 */
package app.organization;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;

public class Organization extends BaseEntity {

	private long id;
	private String name;
	private boolean sellerRatingEnabled;

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSellerRatingEnabled(boolean sellerRatingEnabled) {
		this.sellerRatingEnabled = sellerRatingEnabled;
	}

	@Override
	public String toString() {
		// The id prints under the label organizationId. The flag and the closing bracket go to
		// SharedSteps.appendBooleanAndString, whose result is returned.
		return SharedSteps.appendBooleanAndString(ServiceUtils.startBuilder("Organization [organizationId=").append(id).append(", name=")
				.append(name).append(", sellerRatingEnabled="), sellerRatingEnabled, "]");
	}

}
