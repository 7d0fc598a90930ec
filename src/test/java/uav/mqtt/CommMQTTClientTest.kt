/*
 * Feeds CommMQTTClient raw VarList messages through messageArrived, as the MQTT callback would,
 * and reads what its receiveMessages flow emits. It shows that a packet of an unregistered type
 * and an exact repeat are dropped, while later packets still come through.
 */
package uav.mqtt

import com.galronix.gs.online.lib.protocol.PacketProtocols
import com.galronix.gs.online.lib.protocol.extensions.addElements
import com.galronix.gs.online.lib.protocol.packet.command.SystemCommandResponsePacket
import eav.java.unicom.util.protocal.VarListProtocal
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.junit.Assert.assertEquals
import org.junit.Test

/** What CommMQTTClient hands on of the packets that arrive. */
class CommMQTTClientTest {

    @Test
    fun repeatedAndUnregisteredPacketsAreSkippedWithoutBreakingTheStream() = runBlocking {
        // This runs before anything is decoded so that type 301 maps to
        // SystemCommandResponsePacket, which the final cast needs.
        PacketProtocols.initProtocols()
        val client = CommMQTTClient("hub")
        // UNDISPATCHED runs the coroutine to its first suspension at once, so the flow is being
        // collected before any message arrives. take(2) ends it after two packets, and withTimeout
        // fails the test if they never come.
        val received = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(5000) { client.receiveMessages().take(2).toList() }
        }
        // [messageType, messageNumber, uavId, timestamp, timeOfDay, fields...]
        fun arrive(vararg elements: Int) = client.messageArrived(
            "comm/hub/out",
            MqttMessage(VarListProtocal.VarList.newBuilder().addElements(elements.toList()).build().toByteArray()),
        )
        arrive(65000, 1, 1001, 0, 100, 5) // a type no one registered
        arrive(301, 2, 1001, 0, 100, 3, 1)
        arrive(301, 2, 1001, 0, 100, 3, 1) // the same packet again: same (timeOfDay, messageNumber)
        arrive(301, 3, 1001, 0, 100, 4, 1)
        // Of the four arrivals only numbers 2 and 3 pass, carrying commandIds 3 and 4 in their
        // first field.
        assertEquals(listOf(3, 4), received.await().map { (it as SystemCommandResponsePacket).commandId })
    }
}
