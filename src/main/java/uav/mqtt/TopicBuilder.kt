/*
 * Builds the topic strings. Each in/out pair differs only in its last level; for example,
 * inUavTopic(3, "X", "u1") gives "uav/3/X/u1/in".
 */
package uav.mqtt

/**
 * MQTT topic names. "in" topics carry packets to the device (the app publishes there), "out"
 * topics carry packets from the device (the app subscribes there).
 */
object TopicBuilder {

    fun inCommTopic(uuid: String): String = "comm/$uuid/in"

    fun outCommTopic(uuid: String): String = "comm/$uuid/out"

    fun inUavTopic(uavId: Int, topicDeviceCode: String, uuid: String): String =
        "uav/$uavId/$topicDeviceCode/$uuid/in"

    fun outUavTopic(uavId: Int, topicDeviceCode: String, uuid: String): String =
        "uav/$uavId/$topicDeviceCode/$uuid/out"
}
