/*
 * Parcelable UAV fault record with aircraft, device, task and sortie identifiers, the error code,
 * type, category, messages in two languages, and report and creation times. Parceling sends only a
 * presence flag through writeToParcel. The nested Creator reads that flag back. Android finds the
 * Creator through the static CREATOR field.
 */
package com.galronix.gs.online.lib.repository.bean

import android.os.Parcel
import android.os.Parcelable

class UavErrorCode : Parcelable {
    var id: Int = 0
    var uavId: Int = 0
    var deviceCode: String = ""
    var errorCode: String = ""
    var faultType: String = ""

    var faultCategoryId: Int = 0
    var opId: Int = 0 // 操号id
    var taskCode: String = ""
    var sortieCode: String = ""

    var reportTime: Long = 0
    var createAt: Long = 0
    var errorMessage: String = ""
    var errorMessageEn: String = ""

    override fun describeContents(): Int {
        return 0
    }

    // 只写入存在标记，字段不参与序列化
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<UavErrorCode> {
        override fun createFromParcel(parcel: Parcel): UavErrorCode? {
            // A non-zero int yields a newly constructed instance, and zero yields null.
            return if (parcel.readInt() != 0) UavErrorCode() else null
        }

        override fun newArray(size: Int): Array<UavErrorCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UavErrorCode> = Creator()
    }
}
