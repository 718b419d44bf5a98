/*
 * Public fields holding a price breakdown: purchase and total price, buy fee and its deduction, a
 * status text and id, fee and tax lists, pending transactions and a disclaimer. It has no logic
 * beyond toString, which lists the fields in its own order rather than their declaration order.
 */
package pricing;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;

import java.util.List;

public final class PriceBreakdown {
   public String disclaimer;
   public double buyFee;
   public double buyFeeDeduction;
   public String pdiStatus;
   public int pdiStatusId;
   public double totalPrice;
   public double purchasePrice;
   public List<NamedAmount> taxList;
   public List<NamedAmount> feeList;
   public List<KeyValue> pendingTransactions;

   @Override
   public final String toString() {
      Class<PriceBreakdown> type = PriceBreakdown.class;
      StringBuilder builder = new StringBuilder();
      ServiceUtils.appendSimpleName(type, builder, " [purchasePrice=");
      builder.append(this.purchasePrice);
      builder.append(", totalPrice=");
      builder.append(this.totalPrice);
      builder.append(", buyFee=");
      builder.append(this.buyFee);
      builder.append(", buyFeeDeduction=");
      builder.append(this.buyFeeDeduction);
      builder.append(", pdiStatus=");
      builder.append(this.pdiStatus);
      builder.append(", pdiStatusId=");
      builder.append(this.pdiStatusId);
      // StringBuilder.append on a list uses the list's toString, which for standard lists renders
      // each NamedAmount or KeyValue through its own toString; a null list appends "null".
      builder.append(", feeList=");
      builder.append(this.feeList);
      builder.append(", taxList=");
      builder.append(this.taxList);
      builder.append(", pendingTransactions=");
      builder.append(this.pendingTransactions);
      builder.append(", disclaimer=");
      // The disclaimer and the closing bracket go to the helper last, and it returns the finished
      // string.
      return SharedSteps.appendStringAndString(builder, this.disclaimer, "]");
   }
}
