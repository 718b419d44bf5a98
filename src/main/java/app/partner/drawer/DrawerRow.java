package app.partner.drawer;

import catalog.ChannelItem;

/**
 * DrawerRows are rows in the right drawer menus that may have an icon associated,
 * a line of main text, and secondary informational text.
 */
public final class DrawerRow {

    /** The id of the icon to show on this row, or 0 if no icon to show. */
    public int iconRes = 0;

    /** The title of this row, or null if no title to show. */
    public String title;

    /** The subtitle of this row, or null if no subtitle to show. */
    public String subtitle;

    /**
     * The channel item for this row.
     */
    public ChannelItem partnerApp;

    /**
     * Public constructor.
     *
     * @param id The id of the icon to show on this row, or 0 if no icon to show.
     * @param title The title of this row, or null if no title to show.
     * @param subtitle The subtitle of this row, or null if no subtitle to show.
     * @param partnerApp The channel item for this row.
     */
    public DrawerRow(int id, String title, String subtitle, ChannelItem partnerApp) {
        // Any id above 0 shows an icon in DrawerRowAdapter. An id of 0 or below hides it.
        this.iconRes = id;
        this.title = title;
        this.subtitle = subtitle;
        this.partnerApp = partnerApp;
    }

    /**
     * Public constructor.
     *
     * @param title The title of this row.
     */
    public DrawerRow(String title) {
        // A title-only row has no icon, because iconRes stays 0, and partnerApp stays null.
        this.title = title;
        this.subtitle = null;
    }
}
