/*
 * Plays both sides of local network discovery. The service App registered is read from
 * Robolectric's shadow NsdManager, and an NsdClient acting as the peer is driven by calling its
 * discovery and resolve listeners by hand, with the service resolved to the loopback address. The
 * peer then connects NetworkClient to that host and port and sends a field-sharing packet. It
 * expects a FieldsAck back and the field stored in the app's database. Each flow is subscribed
 * before the event it waits for is caused, and the link is always disconnected and its thread
 * joined.
 */
package com.galronix.gs.online.app.ui.nsd

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.test.core.app.ApplicationProvider
import app.offline.network.NetworkClient
import app.packet.FieldsAck
import com.galronix.biz.offline.nsd.NsdClient
import com.galronix.biz.offline.nsd.SERVICE_NAME
import com.galronix.biz.offline.nsd.SERVICE_TYPE
import com.galronix.biz.offline.protocol.Parser
import com.galronix.gs.online.app.App
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uav.control.DroneRig.Companion.waitFor
import java.net.InetAddress
import kotlin.concurrent.thread

/** Another ground station on the network finds the service that App registered and shares a field with it. */
@RunWith(RobolectricTestRunner::class)
class NsdServiceTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun aPeerThatFindsTheServiceHasItsSharedFieldStoredAndAcknowledged() {
        val nsd = shadowOf(app.getSystemService(NsdManager::class.java))
        // The registration listener is found through a query info with the shared name and type. A
        // null result means App registered nothing, and checkNotNull fails with that message.
        val registered = checkNotNull(nsd.getRegisteredServiceInfo(nsd.getRegistrationListener(NsdServiceInfo().apply {
            serviceName = SERVICE_NAME; serviceType = SERVICE_TYPE
        }))) { "App registered no service" }
        // the peer looks for the service; the host finds what App registered and resolves it to this machine
        var resolved: NsdServiceInfo? = null
        val peer = NsdClient(app) { resolved = it }
        // The `!!` relies on the NsdClient above having started discovery for SERVICE_TYPE;
        // calling onServiceFound stands in for the platform finding the service.
        nsd.getDiscoveryListeners(SERVICE_TYPE)!!.forEach { it.onServiceFound(registered) }
        // Resolve listeners exist only after the peer has asked to resolve what it found, so this
        // step must follow the found callback.
        nsd.getResolveListeners(registered)!!.forEach {
            it.onServiceResolved(NsdServiceInfo().apply {
                serviceName = registered.serviceName; serviceType = registered.serviceType
                // The port is kept from the registration while the host is set to loopback, so the
                // peer connects to the service running in this test.
                port = registered.port; host = InetAddress.getLoopbackAddress()
            })
        }
        val service = waitFor("the resolved service") { resolved }
        // Discovery is stopped once the peer has its service.
        peer.stopServiceDiscovery()

        // UNDISPATCHED runs the coroutine up to its first suspension at once, so first() is
        // already collecting before connect can emit the channel.
        val connected = GlobalScope.async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { NetworkClient.channelFlow.first() }
        // connect runs on its own thread, so this thread can wait for the link.
        val link = thread { NetworkClient.connect(service.host.hostAddress!!, service.port) }
        try {
            waitFor("the link") { connected.isCompleted }
            val answer = GlobalScope.async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { NetworkClient.packetFlow.first() }
            // Sends one requirement and one field tied to it by requireId -8. The field's json
            // holds three border points as latitude, longitude strings.
            NetworkClient.sendPacket(Parser.decode("""{"messageType":"field","userId":"1001",
                "requires":[{"requirement_id":"-8","requirementCode":"RQ-LAN-1","requirement_name":"Wheat west","field_total_area":"2","field_total_count":"1","contract_id":""}],
                "fields":[{"fieldId":"-","requireId":"-8","name":"West plot","fieldArea":"2","chType":1,"json":"{\"borderPoint\":[[\"30.1\",\"120.1\"],[\"30.1\",\"120.2\"],[\"30.2\",\"120.2\"]]}"}]}""")!!)
            waitFor("the answer") { answer.isCompleted }
            assertTrue(runBlocking { answer.await() } is FieldsAck)
            waitFor("the shared field") {
                // The database is queried on the IO dispatcher, and the field is matched by name
                // among the rows findByUploadedFlag returns.
                runBlocking(Dispatchers.IO) { app.db.fieldDao().findByUploadedFlag().any { it.fieldName == "West plot" } }
            }
        } finally {
            // Disconnecting in finally lets the connect thread end; the join then waits at most 15
            // s.
            NetworkClient.disconnect()
            link.join(15_000)
        }
    }
}
