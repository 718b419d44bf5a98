/*
 * Holds one announcement as a mutable entity with a type, a text and a number, read and set
 * through plain accessors, with a bracketed debug rendering of all three.
 */
package announcement;

import android.text.TextUtils;

import androidx.emoji2.text.SharedSteps;

import app.entity.BaseEntity;
import app.bid.ServiceUtils;

public final class CentralizedAnnouncement extends BaseEntity {
   private String type;
   private String text;
   private int number;

   public final int getNumber() {
      return this.number;
   }

   public final String getText() {
      return this.text;
   }

   public final String getType() {
      return this.type;
   }

   /**
    * TextUtils.isEmpty is true for both null and a zero-length string, so a text that was never
    * set also reports false.
    */
   public final boolean hasText() {
      return !TextUtils.isEmpty(this.text);
   }

   public final void setNumber(int number) {
      this.number = number;
   }

   public final void setText(String text) {
      this.text = text;
   }

   public final void setType(String type) {
      this.type = type;
   }

   @Override
   public final String toString() {
      // The text and the closing bracket go to the helper, which returns the finished string.
      return SharedSteps.appendStringAndString(ServiceUtils.startBuilder("CentralizedAnnouncement [type=").append(this.type).append(", number=").append(this.number).append(", text="), this.text, "]");
   }
}
