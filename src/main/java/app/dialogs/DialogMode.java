package app.dialogs;

/** The step the location selection dialog opens with. */
public enum DialogMode {
    Proximity,
    AuctionLocations
}
