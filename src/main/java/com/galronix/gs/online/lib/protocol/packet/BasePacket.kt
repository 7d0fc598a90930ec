/*
 * Holds the header fields shared by the packet classes: message type, sequence number, UAV id and
 * a packed UTC timestamp. Subclasses map their own fields to and from a flat element list through
 * applyElements, elements and packetStruct. formatTime decodes the timestamp, and key joins
 * timeOfDay and messageNumber with a space.
 */
package com.galronix.gs.online.lib.protocol.packet

import app.struct.packet.Packet
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

abstract class  BasePacket : Packet {
    //数据包类型
    var messageType = 0
    //消息序号
    var messageNumber = 0
    //无人机ID
    var uavId = 0
    //UTC时间戳，总共32bit，高6bit表示年，年取后6bit，年份为2020+数值取值范围2020~2083，4bit表示月，取值范围1~12，5bit表示天，取值范围1~31
    //5bit表示小时，取值范围0~23，6bit表示分钟，取值范围0~60，6bit表示秒，取值范围0~60
    var timestamp = 0
    var timeOfDay = 0

    abstract override fun applyElements(elements: List<Any?>): Int

    abstract override fun elements(): List<Any>

    abstract fun packetStruct(): String

    /**
     * Unpacks the timestamp bit fields into a GMT yyyyMMddHHmmss string; e.g. year 4, month 3, day
     * 15, 10:30:45 packed gives 20240315103045.
     */
    val formatTime: String
        get() {
            val timestamp = this.timestamp
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            calendar[Calendar.YEAR] = 2020 + (timestamp ushr 26)
            // Calendar months start at 0, so the 1–12 field is shifted down by one.
            calendar[Calendar.MONTH] = (timestamp ushr 22 and 0xf) - 1
            calendar[Calendar.DAY_OF_MONTH] = timestamp ushr 17 and 0x1f
            calendar[Calendar.HOUR_OF_DAY] = timestamp ushr 12 and 0x1f
            calendar[Calendar.MINUTE] = timestamp ushr 6 and 0x3f
            calendar[Calendar.SECOND] = timestamp and 0x3f
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            // Uses the calendar's GMT zone so the output is not shifted into the local zone.
            format.timeZone = calendar.timeZone
            return format.format(calendar.time)
        }

    val key: String
        get() = String.format("%s %s", timeOfDay, messageNumber)
}
