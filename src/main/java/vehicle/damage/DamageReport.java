/*
 * Holds the damage regions for one vid in two lists, regular and repaired, with a total string for
 * each. getAllRegions and hasRegions treat both lists as one and accept either list being null.
 */
package vehicle.damage;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class DamageReport extends BaseEntity {

	private long       vid;
	private String     total;
	private String     repairedDamagedTotal;

	private ArrayList<DamageRegion> regions;
	private ArrayList<DamageRegion> repairedDamageRegions;

	/**
	 * Builds a new list on each call, with regular regions first and repaired ones after, and
	 * skips null lists: 2 regions with a null repaired list gives those 2, and two null lists give
	 * an empty list. The list is new, but the DamageRegion objects in it are shared with the
	 * report.
	 */
	public ArrayList<DamageRegion> getAllRegions() {
		ArrayList<DamageRegion> result = new ArrayList<DamageRegion>();
		if (null != regions) {
			result.addAll(regions);
		}
		if (repairedDamageRegions != null) {
			result.addAll(repairedDamageRegions);
		}
		return result;
	}

	public ArrayList<DamageRegion> getRegions() {
		return regions;
	}

	public ArrayList<DamageRegion> getRepairedDamageRegions() {
		return repairedDamageRegions;
	}

	public String getRepairedDamagedTotal() {
		return repairedDamagedTotal;
	}

	public String getTotal() {
		return total;
	}

	public long getVid() {
		return vid;
	}

	public boolean hasRegions() {
		// True when either list has at least one element, which is exactly when getAllRegions
		// returns a non-empty list.
		return (regions != null && regions.size() > 0) || (repairedDamageRegions != null && repairedDamageRegions.size() > 0);
	}

	public void setRegions(ArrayList<DamageRegion> regions) {
		this.regions = regions;
	}

	public void setRepairedDamageRegions(ArrayList<DamageRegion> repairedDamageRegions) {
		this.repairedDamageRegions = repairedDamageRegions;
	}

	public void setRepairedDamagedTotal(String repairedDamagedTotal) {
		this.repairedDamagedTotal = repairedDamagedTotal;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "RegionDamages [vid=" + vid + ", regions=" + regions + ", repairedDamageRegions=" + repairedDamageRegions + ", total=" + total + ", repairedDamagedTotal=" + repairedDamagedTotal + "]";
	}
	public void setVid(long vid) {
		this.vid = vid;
	}

	public DamageReport() {
	}

	public DamageReport(long vid) {
		this.vid = vid;
	}

}
