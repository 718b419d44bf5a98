/*
 * Public name and amount pair; toString appends the name, then the amount rendered as a double,
 * after a class-based prefix, inside brackets.
 */
package pricing;

import app.bid.ServiceUtils;

public final class NamedAmount {
   public double amount;
   public String name;

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      ServiceUtils.appendSimpleName(NamedAmount.class, builder, " [name=");
      return builder.append(this.name).append(", amount=").append(this.amount).append("]").toString();
   }
}
