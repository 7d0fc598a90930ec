/*
 * Saves each BasePacket that a UAV controller receives into the packet store of the repository
 * plugin. recordUavPacket wraps the controller's message flow in PacketFlow, whose FilteredEmitter
 * drops everything that is not a BasePacket, and collects it with PacketEmitter. PacketEmitter
 * serializes the packet's elements into a VarList message and adds device, firmware, user and
 * mission metadata before saving. Collection suspends until the flow ends or the coroutine is
 * cancelled, and the packet service is looked up again for every packet.
 */
package app.offline.record

import g.m.c.a.d.d.user.UserStore
import app.struct.packet.Packet
import uav.control.UavController
import com.galronix.gs.online.lib.protocol.extensions.addElements
import com.galronix.gs.online.lib.protocol.packet.BasePacket
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.PacketExtensionInfo
import com.galronix.gs.online.lib.repository.model.UavPacket
import com.galronix.gs.online.lib.repository.service.IUavPacketService
import com.lingyun.lib.component.plugin.PluginManager
import eav.java.unicom.util.protocal.VarListProtocal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

object UavRecorder {


    suspend fun recordUavPacket(controller: UavController) {
        // Each packet is saved inside emit before the next one is taken, so a slow save holds back
        // the whole flow.
        PacketFlow(controller.receiveMessages())
            .collect(PacketEmitter(controller))
    }

    class PacketFlow(private val flow: Flow<Packet>) : Flow<Packet> {
        override suspend fun collect(collector: FlowCollector<Packet>) {
            flow.collect(FilteredEmitter(collector))
        }

        class FilteredEmitter(private val downstream: FlowCollector<Packet>) : FlowCollector<Packet> {
            override suspend fun emit(value: Packet) {
                // Packets of other types are discarded silently, which is what lets PacketEmitter
                // cast to BasePacket.
                if (value is BasePacket) { // 直接在 Emitter 中完成类型检查
                    downstream.emit(value)
                }
            }
        }
    }

    class PacketEmitter(private val controller: UavController) : FlowCollector<Packet> {
        override suspend fun emit(packet: Packet) {
            Timber.i("recordUavPacket::packet=$packet")
            val elements = packet.elements()
            val builder = VarListProtocal.VarList.newBuilder()
            val list = builder.addElements(elements)

            // These serialized element bytes become the stored payload of the record.
            val data = list.build().toByteArray()
            // packedCount goes into deviceCode, and deviceId goes into typeId.
            val deviceCode = controller.packedCount
            val deviceId = controller.deviceId
            // The cast holds only because PacketFlow forwards nothing but BasePacket values.
            val messageType = (packet as BasePacket).messageType


            val uavPacket = UavPacket()
            uavPacket.messageType = messageType
            uavPacket.deviceCode = deviceCode
            uavPacket.typeId = deviceId
            uavPacket.mqtt_topic = controller.getSummary()
            uavPacket.deviceType = 1
            val info = PacketExtensionInfo()
            info.timestamp = System.currentTimeMillis()
            info.protocolVersion = controller.firmwareInfo.protocolVersion
            // When no user info is stored, the record carries user id 0.
            info.userId = UserStore.loadUserInfo()?.userId ?: 0
            // With no active mission, all four mission fields stay null.
            info.taskCode = controller.mission?.taskCode
            info.legCode = controller.mission?.legCode
            info.missionId = controller.mission?.missionId
            info.sortieCode = controller.mission?.sortieCode

            uavPacket.extensionInfo = info
            uavPacket.data = data

            // When the service lookup yields null, the packet is dropped without an error.
            getUavPacketService()?.savePacket(uavPacket)
        }


    }

    suspend fun getUavPacketService(): IUavPacketService? {
        // The plugin is looked up by the simple class name of RepositoryPlugin, and the service
        // request is awaited.
        val clsNmae = RepositoryPlugin::class.java.simpleName
        val plugin = PluginManager.getPlugin(clsNmae)
        return  plugin!!.getServiceAsync(IUavPacketService::class.java).await()
    }
}
