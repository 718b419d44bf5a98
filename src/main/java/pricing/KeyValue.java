package pricing;

import androidx.emoji2.text.i_2;

import app.bid.ServiceUtils;

/**
 * A string pair, used for pendingTransactions in PriceBreakdown. Either field may be null.
 */
public final class KeyValue {
   public String key;
   public String value;

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      ServiceUtils.appendSimpleName(KeyValue.class, builder, " [key=");
      return i_2.f(builder.append(this.key).append(", value="), this.value, "]");
   }
}
