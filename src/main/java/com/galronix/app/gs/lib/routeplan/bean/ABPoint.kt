/*
 * A parcelable pair of nullable strings, pointA and pointB, so an ABPoint can travel through
 * Android Parcels.
 */
package com.galronix.app.gs.lib.routeplan.bean

import android.os.Parcel
import android.os.Parcelable

class ABPoint() : Parcelable {
    var pointA: String? = null
    var pointB: String? = null

    /**
     * Reads the fields in the same order writeToParcel writes them, and swapping either order
     * would exchange A and B.
     */
    constructor(parcel: Parcel) : this() {
        pointA = parcel.readString()
        pointB = parcel.readString()
    }

    /**
     * Android finds the Creator through the static CREATOR field, which naming the companion
     * CREATOR provides.
     */
    companion object CREATOR : Parcelable.Creator<ABPoint> {
        override fun createFromParcel(parcel: Parcel): ABPoint {
            return ABPoint(parcel)
        }

        override fun newArray(size: Int): Array<ABPoint?> {
            return arrayOfNulls(size)
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pointA)
        parcel.writeString(pointB)
    }

    override fun describeContents(): Int {
        return 0
    }
}
