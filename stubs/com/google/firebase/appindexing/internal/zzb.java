/*
 * Stand-in for Firebase App Indexing's action metadata parcel (com.google.firebase:firebase-appindexing,
 * which no registry serves), under the name that the library ships: a plain stand-in that holds the
 * fields that appindexing.parcel.MetadataCreator reads (by field id 1 to 6) and writes them back the
 * same way.
 */
package com.google.firebase.appindexing.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import appindexing.parcel.MetadataCreator;

public final class zzb extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzb> CREATOR = new MetadataCreator();

    private final int number;
    private final boolean firstFlag;
    private final String firstString;
    private final String secondString;
    private final byte[] bytes;
    private final boolean secondFlag;

    public zzb(int number, boolean firstFlag, String firstString, String secondString, byte[] bytes, boolean secondFlag) {
        this.number = number;
        this.firstFlag = firstFlag;
        this.firstString = firstString;
        this.secondString = secondString;
        this.bytes = bytes;
        this.secondFlag = secondFlag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, number);
        SafeParcelWriter.writeBoolean(parcel, 2, firstFlag);
        SafeParcelWriter.writeString(parcel, 3, firstString, false);
        SafeParcelWriter.writeString(parcel, 4, secondString, false);
        SafeParcelWriter.writeByteArray(parcel, 5, bytes, false);
        SafeParcelWriter.writeBoolean(parcel, 6, secondFlag);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
