/*
 * Runs a small TCP server for field sharing and advertises it over NSD, so peers on the local
 * network can find it. One accept thread hands each connection to its own daemon thread. That
 * thread reads line after line, decodes each with Parser and writes back the ack from answer as
 * one JSON line. Field packets are repackaged as ShareData JSON and stored through DataSyncManager
 * before the ack, and a successful store posts ReceiveFieldEvent app-wide.
 */
package com.galronix.gs.online.app.ui.nsd

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.offline.sync.DataSyncManager
import app.packet.FieldsAck
import app.xlog.XlogManager
import com.galronix.biz.offline.nsd.SERVICE_NAME
import com.galronix.biz.offline.nsd.SERVICE_TYPE
import com.galronix.biz.offline.protocol.Parser
import com.galronix.biz.offline.protocol.model.BasePacket
import com.galronix.biz.offline.protocol.model.Fields
import com.galronix.biz.offline.protocol.model.RequirementAck
import com.galronix.biz.offline.protocol.model.Requirements
import com.galronix.biz.offline.protocol.model.ShareData
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.repository.bean.ReceiveFieldEvent
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * The receiving side of sharing fields between ground stations on one network: registers the
 * service that NsdClient looks for and answers each peer in the protocol Parser reads, one JSON
 * packet a line. Received fields are stored as a shared field is (DataSyncManager).
 */
object NsdService {

    /**
     * Set once by the first startServer; later calls reuse it instead of opening a second socket.
     */
    private var server: ServerSocket? = null
    private val gson = Gson()

    /** The port the service listens on, 0 until started. */
    val port: Int
        get() = server?.localPort ?: 0

    /** Listens once per process (the first call) and registers the service with the host's NSD at each call. */
    fun startServer() {
        // Port 0 lets the system pick a free port, which is why port and the NSD record read
        // localPort instead of a fixed number.
        val socket = server ?: ServerSocket(0).also { socket ->
            server = socket
            thread(isDaemon = true, name = "nsd-server") {
                // Closing the socket makes accept throw, which ends the loop; daemon threads don't
                // keep the process alive.
                while (!socket.isClosed) {
                    val peer = try { socket.accept() } catch (e: Exception) { break }
                    // One thread per peer, so a slow peer never holds up accepting others.
                    thread(isDaemon = true) { serve(peer) }
                }
            }
        }
        val info = NsdServiceInfo().apply {
            serviceName = SERVICE_NAME
            serviceType = SERVICE_TYPE
            // Peers learn the chosen port from this record.
            port = socket.localPort
        }
        val nsdManager = XlogManager.mApplication.getSystemService(Context.NSD_SERVICE) as NsdManager
        // Each call registers with a new listener object, whose callbacks only log.
        nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(serviceInfo: NsdServiceInfo) = Timber.i("NSD registered ${serviceInfo.serviceName}")
            override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) = Timber.e("NSD registration failed $errorCode")
            override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {}
            override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}
        })
    }

    /**
     * use closes the socket when the peer's stream ends or an error stops the session.
     */
    private fun serve(peer: Socket) = peer.use {
        try {
            // Auto-flush makes each println reach the peer at once, so a peer waiting for its ack
            // isn't left waiting on a buffer.
            val out = PrintWriter(peer.getOutputStream().bufferedWriter(), true)
            // A line that decodes to null or to an unhandled packet gets no reply, and the session
            // moves on to the next line.
            peer.getInputStream().bufferedReader().lineSequence().forEach { line ->
                answer(Parser.decode(line))?.let { out.println(gson.toJson(it)) }
            }
        } catch (e: Exception) {
            Timber.w(e, "NSD peer session ended")
        }
    }

    /** Stores what a peer sends and returns the ack it gets, or null. */
    private fun answer(packet: BasePacket?): BasePacket? = when (packet) {
        is Fields -> {
            // Blocks this peer's thread until the store finishes, so the ack is sent only after
            // storing.
            val stored = runBlocking {
                DataSyncManager.handleReceivedData(gson.toJson(ShareData(packet.fields, packet.requires, packet.userId))).await()
            }
            // The event goes out only when storing succeeded, but the ack below is sent either
            // way.
            if (stored) EventBus.produceEventGlobal(ReceiveFieldEvent())
            FieldsAck()
        }
        is Requirements -> RequirementAck()
        else -> null
    }
}
