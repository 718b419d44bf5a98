/*
 * Public key and value strings; toString appends both after a prefix built from the class and "
 * [key=", and closes with a bracket.
 */
package pricing;

import androidx.emoji2.text.SharedSteps;

import app.bid.ServiceUtils;

public final class KeyValue {
   public String key;
   public String value;

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      ServiceUtils.appendSimpleName(KeyValue.class, builder, " [key=");
      return SharedSteps.appendStringAndString(builder.append(this.key).append(", value="), this.value, "]");
   }
}
