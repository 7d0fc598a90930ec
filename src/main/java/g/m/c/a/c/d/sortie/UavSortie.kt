package g.m.c.a.c.d.sortie

import com.galronix.gs.online.lib.protocol.packet.BasePacket
import com.galronix.gs.online.lib.protocol.packet.FlightInfoPacket
import com.galronix.gs.online.lib.protocol.packet.OperationStatusPacket
import uav.control.UavController
import com.galronix.gs.online.lib.uav.api.UavPlugin
import app.uav.mission.UavDataSource
import com.lingyun.lib.component.plugin.PluginManager

import kotlinx.coroutines.CompletableDeferred
import okhttp3.internal.toHexString

import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class UavSortie : SortiePacketHandler {

    /**
     * 当前架次
     */
    var currentSortie: SortieInfo? = null

    /**
     * 恢复架次信息成功后，以当前架次完成
     */
    val sortieDeferred: CompletableDeferred<SortieInfo?> = CompletableDeferred()

    /**
     * 通过飞行任务识别架次信息，不处理降落数据。
     */
    suspend fun checkAndResetSortieInfo(controller: UavController, missionId: Long) {
        // 当前架次为空，或不属于同一个 [missionId] 时，重新获取架次信息
        val uavApi = getUavApi()
        currentSortie?.let {
            // A mission id that differs from the current sortie means a new sortie, so the sortie
            // info is fetched again.
            if (missionId != it.missionId) currentSortie = uavApi.getSortieInfoAsync(controller, missionId).await()
        } ?: let {
            // With no current sortie, it is fetched for this mission; landing data is not touched
            // here.
            currentSortie = uavApi.getSortieInfoAsync(controller, missionId).await()
        }
    }

    /**
     * 恢复当前飞行架次
     */
    suspend fun recoverySortie(controller: UavController): SortieInfo? {
        try {
            // If the fetch throws, currentSortie keeps its old value and sortieDeferred stays
            // incomplete until a later packet tries the recovery again.
            currentSortie = getUavApi().recoverySortieAsync(controller).await()
        } catch (e: Exception) {
            Timber.e(e, "uav:${controller.packedCount.toHexString()} recoverySortie failed")
            packetInProgress.set(false)
            return null
        }
        // complete only takes effect the first time, so a later recovery does not change what
        // waiters already received.
        sortieDeferred.complete(currentSortie)
        return currentSortie
    }

    suspend fun getUavApi(): UavDataSource {
        // This throws a NullPointerException if the UavPlugin is not registered with
        // PluginManager.
        val uavApi = PluginManager.getPlugin(UavPlugin::class.java.simpleName)!!.getServiceAsync(UavDataSource::class.java).await()
        return uavApi
    }

    /**
     * 标记是否已恢复过架次信息，收到第一个数据包时恢复，失败时在下一个数据包重试
     */
    val packetInProgress = AtomicBoolean(false)

    override suspend fun acceptPacket(controller: UavController, packet: BasePacket) {
        // 收到第一个数据包时恢复架次信息，失败时在下一个数据包重试
        if (packetInProgress.compareAndSet(false, true)) {
            // The time is measured so the log can report how long recovery took.
            val start = System.currentTimeMillis()
            recoverySortie(controller)
            Timber.e("uav:${controller.packedCount.toHexString()} recoverySortieDelay:${System.currentTimeMillis() - start}")
        }

        // 处理无人机状态
        if (packet is OperationStatusPacket) {
            // Only a packet that changed the state counts; takeoff into cruise registers the
            // controller, a landing marks the sortie landed. The change lasts until the next
            // packet shifts the state, so nothing is left to clear.
            if (controller.operationStatusHandler.state.isStateChanged()) {
                getUavApi().run {
                    if (controller.operationStatusHandler.state.isResumeFlight()) {
                        register(controller)
                    } else if (controller.operationStatusHandler.state.isLandSucceeded) {
                        onLandSuccess(controller)
                    }
                }
            }
        }

        // 处理无人机飞行数据, 检测当时的飞行架次
        if (packet is FlightInfoPacket) {
            // Every flight info packet checks its mission id, so a change of mission switches to a
            // new sortie.
            checkAndResetSortieInfo(controller, packet.missionId)
        }
    }
}
