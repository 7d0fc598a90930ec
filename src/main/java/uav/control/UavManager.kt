/*
 * A process-wide registry of UavControllers keyed by id, which also tracks the current UAV.
 * Protocol tables are initialized when the object is first used. addUav registers a new controller
 * and publishes it as the current one through uavChannel. Because uavChannel replays one value,
 * late collectors still receive the latest UAV. releaseUav clears that replay and the current UAV,
 * then removes and disconnects the given controller.
 */
package uav.control

import com.galronix.gs.online.lib.protocol.PacketProtocols
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

object UavManager {

    init {
        PacketProtocols.initProtocols()
    }

    @Volatile
    var currentUav: UavController? = null
    val uavChannel = MutableSharedFlow<UavController>(replay = 1, extraBufferCapacity = 100)

    val uavMap: ConcurrentHashMap<Int, UavController> =
        ConcurrentHashMap()

    fun getUav(id: Int): UavController? {
        return uavMap[id]
    }

    fun addUav(id: Int, uavInfo: UavInfo?): UavController {
        val uav = UavController(UavMQTTClient(id, uavInfo))
        // putIfAbsent keeps the first controller registered for an id. A repeat call only updates
        // that controller's online flag and does not republish it, and the newly built controller
        // is dropped.
        val uavOld = uavMap.putIfAbsent(uav.getUavId(), uav)
        if (uavOld != null) {
            uavOld.setOnline(uavInfo?.isOnline() == true)
            return uavOld
        } else {
            publishUav(uav)
        }
        return uav
    }

    fun isIdle(): Boolean {
        // Also counts as idle when the current UAV exists but reports that it is offline.
        return currentUav == null || currentUav?.isOnline() == false
    }

    fun getUavList(): List<UavController> {
        return uavMap.values.toList()
    }

    suspend fun releaseUav(uav: UavController? = null) {
        // Clearing the replay first stops new collectors from receiving a UAV that is being
        // released.
        uavChannel.resetReplayCache()
        currentUav = null
        uav?.let {
            uavMap.remove(it.getUavId())
            it.disconnect()
        }
    }

    fun publishUav(uav: UavController) {
        currentUav = uav
        // tryEmit does not suspend, which lets non-suspending code such as addUav call this.
        uavChannel.tryEmit(uav)
    }
}
