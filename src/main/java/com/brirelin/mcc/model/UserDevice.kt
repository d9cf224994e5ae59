/*
 * Holds the app and device details sent to or received from a backend as JSON, with each Gson key
 * matching its property name. copyNotNullValues merges a partial update into an existing record.
 * writeToParcel and CREATOR together define a fixed field order for passing instances between
 * Android components, and the two must stay in step.
 */
package com.brirelin.mcc.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserDevice(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("appBuild")
    val appBuild: Int? = null,
    @SerializedName("appVersion")
    val appVersion: String? = null,
    @SerializedName("brand")
    val brand: String? = null,
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("bundleId")
    val bundleId: String? = null,
    @SerializedName("debug")
    val debug: Boolean? = null,
    @SerializedName("firebaseRegistrationToken")
    val firebaseRegistrationToken: String? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("os")
    val os: String? = null,
    @SerializedName("osVersion")
    val osVersion: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("timezone")
    val timezone: String? = null
) : Parcelable {

    /**
     * [other] cihaz ile kendini zenginleştir
     *
     * dener ancak [other] den gelen [null] değerleri dikkate almaz. sadece set edilen değerleri alır.
     */
    fun copyNotNullValues(other: UserDevice): UserDevice {
        // Each field takes other's value when it is set and keeps its own otherwise, so a null in
        // other never erases data; e.g. brand "A" merged with other.brand null stays "A", while
        // other.brand "B" gives "B".
        return copy(
            id = other.id ?: id,
            appBuild = other.appBuild ?: appBuild,
            appVersion = other.appVersion ?: appVersion,
            brand = other.brand ?: brand,
            model = other.model ?: model,
            bundleId = other.bundleId ?: bundleId,
            debug = other.debug ?: debug,
            firebaseRegistrationToken = other.firebaseRegistrationToken
                ?: firebaseRegistrationToken,
            language = other.language ?: language,
            os = other.os ?: os,
            osVersion = other.osVersion ?: osVersion,
            region = other.region ?: region,
            timezone = other.timezone ?: timezone,
        )
    }

    /**
     * The write order is the wire format: createFromParcel reads the same fields in exactly this
     * order, so adding or moving a field means changing both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // nullable values are prefixed with a presence flag
        if (appBuild == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // appBuild 42 is written as the ints 1 then 42, while null is written as a single 0.
            out.writeInt(appBuild)
        }
        // Strings need no presence flag because writeString records null itself.
        out.writeString(appVersion)
        out.writeString(brand)
        out.writeString(model)
        out.writeString(bundleId)
        if (debug == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean becomes a second int: true gives 1,1, false gives 1,0 and null gives
            // just 0.
            out.writeInt(if (debug) 1 else 0)
        }
        out.writeString(firebaseRegistrationToken)
        out.writeString(language)
        out.writeString(os)
        out.writeString(osVersion)
        out.writeString(region)
        out.writeString(timezone)
    }

    /**
     * A return of 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable unmarshalling looks up this companion by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<UserDevice> {
        override fun createFromParcel(parcel: Parcel): UserDevice {
            // Arguments are positional in constructor order, which matches the write order; each
            // if reads its flag before it reads the value.
            return UserDevice(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserDevice?> {
            return arrayOfNulls(size)
        }
    }
}
