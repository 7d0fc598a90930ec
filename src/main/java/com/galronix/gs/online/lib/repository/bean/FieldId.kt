/*
 * Holds a field's identifiers, name and update stamp, and lets Android pass it through a Parcel.
 * writeToParcel writes the four constructor properties, and CREATOR rebuilds them through the
 * private Parcel constructor, so both sides must keep the same order.
 */
package com.galronix.gs.online.lib.repository.bean

import android.os.Parcel
import android.os.Parcelable

data class FieldId(
    var field_id: String? = null,
    var fieldId: String? = null,
    var fieldName: String? = null,
    var update_at: Long = 0
) : Parcelable {

    // Prefers fieldId and falls back to field_id when it is absent
    val id: String?
        get() = if (fieldId == null) field_id else fieldId

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(field_id)
        dest.writeString(fieldId)
        dest.writeString(fieldName)
        dest.writeLong(update_at)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Parcelable mechanism
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FieldId> = object : Parcelable.Creator<FieldId> {
            override fun createFromParcel(source: Parcel): FieldId {
                return FieldId(source)
            }

            override fun newArray(size: Int): Array<FieldId?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them; reordering either side would
     * shift strings into the wrong properties.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readLong()
    )
}
