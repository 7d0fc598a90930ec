/*
 * When configMqtt is called, it sets MqttConfig.server to the gateway address that
 * getGatewayAddress returns for XlogManager's application.
 */
package com.galronix.biz.offline.service

import app.common.util.getGatewayAddress
import app.uav.mission.MqttConfigurer
import app.xlog.XlogManager
import uav.mqtt.MqttConfig

class MqttService :MqttConfigurer{

    override suspend fun configMqtt() {
        val application=XlogManager.mApplication
        MqttConfig.server = getGatewayAddress(application)
    }
}
