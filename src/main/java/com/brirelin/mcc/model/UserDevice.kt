package com.brirelin.mcc.model

import android.os.Parcel
import android.os.Parcelable
import bc.b_2

data class UserDevice(
    @b_2("id")
    val id: String? = null,
    @b_2("appBuild")
    val appBuild: Int? = null,
    @b_2("appVersion")
    val appVersion: String? = null,
    @b_2("brand")
    val brand: String? = null,
    @b_2("model")
    val model: String? = null,
    @b_2("bundleId")
    val bundleId: String? = null,
    @b_2("debug")
    val debug: Boolean? = null,
    @b_2("firebaseRegistrationToken")
    val firebaseRegistrationToken: String? = null,
    @b_2("language")
    val language: String? = null,
    @b_2("os")
    val os: String? = null,
    @b_2("osVersion:")
    val osVersion: String? = null,
    @b_2("region")
    val region: String? = null,
    @b_2("timezone")
    val timezone: String? = null
) : Parcelable {

    /**
     * [other] cihaz ile kendini zenginleştir
     *
     * dener ancak [other] den gelen [null] değerleri dikkate almaz. sadece set edilen değerleri alır.
     */
    fun copyNotNullValues(other: UserDevice): UserDevice {
        // Values from other win only when non-null, so merging can never clear a field; appBuild
        // 12 merged with other.appBuild null stays 12.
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
     * Parcel carries no field names, so this write order must match the reads in createFromParcel
     * exactly; any reordering shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // nullable values are prefixed with a presence flag
        if (appBuild == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(appBuild)
        }
        out.writeString(appVersion)
        out.writeString(brand)
        out.writeString(model)
        out.writeString(bundleId)
        if (debug == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The second int holds the value itself: 1 for true, 0 for false.
            out.writeInt(if (debug) 1 else 0)
        }
        out.writeString(firebaseRegistrationToken)
        out.writeString(language)
        out.writeString(os)
        out.writeString(osVersion)
        out.writeString(region)
        out.writeString(timezone)
    }

    override fun describeContents(): Int {
        // No file descriptors are written.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDevice> {
        override fun createFromParcel(parcel: Parcel): UserDevice {
            // Positional arguments follow the write order; each flagged field consumes one int
            // when absent and two when present.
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
