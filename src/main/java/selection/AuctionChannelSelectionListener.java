package selection;

/** The auction channel dialog that the channel list hands its selection to. */
public interface AuctionChannelSelectionListener {
}
