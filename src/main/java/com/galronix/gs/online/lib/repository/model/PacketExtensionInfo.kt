/*
 * Groups the identifiers attached to a packet with its timestamp, upload flag and protocol
 * version, and maps each one to a named Room column.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo

/**
 * 报文信息
 */
class PacketExtensionInfo {

    @ColumnInfo(name = "user_id")
    var userId: Int = 0

    @ColumnInfo(name = "task_code")
    var taskCode: String? = null

    @ColumnInfo(name = "leg_code")
    var legCode: String? = null

    @ColumnInfo(name = "mission_id")
    var missionId: Long? = null

    @ColumnInfo(name = "sortie_code")
    var sortieCode: String? = null

    var timestamp: Long = 0L

    @ColumnInfo(name = "basestation_id")
    var basestationId: Int? = null

    @ColumnInfo(name = "is_uploaded")
    var isUploaded: Boolean = false

    /**
     * It is 1 unless set otherwise.
     */
    @ColumnInfo(name = "protocol_version")
    var protocolVersion: Int = 1
}
