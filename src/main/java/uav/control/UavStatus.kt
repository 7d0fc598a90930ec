/*
 * Identity and connection state that every UAV exposes, on top of the messaging and connector
 * roles.
 */
package uav.control

import app.uav.connect.UavConnector
import uav.mqtt.MessageGateway

interface UavStatus : MessageGateway, UavConnector<MessageGateway, Boolean> {
    fun getUavId(): Int
    fun getAlias(): String
    fun setOnline(online: Boolean)
    fun getSummary(): String
    fun isOnline(): Boolean
    fun getTopicDeviceCode(): String
}
