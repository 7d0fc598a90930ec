/*
 * Room row holding one raw device packet: its payload bytes in a BLOB column, the MQTT topic,
 * device and message type codes, and extra columns embedded from PacketExtensionInfo.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity
class UavPacket {

    @SerializedName("local_id")
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    @Expose
    @ColumnInfo(name = "mqtt_topic")
    var mqtt_topic: String = ""

    @Expose
    @ColumnInfo(name = "device_code")
    var deviceCode: Int = 0

    @Expose
    @ColumnInfo(name = "message_type")
    var messageType: Int = 0

    @Expose
    @ColumnInfo(name = "device_type")
    var deviceType: Int = 1


    @Expose
    @ColumnInfo(name = "type_id")
    var typeId: Int = 0


    @Expose
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    var data: ByteArray = byteArrayOf()

    @Expose(serialize = false, deserialize = true)
    @Embedded
    var extensionInfo = PacketExtensionInfo()
}
