/*
 * Room row in uav_sortie_history that records a sortie code for one UAV, along with an operation
 * marker and a creation time.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "uav_sortie_history")
class UavSortieHistory {

    /**
     * Stays null until Room assigns an id on insert; Gson serializes it as local_id.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("local_id")
    var Id: Long? = null

    var message: String? = null

    @ColumnInfo(name = "uav_id")
    var uavId: Long = 0L

    @ColumnInfo(name = "sortie_code")
    var sortieCode: String = ""

    var operation = TableOperation.CREATE

    /**
     * Set in epoch milliseconds when the object is constructed.
     */
    @ColumnInfo(name = "create_at")
    var createdAt = System.currentTimeMillis()
}
