package buffer;

import androidx.activity.j_2;

import java.nio.ByteBuffer;

/**
 * Holds a position in a buffer and the vtable of the table found there.
 */
public class Table {
  public int bb_pos;
  public ByteBuffer bb;
  public int vtable_size;
  public int vtable;

  public Table() {
    // Lazily create the shared default instance.
    if (j_2.sharedInstance == null) {
      j_2.sharedInstance = new j_2();
    }
  }

  // Returns the vtable entry at the given offset, or 0 if it lies outside the vtable.
  public final int __offset(int vtable_offset) {
    return vtable_offset < vtable_size ? bb.getShort(vtable + vtable_offset) : 0;
  }

  public final void __init(int _i, ByteBuffer _bb) {
    bb = _bb;
    if (bb != null) {
      bb_pos = _i;
      // The table starts with a signed offset back to its vtable: if _i is 100 and holds 12, the
      // vtable is at 88.
      vtable = _i - bb.getInt(_i);
      vtable_size = bb.getShort(vtable);
    } else {
      // With no buffer every field is 0, so __offset returns 0 for any non-negative offset without
      // reading bb.
      bb_pos = 0;
      vtable = 0;
      vtable_size = 0;
    }
  }

}
