/*
 * Carries an onboarding image's URL and description through a Parcel so it can travel in an Intent
 * or Bundle. writeToParcel writes the URL and then the description, and createFromParcel must read
 * them back in that same order.
 */
package com.valnevex.marketplace.model.onboarding

import android.os.Parcel
import android.os.Parcelable

class OnboardingImage(val url: String, val description: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnboardingImage> {

        override fun createFromParcel(parcel: Parcel): OnboardingImage {
            // If the parcel yields a null string in either slot, the !! throws
            // NullPointerException.
            return OnboardingImage(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OnboardingImage?> {
            return arrayOfNulls(size)
        }

    }
}
