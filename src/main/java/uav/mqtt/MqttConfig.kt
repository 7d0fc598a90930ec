package uav.mqtt

/**
 * The broker settings the MQTT clients connect with. Online they come from the gate server's
 * getMQTTHost answer (app/uav/mission/MqttService2); offline the server is the Wi-Fi gateway
 * (com/galronix/biz/offline/service/MqttService).
 */
object MqttConfig {
    @Volatile var server: String = ""
    @Volatile var port: Int = 1883
    @Volatile var groupId: String = ""
    @Volatile var instanceId: String = ""
    @Volatile var accessKeyId: String = ""
    @Volatile var accessKeySecret: String = ""
    @Volatile var gatewayId: String = ""
}
