/*
 * Pairs a named amount with an optional Coupon and a list of Rewards, and its toString nests their
 * own toString output inside its own.
 */
package app.offers.model;

import app.bid.ServiceUtils;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class LineItem extends BaseEntity {

	private ArrayList<Reward> rewards;
	private Coupon coupon;
	private String name;
	private float amount;
	
	public float getAmount() {
		return amount;
	}
	
	public Coupon getCoupon() {
		return coupon;
	}
	
	public String getName() {
		return name;
	}
	
	public ArrayList<Reward> getRewards() {
		return rewards;
	}
	
	/**
	 * Narrowed to float, the same as Coupon.setAmount.
	 */
	public void setAmount(double amount) {
		this.amount = (float) amount;
	}
	
	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show up through getRewards.
	 */
	public void setRewards(ArrayList<Reward> rewards) {
		this.rewards = rewards;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		ServiceUtils.appendSimpleName(LineItem.class, builder, " [name=");
		builder.append(this.name);
		builder.append(", amount=");
		builder.append(this.amount);
		builder.append(", coupon=");
		// A null coupon prints as null; otherwise Coupon.toString supplies the nested text.
		builder.append(this.coupon);
		builder.append(", rewards=");
		builder.append(this.rewards);
		builder.append("]");
		return builder.toString();
	}

}
