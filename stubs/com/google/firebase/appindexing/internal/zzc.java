/*
 * Stand-in for Firebase App Indexing's action parcel, under the name that the library ships (see
 * zzb.java): holds the fields that appindexing.parcel.ActionCreator reads (by field id 1 to 7) and
 * writes them back the same way.
 */
package com.google.firebase.appindexing.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import appindexing.parcel.ActionCreator;

/**
 * writeToParcel puts the seven fields into one safe-parcel object under field ids 1 to 7, with the
 * metadata nested as a parcelable at id 5.
 */
public final class zzc extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzc> CREATOR = new ActionCreator();

    private final String firstString;
    private final String secondString;
    private final String thirdString;
    private final String fourthString;
    private final zzb metadata;
    private final String fifthString;
    private final Bundle extras;

    public zzc(String firstString, String secondString, String thirdString, String fourthString, zzb metadata,
            String fifthString, Bundle extras) {
        this.firstString = firstString;
        this.secondString = secondString;
        this.thirdString = thirdString;
        this.fourthString = fourthString;
        this.metadata = metadata;
        this.fifthString = fifthString;
        this.extras = extras;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, firstString, false);
        SafeParcelWriter.writeString(parcel, 2, secondString, false);
        SafeParcelWriter.writeString(parcel, 3, thirdString, false);
        SafeParcelWriter.writeString(parcel, 4, fourthString, false);
        SafeParcelWriter.writeParcelable(parcel, 5, metadata, flags, false);
        SafeParcelWriter.writeString(parcel, 6, fifthString, false);
        SafeParcelWriter.writeBundle(parcel, 7, extras, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
