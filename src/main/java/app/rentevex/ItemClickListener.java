package app.rentevex;

import gartavan.GartaVanFragment;

import app.offers.model.Coupon;

import android.view.View;

/**
 * Click listener that removes a coupon item from purchaseState
 * and refreshes the purchase.
 */
public final class ItemClickListener implements View.OnClickListener {

    /**
     * Both branches do the same thing, so the action value does not change behavior.
     */
    public final int action;
    /** Action types; any other value behaves the same way */
    static final int REMOVE_ITEM_1 = 0;

    public final GartaVanFragment fragment;

    public ItemClickListener(GartaVanFragment fragment, Coupon item, int action) {
        this.fragment = fragment;
        this.item = item;
        this.action = action;
    }

    /** The coupon item being removed */
    public final Coupon item;

    @Override
    public void onClick(View v) {
        switch (action) {
            case REMOVE_ITEM_1:
                handleRemoveItem1();
                break;
            default:
                handleRemoveItem2();
                break;
        }
    }

    /**
     * The coupon is removed by its code, then applyCoupon runs so the purchase reflects the
     * remaining coupons.
     */
    private void handleRemoveItem1() {
        fragment.purchaseState.removeCoupon(item.getCode());
        fragment.applyCoupon();
    }

    private void handleRemoveItem2() {
        fragment.purchaseState.removeCoupon(item.getCode());
        fragment.applyCoupon();
    }
}
