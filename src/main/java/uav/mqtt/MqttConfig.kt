/*
 * Holds the mutable broker settings that MqttClientHelper.connect reads each time it builds a
 * client. Every setting starts empty except the port.
 */
package uav.mqtt

/**
 * The broker settings the MQTT clients connect with. Online they come from the gate server's
 * getMQTTHost answer (app/uav/mission/MqttService2); offline the server is the Wi-Fi gateway
 * (com/galronix/biz/offline/service/MqttService). The port is MQTT's 1883 unless the system property
 * "mqtt.broker.port" names another (the broker stand-in's, in the tests and the start command).
 */
object MqttConfig {
    /**
     * Each field is volatile on its own. A reader can therefore see some fields updated and others
     * not yet while a writer is setting them.
     */
    @Volatile var server: String = ""
    /**
     * The port is read once, when the object is first initialised. A missing or non-numeric
     * property falls back to 1883.
     */
    @Volatile var port: Int = Integer.getInteger("mqtt.broker.port", 1883)
    @Volatile var groupId: String = ""
    @Volatile var instanceId: String = ""
    @Volatile var accessKeyId: String = ""
    @Volatile var accessKeySecret: String = ""
    @Volatile var gatewayId: String = ""
}
