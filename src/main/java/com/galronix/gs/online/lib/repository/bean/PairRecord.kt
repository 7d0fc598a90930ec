/*
 * Room entity for the PairRecord table. Each row is one pairing record: pair id, user name, start
 * and end times, UAV type and id, pairing type and status, locations, alias and code.
 */
package com.galronix.gs.online.lib.repository.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.galronix.gs.online.lib.repository.model.BaseModel

@Entity(tableName = "PairRecord")
class PairRecord : BaseModel() {
    /**
     * With autoGenerate, Room treats 0 as unset on insert and assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = 0

    @ColumnInfo(name = "pair_id")
    var pairId: String = ""

    @ColumnInfo(name = "username")
    var userName: String = ""

    @ColumnInfo(name = "pair_start_time")
    var pairStartTime: Long? = null

    @ColumnInfo(name = "pair_end_time")
    var pairEndTime: Long? = null

    @ColumnInfo(name = "uav_type_id")
    var uavTypeId: Long = 0

    @ColumnInfo(name = "uav_id")
    var uavId: Long = 0

    @ColumnInfo(name = "pair_type")
    var pairType: Int = 0

    @ColumnInfo(name = "pair_uuid")
    var pairUUID: String = ""

    /**
     * The column is stored as pait_status, so renaming it changes the table schema and needs a
     * migration.
     */
    @ColumnInfo(name = "pait_status")
    var pairStatus: Int = 0

    // uav 位置
    @ColumnInfo(name = "uav_location")
    var uavLocation: String = ""

    @ColumnInfo(name = "gs_location")
    var gsLocation: String = ""

    @ColumnInfo(name = "alias")
    var alias: String = ""

    @ColumnInfo(name = "uav_code")
    var uavCode: Int = 0
}
