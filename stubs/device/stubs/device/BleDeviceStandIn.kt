// Stand-in for a BLE device of the unicom family, run by the tests (and the start command): one
// program whose role comes from its name prefix (EAVBAS… base station, EAVCHM… comm hub, EAVSUT…
// survey tool) and whose device id is the number its name ends in (EAVBAS00012 -> 12).
// Own code. Its radio is a TCP server on 127.0.0.1 that the FastBle stand-in
// (stubs/java/com/clj/fastble/BleManager) reaches through the system property
// "fastble.radio.ports"; the wire format is described there ('A' advertise, 'C' connect, 'M' MTU,
// 'N'/'S' notify on/off, 'W' write chunk, 'V' notification).
// On the link it speaks the unicom frames (UnicomFrames.kt, little endian): it acks every app
// packet 0xC0-0xFE (a resend of the same packet is acked again and not carried out twice),
// takes the app's acks of its own 0x80-0xBF packets, sends 0x83 status every statusPeriodMs and
// answers: 0xE0 pair -> 0x89 (code 200 and mac|type|password encrypted with PairCipher, or a refusal);
// 0xC5 sync -> 0x81 settings; 0xCB local mode / modem setting -> 0x8B;
// 0xC9 operations: 0xD1 Wi-Fi join -> 0x87 + 0xB0 network status, 0xD5/0xD6 AP on/off -> 0x87,
// 0xF1 upload to app -> 0x87, 0xA2 progress (preparing 0..100, then ready), 0xB0 network status,
// 0xB2 and 0xBC FTP info (while its AP is on it also reports 0xBE network and 0xBC FTP info of its
// modules with each status),
// 0xE0 firmware upgrade -> 0x87 and 0xA0 stages 1..6 (status 100..600), 0xEF restart -> drops
// the link and comes back with the new firmware; 0xD0/0xD2 spreader calibration -> 0xA6.
// A base station also reports 0x06 operation status and 0x07 acquisition status with its status,
// and answers 0xC9 0x21 (payload 1 acquisition, 2 position) -> 0x07 / 0x90 and 0xC9 0x20 set true
// position -> 0x90.
package stubs.device

import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class BleDeviceStandIn(val name: String, val mac: String = macOf(name)) : Closeable {
    enum class Role { BASE_STATION, COMM_HUB, SURVEY_TOOL }

    val role: Role = when {
        name.startsWith("EAVCHM") -> Role.COMM_HUB
        name.startsWith("EAVSUT") -> Role.SURVEY_TOOL
        else -> Role.BASE_STATION
    }
    val deviceId: Int = name.takeLast(5).toInt()

    // what pairing hands out, and whether it refuses (authResult, errorCode)
    @Volatile var typeId = when (role) { Role.COMM_HUB -> 1; Role.SURVEY_TOOL -> 2; Role.BASE_STATION -> 3 }
    @Volatile var password = 0x12345678
    @Volatile var refusePairing = false
    @Volatile var refusalCode = 0x0104

    // status, quietness and timings
    @Volatile var statusPeriodMs = 1000L
    @Volatile var serviceFlags = 0L  // more bits of the status' service word, e.g. 0x8 in operation
    @Volatile var answersUpload = true  // false: a 0xF1 upload request gets no answer
    @Volatile var quiet = false
    @Volatile var batterySoc = 87
    @Volatile var firmwareStepMs = 100L
    @Volatile var restartMs = 1500L
    @Volatile var maxMtu = 247

    // state the commands change
    @Volatile var firmwareVersion = 0x010203
    @Volatile var localMode = 0
    @Volatile var modemMode = 0
    @Volatile var modemGroupId = 0L
    @Volatile var lastSyncTimestamp = 0L
    @Volatile var joinedSsid: String? = null
    @Volatile var apOn = false
    @Volatile var ipAddress = byteArrayOf(127, 0, 0, 1)
    val wifiPasswords = ConcurrentHashMap<String, String>()
    @Volatile var apPassword = "12345678"
    @Volatile var ftpUser = "ftpuser"
    @Volatile var ftpPassword = "ftppass"
    @Volatile var ftpFirmwarePath = "/firmware"
    @Volatile var ftpDataPath = "/data"
    @Volatile var lastUpload: IntArray? = null  // type, fileType, start, end
    // a base station's position (lat, lng, alt) and operation status bits: 0x1 initialised,
    // 0x2 acquiring, 0x4 operating, 0x8 fault, 0x10 charging
    @Volatile var stationPosition = doubleArrayOf(30.0, 120.0, 20.0)
    @Volatile var operationStatus = 0x5L

    /** The app's acks of this device's 0x80-0xBF packets. */
    val acksFromApp = CopyOnWriteArrayList<UnicomPacket>()

    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    val port: Int get() = server.localPort
    private val timer: ScheduledExecutorService = Executors.newScheduledThreadPool(1) { r ->
        Thread(r, "device-$name").apply { isDaemon = true }
    }
    private val number = AtomicInteger(0)
    @Volatile private var link: Link? = null
    @Volatile private var restartingUntil = 0L
    @Volatile private var pendingFirmware = -1
    private var assembler = FrameAssembler()
    private val recent = LinkedHashMap<String, Long>()
    @Volatile private var closed = false

    fun start(): BleDeviceStandIn {
        Thread({ acceptLoop() }, "device-$name-accept").apply { isDaemon = true }.start()
        timer.scheduleWithFixedDelay({ if (!quiet) sendStatus() }, statusPeriodMs, statusPeriodMs, TimeUnit.MILLISECONDS)
        return this
    }

    /** The device hangs up (out of range, powered off). */
    fun dropLink() {
        link?.close()
    }

    /** Sends raw bytes as notifications (MTU-sized), e.g. broken frames. */
    fun notifyRaw(bytes: ByteArray) {
        link?.notifyBytes(bytes)
    }

    /** One framed packet from this device, as it would send it. */
    fun frameOf(type: Int, body: ByteArray, deviceId: Long = this.deviceId.toLong()): ByteArray =
        UnicomFrames.frame(UnicomPacket(deviceId, now(), type, number.getAndIncrement() and 0xFF, body).payload())

    fun statusBody(): ByteArray = LeWriter()
        .u32((if (joinedSsid != null) 1L else 0L) or serviceFlags).u8(4).u8(if (role == Role.COMM_HUB) 1 else 0).u32(0)
        .u16(12400).u8(batterySoc).u16(batterySoc * 3).u16(350)
        .u8(localMode).u8(modemMode).u32(modemGroupId)
        .toByteArray()

    fun sendStatus() {
        send(0x83, statusBody())
        if (apOn) {
            send(0xBE, networkStatusV2())
            send(0xBC, ftpInfo(v2 = true))
        }
        if (role != Role.BASE_STATION) return
        val (lat, lng, alt) = stationPosition.toList()
        send(0x06, LeWriter().u32(deviceId.toLong()).u24(firmwareVersion).f64(lat).f64(lng).f64(alt).u32(operationStatus)
            .u16(240).u16(200).f32(12.4f).u8(35).toByteArray())
        send(0x07, acquisition())
    }

    private fun acquisition() = LeWriter().u32(deviceId.toLong()).u8(1).u16(0).u8(0).u8(18).u8(4)
        .f64(stationPosition[0]).f64(stationPosition[1]).f64(stationPosition[2]).f32(0.5f).f32(0.5f).f32(0.8f).toByteArray()

    /** Its position report (0x90): acquisition done, [elapsed] minutes. */
    private fun position(type: Int, elapsed: Int) = LeWriter().u32(deviceId.toLong()).u8(2).u8(type).u8(0).u16(elapsed).u16(0)
        .f64(stationPosition[0]).f64(stationPosition[1]).f64(stationPosition[2]).f32(0.5f).f32(0.5f).f32(0.8f).u32(0).toByteArray()

    fun send(type: Int, body: ByteArray) {
        link?.notifyBytes(frameOf(type, body))
    }

    override fun close() {
        closed = true
        timer.shutdownNow()
        link?.close()
        try { server.close() } catch (_: IOException) {}
    }

    private fun now(): Long = System.currentTimeMillis() / 1000

    private fun acceptLoop() {
        while (!closed) {
            val s = try { server.accept() } catch (e: IOException) { return }
            Thread({ serve(s) }, "device-$name-link").apply { isDaemon = true }.start()
        }
    }

    private fun serve(s: Socket) {
        s.use {
            val input = DataInputStream(s.getInputStream())
            val out = DataOutputStream(s.getOutputStream())
            val (kind, _) = try { readMsg(input) } catch (e: IOException) { return }
            when (kind) {
                'A'.code -> if (System.currentTimeMillis() >= restartingUntil) {
                    writeMsg(out, 'A', "$name\n$mac".toByteArray(Charsets.UTF_8))
                }
                'C'.code -> {
                    if (System.currentTimeMillis() < restartingUntil) return
                    link?.close()
                    val l = Link(s, out)
                    synchronized(this) { assembler = FrameAssembler(); recent.clear() }
                    link = l
                    writeMsg(out, 'C', ByteArray(0))
                    l.run(input)
                }
            }
        }
    }

    private inner class Link(val socket: Socket, val out: DataOutputStream) {
        @Volatile var mtu = 23
        @Volatile var notifying = false

        fun run(input: DataInputStream) {
            try {
                while (true) {
                    val (kind, body) = readMsg(input)
                    when (kind) {
                        'M'.code -> {
                            val asked = ((body[0].toInt() and 0xFF) shl 8) or (body[1].toInt() and 0xFF)
                            mtu = asked.coerceIn(23, maxMtu)
                            writeMsg(out, 'M', byteArrayOf((mtu shr 8).toByte(), mtu.toByte()))
                        }
                        'N'.code -> { notifying = true; writeMsg(out, 'N', byteArrayOf(0)) }
                        'S'.code -> notifying = false
                        'W'.code -> {
                            if (body.size > mtu - 3) {
                                writeMsg(out, 'W', byteArrayOf(1))
                            } else {
                                writeMsg(out, 'W', byteArrayOf(0))
                                val payloads = synchronized(this@BleDeviceStandIn) { assembler.add(body) }
                                payloads.forEach { p -> UnicomPacket.parse(p)?.let { onPacket(it) } }
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // link gone
            } finally {
                if (link === this) link = null
            }
        }

        fun notifyBytes(bytes: ByteArray) {
            if (!notifying) return
            val size = mtu - 3
            var i = 0
            while (i < bytes.size) {
                writeMsg(out, 'V', bytes.copyOfRange(i, minOf(bytes.size, i + size)))
                i += size
            }
        }

        fun close() {
            try { socket.close() } catch (_: IOException) {}
            if (link === this) link = null
        }
    }

    private fun readMsg(input: DataInputStream): Pair<Int, ByteArray> {
        val kind = input.readUnsignedByte()
        val body = ByteArray(input.readUnsignedShort())
        input.readFully(body)
        return kind to body
    }

    private fun writeMsg(out: DataOutputStream, kind: Char, body: ByteArray) {
        try {
            synchronized(out) {
                out.writeByte(kind.code)
                out.writeShort(body.size)
                out.write(body)
                out.flush()
            }
        } catch (_: IOException) {
        }
    }

    private fun onPacket(p: UnicomPacket) {
        if (p.type in 0x81..0xC0 && p.type % 2 == 0) {  // the app's ack of our 0x80-0xBF packet
            acksFromApp += p
            return
        }
        if (p.type !in 0xC0..0xFE) return
        send(p.type + 1, byteArrayOf(0), p)
        val key = "${p.type}/${p.number}/${p.deviceId}/${p.body.contentHashCode()}"
        synchronized(this) {
            val nowMs = System.currentTimeMillis()
            recent.entries.removeIf { nowMs - it.value > 60_000 }
            if (recent.put(key, nowMs) != null) return  // the app's resend
        }
        try {
            answer(p)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /** The ack: type+1, the packet's own deviceID, number and timestamp. */
    private fun send(type: Int, body: ByteArray, ackOf: UnicomPacket) {
        link?.notifyBytes(UnicomFrames.frame(UnicomPacket(ackOf.deviceId, ackOf.timestamp, type, ackOf.number, body).payload()))
    }

    private fun later(ms: Long, block: () -> Unit) {
        timer.schedule({ try { block() } catch (e: RuntimeException) { e.printStackTrace() } }, ms, TimeUnit.MILLISECONDS)
    }

    private fun answer(p: UnicomPacket) {
        val r = LeReader(p.body)
        when (p.type) {
            0xE0 -> pair(r)
            0xC5 -> {
                lastSyncTimestamp = p.timestamp
                send(0x81, LeWriter().u24(firmwareVersion).u8(203).u8(if (role == Role.COMM_HUB) 1 else 0)
                    .u32((if (apOn) 1L else 0L) or (localMode.toLong() shl 1)).u16(0).toByteArray())
            }
            0xCB -> localModeCommand(r.u8(), r.u8(), r.u32())
            0xC9 -> operation(r.u16(), r.u8(), r)
            0xD0 -> {
                val command = r.u8(); r.u16(); val speed = r.u8(); val value = r.u8()
                send(0xA6, LeWriter().u8(command).u8(speed).u8(value).u8(4).u32(0).u32(0).toByteArray())
            }
            0xD2 -> calibrationResult(r)
        }
    }

    private fun pair(r: LeReader) {
        r.u8()
        val size = r.u8()
        val challenge = PairCipher.decrypt(deviceId, r.bytes(minOf(size, r.remaining())))
        if (refusePairing || challenge == null) {
            val result = if (challenge == null) 3 else 4
            send(0x89, LeWriter().u8(result).u16(refusalCode).u8(0).toByteArray())
            return
        }
        val macBytes = mac.split(":", "-").map { it.toInt(16).toByte() }.toByteArray()
        val plain = LeWriter().bytes(macBytes).u8(typeId).u32(password.toLong() and 0xFFFFFFFFL).toByteArray()
        val cipher = PairCipher.encrypt(deviceId, plain)
        send(0x89, LeWriter().u8(0).u16(200).u8(cipher.size).bytes(cipher).toByteArray())
    }

    private fun localModeCommand(command: Int, mode: Int, groupId: Long) {
        var response = 0
        when (command) {
            1 -> localMode = 1
            2 -> { localMode = 0; modemMode = 0; modemGroupId = 0 }
            3 -> { modemMode = mode; modemGroupId = groupId }
            else -> response = 0xFE
        }
        send(0x8B, LeWriter().u8(command).u32(modemGroupId).u8(response).toByteArray())
    }

    private fun operation(op: Int, payloadLength: Int, r: LeReader) {
        fun reply(code: Int) = send(0x87, LeWriter().u8(op).u8(code).toByteArray())
        when (op) {
            0xD1 -> {
                val ssidLength = r.u8(); val pwdLength = r.u8()
                val ssid = String(r.bytes(ssidLength), GBK).substringBefore('\u0000')  // a NUL ends a string (the app may send one)
                val pwd = String(r.bytes(pwdLength), GBK).substringBefore('\u0000')
                reply(0)
                val known = wifiPasswords[ssid]
                val ok = known == null && wifiPasswords.isEmpty() || known == pwd
                if (ok) joinedSsid = ssid
                later(200) { send(0xB0, networkStatus(if (ok) 4 else 3, ssid, pwd)) }
            }
            0xD5 -> { apOn = true; reply(0) }
            0xD6 -> { apOn = false; reply(0) }
            0xF1 -> {
                val upload = intArrayOf(r.u8(), r.u8(), r.u32().toInt(), r.u32().toInt())
                if (!answersUpload) return
                if (joinedSsid == null && !apOn) { reply(1); return }
                lastUpload = upload
                reply(0)
                // progress 1 (preparing) with its status 0 (began), 50, 100; then 2 (ready) with 0
                listOf(1 to 0, 1 to 50, 1 to 100, 2 to 0).forEachIndexed { i, (progress, status) ->
                    later(100L * (i + 1)) { send(0xA2, LeWriter().u8(progress).u16(status).toByteArray()) }
                }
                later(300) {
                    send(0xB0, networkStatus(4, joinedSsid ?: name, ""))
                    send(0xB2, ftpInfo(v2 = false))
                    send(0xBC, ftpInfo(v2 = true))
                }
            }
            0xE0 -> {
                val firmwareId = r.u32().toInt()
                if (joinedSsid == null) { reply(1); return }
                reply(0)
                pendingFirmware = firmwareId
                for (stage in 1..6) later(firmwareStepMs * stage) {
                    send(0xA0, LeWriter().u8(stage).u16(stage * 100).toByteArray())
                }
            }
            0x21 -> if (r.u8() == 1) send(0x07, acquisition()) else send(0x90, position(1, 15))
            0x20 -> {
                r.bytes(3)
                val time = r.u16()
                stationPosition = doubleArrayOf(r.f64(), r.f64(), r.f64())
                send(0x90, position(0, time))
            }
            0xEF -> later(100) {
                if (pendingFirmware >= 0) firmwareVersion = pendingFirmware
                pendingFirmware = -1
                restartingUntil = System.currentTimeMillis() + restartMs
                link?.close()
            }
            else -> reply(0xFF)
        }
    }

    private fun networkStatus(status: Int, ssid: String, pwd: String): ByteArray {
        val s = ssid.toByteArray(GBK); val w = pwd.toByteArray(GBK)
        return LeWriter().u8(status).bytes(ipAddress).u8(s.size).bytes(s).u8(w.size).bytes(w).toByteArray()
    }

    private fun ftpInfo(v2: Boolean): ByteArray {
        val parts = listOf(ftpUser, ftpPassword, ftpFirmwarePath, ftpDataPath).map { it.toByteArray(GBK) }
        val w = LeWriter()
        if (v2) w.u8(MODULES.size)
        for (module in if (v2) MODULES else listOf(-1)) {
            if (v2) w.u8(module)
            parts.forEach { w.u8(it.size) }
            parts.forEach { w.bytes(it) }
        }
        return w.toByteArray()
    }

    /**
     * Each module (0 the drone's, 1 the device's own) on the device's AP (named as the device): its
     * address as a 32-bit value, little endian as every field of the frame (127.0.0.1 goes 1 0 0 127).
     */
    private fun networkStatusV2(): ByteArray {
        val s = name.toByteArray(GBK); val w = apPassword.toByteArray(GBK)
        val address = ipAddress.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
        val out = LeWriter().u8(MODULES.size)
        MODULES.forEach { out.u8(it).u8(4).u32(address).u8(s.size).u8(w.size).bytes(s).bytes(w) }
        return out.toByteArray()
    }

    /** Flow rate of each step = weight * 1000 / duration; the answer carries the lowest and highest. */
    private fun calibrationResult(r: LeReader) {
        val speed = r.u8()
        val steps = r.u8()
        val rates = mutableListOf<Long>()
        var lastValue = 0
        repeat(steps) {
            r.u8(); val duration = r.u16(); lastValue = r.u8(); val weight = r.u16()
            if (duration > 0) rates += weight * 1000L / duration
        }
        val ok = rates.size == steps && steps > 0
        send(0xA6, LeWriter().u8(steps).u8(speed).u8(lastValue).u8(if (ok) 1 else 2)
            .u32(rates.minOrNull() ?: 0).u32(rates.maxOrNull() ?: 0).toByteArray())
    }

    companion object {
        private val GBK = Charset.forName("GBK")
        private val MODULES = listOf(0, 1)

        fun macOf(name: String): String {
            val h = name.hashCode()
            return "C0:DE:%02X:%02X:%02X:%02X".format((h shr 24) and 0xFF, (h shr 16) and 0xFF, (h shr 8) and 0xFF, h and 0xFF)
        }

        /** The start command: one device per name, e.g. EAVBAS00012; prints name and port. */
        @JvmStatic
        fun main(args: Array<String>) {
            val devices = args.ifEmpty { arrayOf("EAVBAS00012") }.map { BleDeviceStandIn(it).start() }
            devices.forEach { println("${it.name} ${it.port}") }
            println("fastble.radio.ports=" + devices.joinToString(",") { it.port.toString() })
            Thread.currentThread().join()
        }
    }
}
