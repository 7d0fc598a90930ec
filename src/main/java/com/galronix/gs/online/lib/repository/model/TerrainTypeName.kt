/*
 * Room row mapping a terrain id to its name and a value; JSON carries landform_id and
 * landform_name, while the table keys on terrain_id.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
class TerrainTypeName {

    @PrimaryKey
    @SerializedName("landform_id")
    @ColumnInfo(name = "terrain_id")
    var terrainId = 0

    @SerializedName("landform_name")
    var name = ""

    var value=0

}
