/*
 * Wraps an Android Parcel so values can be written and read in numbered fields, each framed by an
 * int length and an int field id. Writers call beginKey before each field; the next beginKey or
 * endKey goes back and fills in the previous field's length. Readers call seekToKey, which hops
 * from header to header by the stored lengths and normally leaves the parcel at the matching
 * field's first value, where the plain read methods take over.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public final class ParcelAccessor extends ParcelBase {
    public final int startPos;
    public final Parcel parcel;
    public final int endPos;
    /**
     * Maps each field id opened by beginKey to the parcel offset of its length slot, so endKey can
     * rewrite that slot; reusing an id replaces the earlier offset.
     */
    public final SparseIntArray positions = new SparseIntArray();
    public final String prefix;
    /**
     * End of the last field whose header seekToKey read; starts at startPos.
     */
    public int readPos;
    public int currentKey;
    public int openKey = -1;

    public ParcelAccessor(Parcel parcel) {
        // Spans from the parcel's current position to its data size, with empty method and creator
        // maps.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    public ParcelAccessor(Parcel parcel, int dataPosition, int dataSize, String prefix, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> creators) {
        super(readMethods, writeMethods, creators);
        this.currentKey = -1;
        this.parcel = parcel;
        this.startPos = dataPosition;
        this.endPos = dataSize;
        this.readPos = dataPosition;
        this.prefix = prefix;
    }

    @Override // app.parcel.ParcelBase
    public ParcelAccessor copy() {
        Parcel parcel = this.parcel;
        // The child starts where the parcel now sits, normally the body of the field just found,
        // and ends at readPos, the end of that field. If readPos never left startPos no field was
        // scanned, so the parent's end is kept.
        int dataPosition = parcel.dataPosition();
        int end = this.readPos;
        if (end == this.startPos) {
            end = this.endPos;
        }
        return new ParcelAccessor(parcel, dataPosition, end, this.prefix + "  ", this.readMethods, this.writeMethods, this.creators);
    }

    @Override // app.parcel.ParcelBase
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override // app.parcel.ParcelBase
    public byte[] readByteArray() {
        // A negative length stands for null, matching the -1 that writeByteArray writes.
        int readInt = this.parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override // app.parcel.ParcelBase
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override // app.parcel.ParcelBase
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override // app.parcel.ParcelBase
    public <T extends Parcelable> T readParcelable() {
        return (T) this.parcel.readParcelable(ParcelAccessor.class.getClassLoader());
    }

    @Override // app.parcel.ParcelBase
    public String readString() {
        return this.parcel.readString();
    }

    @Override // app.parcel.ParcelBase
    public void beginKey(int fieldId) {
        // Closing the previous field first lets callers open fields back to back.
        endKey();
        this.openKey = fieldId;
        this.positions.put(fieldId, this.parcel.dataPosition());
        // Length placeholder for endKey. Example: a header at offset 40 followed by a 12-byte body
        // ends at 60, so endKey stores 20, a length that includes the 8-byte header.
        writeInt(0);
        writeInt(fieldId);
    }

    @Override // app.parcel.ParcelBase
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override // app.parcel.ParcelBase
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override // app.parcel.ParcelBase
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override // app.parcel.ParcelBase
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override // app.parcel.ParcelBase
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override // app.parcel.ParcelBase
    public void writeString(String str) {
        this.parcel.writeString(str);
    }

    // Walks the length-prefixed fields until the requested id is found or passed.
    @Override // app.parcel.ParcelBase
    public boolean seekToKey(int fieldId) {
        // Each pass reads the header at readPos and moves readPos on by its stored length.
        while (true) {
            int position = this.readPos;
            if (position >= this.endPos) {
                break;
            } else if (this.currentKey == fieldId) {
                return true;
            } else {
                // Ids are compared as decimal strings, so fields must appear in that order: with
                // currentKey 2, asking for 10 returns false because "2" sorts after "10". The
                // initial -1 sorts before any digit, so the first header is always read.
                if (String.valueOf(this.currentKey).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                // Reposition first, since reading a field's body leaves the parcel elsewhere.
                this.parcel.setDataPosition(position);
                int readInt = this.parcel.readInt();
                this.currentKey = this.parcel.readInt();
                this.readPos += readInt;
            }
        }
        // Covers the last field, whose header moved readPos to endPos in the same pass that made
        // it match.
        return this.currentKey == fieldId;
    }

    // Writes the length of the currently open field into its header.
    public void endKey() {
        if (this.openKey >= 0) {
            int start = this.positions.get(this.openKey);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            // The length runs from the header start to the current write position; the position is
            // then restored so writing continues at the end.
            this.parcel.writeInt(dataPosition - start);
            this.parcel.setDataPosition(dataPosition);
        }
    }
}
