/*
 * Raw Comparator in which kind chooses what is compared: 0 compares sale type names, 1 sale date
 * ids, 2 location name2 values, 3 file names in reverse, and any other kind compares the objects
 * themselves as Strings. Each branch casts both arguments, so a kind that does not match the
 * element type throws ClassCastException.
 */
package app.weekly;

import config.Constants;
import encoding.Encodings;
import app.location7.Location;
import amg.sales.SaleType;
import app.search.model.SearchAuctionSaleDate;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class ItemComparator implements Comparator {
	public final int kind;
	/**
	 * Creates a comparator for the given kind of item.
	 */
	public ItemComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public int compare(Object object1, Object object2) {

		switch (kind) {
			case 0:
				SaleType type1 = (SaleType) object1;
				SaleType type2 = (SaleType) object2;

				// A null sale type name throws NullPointerException here.
				return type1.getSaleTypeName().compareTo(type2.getSaleTypeName());
			case 1:
				SearchAuctionSaleDate saleDate1 = (SearchAuctionSaleDate) object1;
				SearchAuctionSaleDate saleDate2 = (SearchAuctionSaleDate) object2;
				String defaultValue = Constants.DEFAULT_VALUE;
				return saleDate1.getSaleDateId().compareTo(saleDate2.getSaleDateId());
			case 2:
				Location location1 = (Location) object1;
				Location location2 = (Location) object2;
				return location1.getName2().compareTo(location2.getName2());
			case 3:
				// The arguments are swapped, so with a.txt and b.txt, b.txt sorts first.
				File first = (File) object1;
				File second = (File) object2;
				Charset charset = Encodings.CHARSET;
				// descending order
				return second.getName().compareTo(first.getName());
		}

		String first = (String) object1;
		String second = (String) object2;
		return first.compareTo(second);
	}
}
