/*
 * Turns each received packet into the controller's online flag, then notifies the listener and the
 * flow.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import app.struct.packet.Packet
import com.galronix.gs.online.lib.protocol.packet.pair.UavOnlinePacket
import kotlinx.coroutines.flow.MutableSharedFlow
import uav.control.UavController

//当前设备在线状态
class OfflineState(val uav: UavController) {
    var listener: UavSuspendListener? = null
    /**
     * With no replay, a LiveData that subscribes later sees nothing until the next packet arrives.
     */
    val flow = MutableSharedFlow<OfflineState>(0, 10)

    //处理收到的数据包, 更新飞机的在线状态
    suspend fun acceptPacket(packet: Packet?) {
        // Any packet other than UavOnlinePacket, null included, marks the aircraft offline.
        uav.setOnline(packet is UavOnlinePacket)
        listener?.onSuspendUpdate(uav)
        flow.tryEmit(this)
    }

    fun subscribeOffline(): LiveData<OfflineState> {
        return liveData { emitSource(flow.asLiveData()) }
    }
}
