/*
 * Holds one damage entry inside a DamageRegion: description, type, estimate, hours and status are
 * kept as unparsed strings, along with one picture and a region id.
 */
package vehicle.damage;

import app.entity.BaseEntity;
import app.picture.PictureModel;

public final class RegionDamage extends BaseEntity {

	private String        regionDesc;
	private String        type;
	private String        desc;
	private String        estimate;
	private String        hours;
	private String        status;
	private PictureModel picture;
	/**
	 * Set only through setDamageRegionId and read only by toString; no getter returns it.
	 */
	private long          damageRegionId;

	public String getDesc() {
		return desc;
	}

	public String getEstimate() {
		return estimate;
	}

	public String getHours() {
		return hours;
	}

	public PictureModel getPicture() {
		return picture;
	}

	public String getRegionDesc() {
		return regionDesc;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setDamageRegionId(long damageRegionId) {
		this.damageRegionId = damageRegionId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEstimate(String estimate) {
		this.estimate = estimate;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	@Override
	public String toString() {
		// The text begins with "RegionDamages" and lists the picture under the label "pictures",
		// so log lines use those labels and not the class and field names.
		return "RegionDamages [regionDesc=" + regionDesc + ", type=" + type +
			   ", desc=" + desc + ", estimate=" + estimate + ", hours=" + hours +
			   ", pictures=" + picture + ", damageRegionId=" + damageRegionId + ", status=" + status + "]";
	}

	public void setPicture(PictureModel picture) {
		this.picture = picture;
	}

	public void setRegionDesc(String regionDesc) {
		this.regionDesc = regionDesc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}
