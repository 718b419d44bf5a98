/*
 * Mutable record of one bid: amount, time, bidder, login id and two flags, one marking the high
 * bid and one marking a marketplace bid. loginId and fromMarketplace have setters but no getters
 * here, so they show up only in toString.
 */
package bidding;

import androidx.emoji2.text.SharedSteps;

import app.entity.BaseEntity;
import app.bid.ServiceUtils;

public final class BidHistory extends BaseEntity {

   private int amount;

   /**
    * Held as a long; the unit is whatever the caller passes to setTime.
    */
   private long time;

   private String bidder;

   private String loginId;

   private boolean highBid;

   private boolean fromMarketplace;

   public final int getAmount() {
      return this.amount;
   }

   public final String getBidder() {
      return this.bidder;
   }

   public final long getTime() {
      return this.time;
   }

   public final boolean isHighBid() {
      return this.highBid;
   }

   public final void setAmount(int amount) {
      this.amount = amount;
   }

   public final void setBidder(String bidder) {
      this.bidder = bidder;
   }

   public final void setFromMarketplace(boolean fromMarketplace) {
      this.fromMarketplace = fromMarketplace;
   }

   public final void setHighBid(boolean highBid) {
      this.highBid = highBid;
   }

   public final void setLoginId(String loginId) {
      this.loginId = loginId;
   }

   public final void setTime(long time) {
      this.time = time;
   }

   @Override
   public final String toString() {
      // Renders the fields in a fixed order, bidder, loginId, amount, time, highBid, then
      // fromMarketplace, whose value the helper appends before the closing bracket and returns as
      // the string.
      return SharedSteps.appendBooleanAndString(ServiceUtils.startBuilder("BidHistory [bidder=").append(this.bidder).append(", loginId=").append(this.loginId)
            .append(", amount=").append(this.amount).append(", time=").append(this.time).append(", highBid=").append(this.highBid)
            .append(", fromMarketplace="), this.fromMarketplace, "]");
   }
}
