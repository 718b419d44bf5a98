/*
 * Lists the tracking states of an auction, each with a numeric id, and ranks them through
 * getPriority.
 */
package model.tracking;

public enum AuctionStatus {
    WATCHING(2),
    BIDS(1),
    OFFERS(5),
    PURCHASED(3),
    LOST(4);
    
    private int id;

    AuctionStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        int auctionStatusPriority;
        // The rank follows this switch, not the id order: WATCHING 0, BIDS 1, OFFERS 2, PURCHASED
        // 3, LOST 4. For example, OFFERS has id 5 but rank 2.
        switch (id) {
            case 1:
                auctionStatusPriority = 1;
                break;
            case 2:
                auctionStatusPriority = 0;
                break;
            case 3:
                auctionStatusPriority = 3;
                break;
            case 4:
                auctionStatusPriority = 4;
                break;
            case 5:
                auctionStatusPriority = 2;
                break;
            default:
                auctionStatusPriority = -1;
        }
        return auctionStatusPriority;
    }
}
