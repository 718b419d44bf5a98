/*
 * Rebuilds a zzb object from a safe-parcel Parcel. Six field ids map to an int, two booleans, two
 * strings and a byte array, read in whatever order the parcel holds them. The values are then
 * passed to the zzb constructor in field-id order.
 */
package appindexing.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzb;

public final class MetadataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // This is the end position of the object's data, taken from its header; each pass of the
        // loop consumes one field header and its value.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep these defaults: null for the strings and bytes, false for both flags
        // and 0 for the number.
        String secondString = null;
        byte[] bytes = null;
        boolean firstFlag = false;
        int number = 0;
        boolean secondFlag = false;

        String firstString = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    number = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 3:
                    firstString = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    secondString = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 5:
                    bytes = SafeParcelReader.createByteArray(parcel, readHeader);
                    break;
                case 6:
                    secondFlag = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                default:
                    // Unrecognized ids are skipped by their encoded size rather than failing the
                    // whole parse.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }

        // Throws if the reads did not finish exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzb(number, firstFlag, firstString, secondString, bytes, secondFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzb[size];
    }
}
