/*
 * Holds the area code, endpoint, instance, group and access credentials of an MQTT host.
 */
package com.galronix.gs.online.lib.uav.service.bean

data class MQTTHostInfo(
    val areaCode: String,
    val endPoint: String,
    val instanceId: String,
    val group: String,
    val accessKey: String,
    val accessSecret: String
)
