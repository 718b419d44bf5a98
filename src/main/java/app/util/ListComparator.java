package app.util;

import app.search.model.SearchAuctionSaleDate;

import java.util.Comparator;

/**
 * Orders list rows; kind 2 orders the run-list sale dates merged from the online and physical
 * sources by their sale date id, earliest first.
 */
public final class ListComparator implements Comparator<Object> {
    public final int kind;

    public ListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        if (kind != 2) {
            throw new IllegalStateException("ListComparator kind " + kind);
        }
        return ((SearchAuctionSaleDate) first).getSaleDateId().compareTo(((SearchAuctionSaleDate) second).getSaleDateId());
    }
}
