// Stand-in for the MQTT broker the app's drones and comm hub talk through: the cloud instance that
// gateserver's getMQTTHost names online, and the comm hub's broker at the Wi-Fi gateway offline.
// Moquette (io.moquette:moquette-broker) on 127.0.0.1 at the port asked for (0 = any free port;
// port tells the real one), in memory, taking any client and credentials (the app signs in with
// the Alibaba Cloud scheme, which the broker does not check). The app reaches it through
// uav.mqtt.MqttConfig: server from getMQTTHost (GateEndpoints.endPoint) or the gateway address,
// port from the system property "mqtt.broker.port" that main prints.
package stubs.server

import io.moquette.broker.Server
import java.util.Properties

class MqttBroker(port: Int = 0) : AutoCloseable {

    private val server = Server()

    init {
        server.startServer(Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            // an offline mission's JSON (20230) is larger than Moquette's default of 8 KB
            setProperty("netty.mqtt.message_size", (1 shl 20).toString())
        })
    }

    /**
     * The port the broker listens on. Moquette records the bound port from a listener that Netty
     * runs on its event loop after startServer returns, so it is read once that has happened.
     */
    val port: Int = generateSequence { server.port.also { if (it <= 0) Thread.sleep(5) } }
        .take(1000).first { it > 0 }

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
