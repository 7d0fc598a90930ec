// Stand-in for the MQTT broker the app's drones and comm hub talk through: the cloud instance that
// gateserver's getMQTTHost names online, and the comm hub's broker at the Wi-Fi gateway offline.
// Moquette (io.moquette:moquette-broker) on 127.0.0.1 at the port asked for (0 = any free port;
// port tells the real one), in memory, taking any client and credentials (the app signs in with
// the Alibaba Cloud scheme, which the broker does not check). The app reaches it through
// uav.mqtt.MqttConfig: server from getMQTTHost (GateEndpoints.endPoint) or the gateway address,
// port from the system property "mqtt.broker.port" that main prints.
package stubs.server

import io.moquette.broker.Server
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Properties

class MqttBroker(port: Int = 0) : AutoCloseable {

    private val server = Server()

    /**
     * The port the broker listens on: a free one is taken before the start when none is asked for,
     * because Moquette records the port it bound from a Netty listener after startServer returns.
     */
    val port: Int = if (port != 0) port else ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    init {
        server.startServer(Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", this@MqttBroker.port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            // an offline mission's JSON (20230) is larger than Moquette's default of 8 KB
            setProperty("netty.mqtt.message_size", (1 shl 20).toString())
        })
    }

    override fun close() = server.stopServer()

    companion object {
        /** Starts the broker (at the port given, else any) and prints the value to start the app with. */
        @JvmStatic
        fun main(args: Array<String>) {
            val broker = MqttBroker(args.firstOrNull()?.toInt() ?: 0)
            println("mqtt.broker.port=${broker.port}")
            Thread.currentThread().join()
        }
    }
}
