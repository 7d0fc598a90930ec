/*
 * Turns a parsed packet into one log line. ACK and sync packets get a hex header of device ID,
 * message type and number, plus the timestamp. Any other packet gets its class name and a Gson
 * JSON dump.
 */
package ble

import com.galronix.lib.unicom.protocol.base.BasePacket
import com.galronix.lib.unicom.protocol.packet.AckPacket
import com.galronix.lib.unicom.protocol.packet.app.SyncPacket
import com.google.gson.GsonBuilder

/**
 * 解析后数据包日志的格式化逻辑。
 */
object PacketLogFormat {

    /** ACK 与同步包只输出头部信息，其余包附带 JSON 内容 */
    fun describePacket(packet: BasePacket): String {
        val classSimpleName = packet::class.java.simpleName
        val deviceId = packet.deviceID.toString(16)
        val timestamp = packet.timestamp
        val mt = packet.messageType.toString(16)
        val mn = packet.messageNumber.toString(16)
        val prefix =
            "$classSimpleName deviceID:0x$deviceId timestamp:$timestamp mt:0x$mt mn:0x$mn"

        return when (packet) {
            is AckPacket, is SyncPacket -> prefix
            else -> "${packet::class.java.simpleName}  ${gson.toJson(packet)}"
        }
    }


    /**
     * HTML escaping is off so characters such as < and = stay literal in the JSON.
     */
    private val gson = GsonBuilder().disableHtmlEscaping().create()


}
