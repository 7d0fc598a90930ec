/*
 * A crop type lookup row keyed by crop_id. The JSON keys type_id and type_name map to cropId and
 * name, while value keeps its own name.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
class CropTypeName {
    @PrimaryKey
    @ColumnInfo(name = "crop_id")
    @SerializedName(value = "type_id")
    var cropId : Int = 0

    @SerializedName(value = "type_name")
    var name : String = ""

    var value : Int = 0
}
