/*
 * Bridges packets and an MQTT broker. Outgoing packets are flattened to element lists, wrapped in
 * a VarList protobuf and published to the device topic. Payloads arriving on the summary topic are
 * parsed back, matched to a packet class by their first element, filtered by key through a bounded
 * cache and emitted on a shared flow. checkConnection serialises connection setup under a mutex
 * and either waits for a pending connect or creates a client via connectMqtt, while the Paho
 * callbacks move connectionState. The init block collects that same flow to keep statusReport
 * current.
 */
package uav.mqtt

import app.struct.field.FieldType
import app.struct.packet.FieldDescriptor
import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.PacketFactory
import app.struct.packet.UnknownPacket
import app.uav.connect.AbstractConnector
import app.xlog.XlogManager
import com.galronix.gs.online.lib.protocol.extensions.addElements
import com.galronix.gs.online.lib.protocol.extensions.elements
import com.galronix.gs.online.lib.protocol.packet.BasePacket
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReport
import com.galronix.gs.online.lib.protocol.packet.offline.LocalBaseStationStatusReportPacket
import eav.java.unicom.util.protocal.VarListProtocal
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import timber.log.Timber
import com.google.gson.Gson
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttMessage
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Communication module network layer, responsible for handling incoming and outgoing packets
 *
 * packet -> message -> packet
 */
open class CommMQTTClient(uuid: String) : AbstractConnector<MessageGateway, Boolean>(), MessageGateway, MqttCallbackExtended {

    /**
     * When true, publishes use QoS 2 instead of 0, connectMqtt marks the connect itself and
     * refuses to start while connecting or disconnecting, and awaitConnectResult skips its own
     * startConnecting.
     */
    private var autoReconnect: Boolean = false
    open var uuid:String = uuid
    open var autoReconnectEnabled:Boolean
        get()= this.autoReconnect
        set(value){
            this.autoReconnect = value
        }

    /**
     * getAndIncrement gives each sent BasePacket a distinct number starting at 0, even across
     * concurrent senders.
     */
    private val messageNumber = AtomicInteger(0)


    enum class ConnectionState {
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
    }

    /**
     * Written from coroutines and from Paho callbacks; checkConnection reads it under the mutex
     * and polls it once a second while waiting.
     */
    private var connectionState = ConnectionState.NONE

    // Shared flow for incoming packets
    private val  incomingPackets = MutableSharedFlow<Packet>(1, 1000)
    /**
     * Used only for its parserForType in messageArrived.
     */
    private val varListPrototype: VarListProtocal.VarList =  VarListProtocal.VarList.getDefaultInstance().defaultInstanceForType

    /**
     * One instance for the client's lifetime, returned by getStatusReport and updated by the
     * collector started in init.
     */
    private val statusReport:LocalBaseStationStatusReport = LocalBaseStationStatusReport()

    init {
        // Feed incoming base station status packets into the status report
        GlobalScope.launch(Dispatchers.IO) {
            // Launched in GlobalScope, so this collector is not tied to any caller and nothing in
            // this class cancels it.
            receiveMessages().collect { packet ->
                if (packet is LocalBaseStationStatusReportPacket) {
                    getStatusReport().acceptPacket(packet)
                }
            }
        }
    }

    override fun receiveMessages(): Flow<Packet> {
        return incomingPackets
    }

    override suspend fun sendMessage(message: Packet) {
        try {// Send an outgoing packet
                // Numbered before serialisation, so both the log line and the payload carry the
                // new number.
                if (message is BasePacket) message.messageNumber = messageNumber.getAndIncrement()
                Timber.i("send message:" + Gson().toJson(message) + ";;message=" + message)
                val builder: VarListProtocal.VarList.Builder = VarListProtocal.VarList.newBuilder()
                // The element order is the wire layout; messageArrived reads index 0 as the packet
                // type id.
                val list = message.elements() as List<Any>
                val msg = builder.addElements(list).build()
                // Any exception here or in publish is logged and swallowed, so a caller cannot
                // tell that a send failed.
                checkConnection()
                val qos: Int = if (autoReconnect) 2 else 0
                val topic = getDeviceTopic()
                MqttClientHelper.publish(mqttAndroidClient, topic, msg, qos)
                Timber.i("send message success")
        }catch (e:Exception){
            Timber.e(e)
        }
    }

    override suspend fun sendMessageAwaitResponseAsync(
        message: Packet,
        timeoutMillis:Long,
        predicate: suspend (Packet) -> Boolean
    ): Packet {
         // The timeout covers both publishing and waiting for the matching reply. The wait starts
         // before sending and skips the packet the flow replays, so only a packet that arrives
         // after it, never an earlier answer, can satisfy the predicate.
         return   withTimeout(timeoutMillis) {
              // UNDISPATCHED runs the body until it first suspends, so the collector is subscribed
              // before sendMessage publishes.
              val reply = async(start = CoroutineStart.UNDISPATCHED) {
                   incomingPackets.drop(incomingPackets.replayCache.size).first(predicate = predicate)
              }
              sendMessage(message)
              // With no matching packet in time, withTimeout throws TimeoutCancellationException
              // and cancels reply; a swallowed publish failure also surfaces only as this timeout.
              return@withTimeout  reply.await()
         }
    }

    override suspend fun disconnect() {
        try {
            // A second disconnect call, or one before any connect, returns here.
            if (!this::mqttAndroidClient.isInitialized)
                return

            if (!mqttAndroidClient.isConnected)
                return

            // Unsubscribing in awaitDisconnectResult happens while the client is still connected,
            // before its resources are released.
            connectionState = ConnectionState.DISCONNECTING
            awaitDisconnectResult()
            connectionState = ConnectionState.DISCONNECTED
            mqttAndroidClient.unregisterResources()
            mqttAndroidClient.close()
            mqttAndroidClient.disconnect()
            mqttAndroidClient.setCallback(null)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    fun getStatusReport():LocalBaseStationStatusReport{
        return  statusReport
    }
    open fun getDeviceTopic():String{
         // Outgoing packets are published to this topic, while getSummary names the topic
         // subscribed to for replies.
         return   TopicBuilder.inCommTopic(uuid)
    }
    open fun getSummary():String{
        return  TopicBuilder.outCommTopic(uuid)
    }

    override suspend fun awaitConnectResult(): MessageGateway {
            // A blank uuid returns at once without connecting or subscribing.
            if(uuid.isNullOrBlank()){
                return this
            }
            Timber.i("connect topic:${getSummary()} uuid:${uuid}")
            if (!autoReconnect)
                startConnecting()
            try {
                checkConnection()
                MqttClientHelper.subscribe(mqttAndroidClient, getSummary())
                // Reached only if checkConnection and subscribe did not throw.
                this.onConnectComplete(null, this)
                Timber.i("connect topic:${getSummary()} uuid:$uuid success")
            } catch (e: Exception) {
                Timber.e(e, "connect topic:${getSummary()} uuid:$uuid exception")
            }
            return this
    }
    /**
     * Returns true whatever happens; failures are only logged.
     */
    override suspend  fun awaitDisconnectResult(): Boolean {
        try {
            this.startDisconnecting()
            Timber.i("onDestory topic:${getSummary()} uuid:${uuid}")
            try {
                checkConnection()
                MqttClientHelper.unsubscribe(mqttAndroidClient, getSummary())
            } catch (e: Exception) {
                Timber.e(e, "onDestroy topic:${getSummary()} uuid:${uuid}")
            }
                // Reported even when unsubscribing failed.
                onDisconnectComplete(null, true)
        }catch (e:Exception){
            Timber.e(e)
        }
        return  true
    }

    private val connectionMutex = Mutex()

    /**
     * The mutex makes concurrent senders take turns, so only one of them can start a new client.
     * Example: state CONNECTED with the client connected skips the loop and returns at once. State
     * CONNECTING that never becomes CONNECTED sets ERROR after 15000 ms and returns, so a later
     * call with a disconnected client falls through to connectComm.
     */
    suspend fun checkConnection(): Unit = connectionMutex.withLock {
        Timber.d("checkConnect::status ${this.connectionState}")
        if (this::mqttAndroidClient.isInitialized && (this.mqttAndroidClient.isConnected || connectionState === ConnectionState.CONNECTING)) {
            if (connectionState !== ConnectionState.DISCONNECTED && connectionState !== ConnectionState.NONE) {
                Timber.i("checkConnect1::status:${connectionState}")
                val success = withTimeoutOrNull(15000) {
                    while (connectionState == ConnectionState.CONNECTING || isConnecting()) {
                        delay(1000)
                    }
                    // Only CONNECTED counts as success; a false result leaves the state unchanged.
                    connectionState === ConnectionState.CONNECTED
                }
                if (success == null)
                    connectionState = ConnectionState.ERROR
                Timber.i("checkConnect2::success= $success;status:${connectionState}")
                return
            }
        }
        // A connect still under way is awaited by publish and subscribe (its token); a second client
        // under the same id would make the broker drop the two in turn.
        if (this::mqttAndroidClient.isInitialized && mqttAndroidClient.connectToken?.isComplete == false) return
        if (!this::mqttAndroidClient.isInitialized) {
            Timber.d("mqttAndroidClient is not initialized")
        } else {
            Timber.d("mqttAndroidClient.isConnected ${this.mqttAndroidClient.isConnected}")
        }
        this.connectComm()
    }

    open suspend fun connectComm() {
        // Connects with no instance id and the device code "COMM".
        connectMqtt(null, "COMM")
    }

    suspend fun connectMqtt(instanceId:String?, deviceCode:String?) {
        Timber.d("connectMQTT::isConnecting=${isConnecting()},isDisconnecting=${isDisconnecting()};;topicDeviceCode=$deviceCode")
        if (autoReconnect){
            if (isConnecting() || isDisconnecting()) {
                return
            }
            startConnecting()
        }
        // The callback is attached after the client is returned, so connectComplete and
        // messageArrived reach this object from then on.
        mqttAndroidClient = MqttClientHelper.connect(XlogManager.mApplication,instanceId, deviceCode)
        mqttAndroidClient.setCallback(this)
    }

    /**
     * Paho calls this on the first connect and on every automatic reconnect.
     */
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
    Timber.d("connectComplete  reconnect:$reconnect serverURI:$serverURI")
        onConnectComplete(null,this)
        this.connectionState = ConnectionState.CONNECTED
    }

    override fun connectionLost(cause: Throwable?) {
        if(cause!=null)
            Timber.e(cause,"connectionLost")
        else Timber.i("connectionLost")
        onDisconnectComplete(null,true)
        // Marking CONNECTING makes checkConnection wait up to 15 s for Paho's reconnect instead of
        // creating another client.
        this.connectionState = ConnectionState.CONNECTING
    }
    /**
     * Keyed by the type id in element 0; only type 1 entries are ever read back.
     */
    private val lastMessageTime = ConcurrentHashMap<Any,Long>()
    /**
     * Insertion-ordered map whose eldest entry is evicted once size exceeds 2000, so a key evicted
     * earlier is treated as new and emitted again.
     */
    class PacketCache : LinkedHashMap<String, Packet>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Packet>): Boolean {
            return size > 2000
        }
    }
    private val packetCache : PacketCache = PacketCache()
    @Throws(Exception::class)
    override fun messageArrived(topic: String, message: MqttMessage) {
        // Parsing sits outside the try, so a malformed payload throws out to the MQTT client
        // instead of being logged here.
        val vlist = varListPrototype.parserForType.parseFrom(message.payload) as VarListProtocal.VarList
        try {
            val ls = vlist.elements()
            // Drop a type 1 message that repeats within 200 ms
            if(ls[0] == 1 && this.lastMessageTime.containsKey(ls[0])){
                    val now = Date().time
                        val lastMessage =  this.lastMessageTime[ls[0]]!!
                    if( now- lastMessage < 200){
                        Timber.d("skip msg ${ls[0]} -1")
                        return
                    }
            }
            // An empty element list throws IndexOutOfBoundsException at ls[0], which the catch
            // logs.
            this.lastMessageTime[ls[0]] = Date().time
            // Looks up the class registered for an INT32 field at index 0 whose value is the type
            // id's string form.
            val packetClz = PacketFactory.findPacketClass(
                1,
                FieldDescriptor(
                    0,
                    FieldType.INT32,
                    ls[0].toString()
                )
            )
            // Ids with no registered class become UnknownPacket instead of failing.
            val packet: Packet = if (packetClz == null) UnknownPacket() else packetClz.newInstance() as Packet

            packet.applyElements(ls)
            // A packet that is not a BasePacket fails this cast and is dropped by the catch.
            val basePacket  = packet as BasePacket
            // tryEmit never suspends and its result is ignored; the key is cached either way, so a
            // later duplicate is not emitted.
            if(packetCache[basePacket.key] == null){
                Timber.i("receiveMessage topic:${topic} packet:${Gson().toJson(basePacket)}")
                incomingPackets.tryEmit(packet)
                packetCache[basePacket.key] = basePacket
            }
        }catch (e:Exception){
            Timber.e(e)
        }
    }
    /**
     * Delivery confirmations are only logged.
     */
    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        Timber.d("token:$token")
    }

    /**
     * MQTT Android client
     */
    @Volatile
    lateinit var mqttAndroidClient: AsyncMqttClient
        private set


}
