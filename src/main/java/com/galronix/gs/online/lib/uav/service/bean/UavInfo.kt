/*
 * Carries one UAV's identity, type and connection fields as a mutable data class and makes it
 * Parcelable so it can pass between Android components. The Parcel constructor reads fields in the
 * same order and types that writeToParcel writes them, so the two must change together.
 */
package com.galronix.gs.online.lib.uav.service.bean

import android.os.Parcel
import android.os.Parcelable

data class UavInfo(
    var alias: String = "",
    var typeId: Int = 0,
    var deviceCode: Int = 0,
    var topicDeviceCode: String = "",
    var uavTypeId: Int = 0,
    var deviceType: String = "",
    var online: Int = 0,
    var uavClass: String = "",
    var uuid: String = "",
    var token: String = "offline",
) : Parcelable {

    /**
     * Field order mirrors writeToParcel; any mismatch shifts values into the wrong fields or
     * throws on the !! checks.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    // Type id in the high 8 bits, low 24 bits of the device code below it
    fun getUavId(): Int {
        // Example: typeId 2 and deviceCode 0x7F123456 give 0x02123456; typeId bits above the low 8
        // are shifted out.
        return(typeId shl 24) or (deviceCode and 0xFFFFFF)
    }

    fun isOnline(): Boolean {
        // Any other value, including the default 0, reads as offline.
        return online == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
        parcel.writeInt(typeId)
        parcel.writeInt(deviceCode)
        parcel.writeString(topicDeviceCode)
        parcel.writeInt(uavTypeId)
        parcel.writeString(deviceType)
        parcel.writeInt(online)
        parcel.writeString(uavClass)
        parcel.writeString(uuid)
        parcel.writeString(token)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UavInfo> {
        override fun createFromParcel(parcel: Parcel): UavInfo = UavInfo(parcel)
        override fun newArray(size: Int): Array<UavInfo?> = arrayOfNulls(size)
    }


}
