/*
 * An MQTT client bound to one UAV id and seeded from an optional UavInfo. The uuid, topic device
 * code, alias and online flag are read at construction, falling back to empty strings or false
 * when the info is null. The outgoing and incoming topic strings are built from the id, the device
 * code and the uuid. connectComm reloads uuid and token from uavInfo before connecting.
 */
package uav.control

import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import uav.mqtt.CommMQTTClient
import uav.mqtt.TopicBuilder

open class UavMQTTClient(private val uavId: Int, var uavInfo: UavInfo?) : CommMQTTClient(uavInfo?.uuid ?: ""),
    UavStatus {

    var token: String = ""
    /**
     * This is copied once, so assigning a new uavInfo later does not change the topics; only
     * connectComm rereads uuid and token.
     */
    private var topicDeviceCode: String = uavInfo?.topicDeviceCode ?: ""
    override fun getUavId() = uavId

    init {
        val uavClass = uavInfo?.uavClass
    }

    private var online: Boolean = uavInfo?.isOnline() == true
    private var alias: String = uavInfo?.alias ?: ""
    override fun getAlias(): String {
        return alias
    }

    override fun setOnline(online: Boolean) {
        this.online = online
    }

    override fun getSummary(): String {
        return TopicBuilder.outUavTopic(getUavId(), getTopicDeviceCode(), uuid)
    }

    override fun isOnline(): Boolean {
        return online
    }

    override fun getTopicDeviceCode(): String {
        return topicDeviceCode
    }

    override fun getDeviceTopic(): String {
        return TopicBuilder.inUavTopic(getUavId(), getTopicDeviceCode(), uuid)
    }

    override suspend fun connectComm() {
        // When uavInfo is null, nothing is connected and no error is raised.
        uavInfo?.let {
            uuid = it.uuid
            token = it.token
            connectMqtt(token, getTopicDeviceCode())
        }
    }
}
