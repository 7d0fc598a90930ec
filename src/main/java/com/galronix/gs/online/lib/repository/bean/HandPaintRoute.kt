/*
 * Carries one saved hand-drawn route with its route data as a JSON string, and implements
 * Parcelable so it can be passed between Android components; the parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.galronix.gs.online.lib.repository.bean

import android.os.Parcel
import android.os.Parcelable

class HandPaintRoute() : Parcelable {
    var id: Int = 0
    var fieldId: Int = 0
    var status: Int = 1

    //路径名称
    var pathName: String? = null

    //创建时间
    var createAt: Long = 0

    //修改时间
    var updateAt: Long = 0

    /**路线数据 */
    var pathJson: String = ""

    var sprayMode: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        fieldId = parcel.readInt()
        status = parcel.readInt()
        pathName = parcel.readString()
        createAt = parcel.readLong()
        updateAt = parcel.readLong()
        // pathJson is never null when written, so the non-null assertion holds for parcels made by
        // writeToParcel.
        pathJson = parcel.readString()!!
        sprayMode = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(fieldId)
        parcel.writeInt(status)
        parcel.writeString(pathName)
        parcel.writeLong(createAt)
        parcel.writeLong(updateAt)
        parcel.writeString(pathJson)
        parcel.writeInt(sprayMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static field Android looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<HandPaintRoute> {
        override fun createFromParcel(parcel: Parcel): HandPaintRoute {
            return HandPaintRoute(parcel)
        }

        override fun newArray(size: Int): Array<HandPaintRoute?> {
            return arrayOfNulls(size)
        }
    }
}
