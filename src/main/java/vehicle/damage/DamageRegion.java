/*
 * Holds one named region of a damage report: its list of RegionDamage entries, a subtotal kept as
 * text, and a repaired flag; DamageReport keeps these regions in separate regular and repaired
 * lists.
 */
package vehicle.damage;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class DamageRegion extends BaseEntity {

	private String                 name;
	private ArrayList<RegionDamage> regionDamages;
	private String                 subTotal;
	/**
	 * Set only through setDamagesId and read only by toString; no getter returns it.
	 */
	private long damagesId;
	private boolean repaired;

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored list itself, which may be null, so a caller that changes the list changes
	 * this region.
	 */
	public ArrayList<RegionDamage> getRegionDamages() {
		return regionDamages;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public boolean isRepaired() {
		return repaired;
	}

	public void setDamagesId(long damagesId) {
		this.damagesId = damagesId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegionDamages(ArrayList<RegionDamage> regionDamages) {
		this.regionDamages = regionDamages;
	}

	public void setRepaired(boolean repaired) {
		this.repaired = repaired;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	@Override
	public String toString() {
		return "Region [name=" + name + ", regionDamages=" + regionDamages + ", subTotal=" + subTotal + ", damagesId=" + damagesId + ", repaired=" + repaired + "]";
	}
}
