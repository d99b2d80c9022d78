/*
 * Models one onboarding step read from JSON and makes it Parcelable so it can travel in bundles
 * and intents; writing and reading must keep the same field order.
 */
package com.tallavia.makeupwizard.data.network.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Step(
    @SerializedName("ButtonText")
    val buttonText: String?,
    @SerializedName("Headline")
    val headline: String?,
    @SerializedName("ImageUrl")
    val imageUrl: String?,
    @SerializedName("Instructions")
    val instructions: String?,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("StepType")
    val stepType: String?
) : Parcelable {

    /**
     * Writes all six strings in constructor order; writeString accepts null, so absent fields come
     * back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeString(headline)
        parcel.writeString(imageUrl)
        parcel.writeString(instructions)
        parcel.writeString(name)
        parcel.writeString(stepType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step {
            // Reads the strings back by position, so this order must match writeToParcel exactly
            // or values shift into the wrong fields.
            return Step(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Step> = Creator()
    }
}
