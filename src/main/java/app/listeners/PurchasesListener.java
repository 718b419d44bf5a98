package app.listeners;

/**
 * Host of the My Purchases pages (PurchasesFragment), handed to the pager adapter.
 */
public interface PurchasesListener {
}
