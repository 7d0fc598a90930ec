/*
 * Logs UAV and mission events in uav_mission_history, each with an operation, an optional message
 * and a creation time in epoch milliseconds.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "uav_mission_history")
class UavMissionHistory {

    /**
     * Left null so Room assigns the id on insert; Gson reads and writes it as local_id.
     */
    @SerializedName("local_id")
    @PrimaryKey(autoGenerate = true)
    var Id: Long? = null

    @ColumnInfo(name="uav_id")
    var uavId: Long = 0

    @ColumnInfo(name = "mission_id")
    var missionId: Long = 0


    var operation: TableOperation = TableOperation.CREATE

    @ColumnInfo(name = "create_at")
    var createdAt: Long = System.currentTimeMillis()

    var message: String?= null
}
