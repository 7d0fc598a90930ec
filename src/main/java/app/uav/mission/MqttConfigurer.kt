/*
 * Declares one suspending step that configures MQTT; MqttService2 implements it.
 */
package app.uav.mission

interface MqttConfigurer {
    suspend fun configMqtt()

}
