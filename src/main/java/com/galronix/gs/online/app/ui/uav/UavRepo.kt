/*
 * Routes UAV pairing, unpairing and pair listing to the remote UavService, or to the local
 * IPairService when OfflineManager.isOfflineMode is set. Both services are resolved lazily from
 * their plugins and awaited inside each suspend call. Online calls send the tracked ground
 * position as a coordinate string. Offline, pairOffline stores a PairRecord for the current user,
 * and getPairsOffline reads those records back as UavInfo objects.
 */
package com.galronix.gs.online.app.ui.uav

import app.offline.OfflineManager
import g.m.c.a.d.d.user.UserStore
import app.repository.Repository
import uav.control.UavController
import app.uav.mission.UavService
import app.map.layers.LocationTracker
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LatLng
import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.PairRecord
import com.galronix.gs.online.lib.repository.service.IPairService
import com.galronix.gs.online.lib.uav.api.UavPlugin
import com.galronix.gs.online.lib.uav.service.bean.PairUavInfo
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import com.lingyun.lib.component.plugin.PluginManager

class UavRepo : Repository() {

    /**
     * Resolved on first use, and later calls reuse that result; the !! makes the first access
     * throw if the plugin is not registered.
     */
    private val uavService by lazy {
        PluginManager.getPlugin(UavPlugin::class.java.simpleName)!!.getServiceAsync(UavService::class.java)
    }

    private val pairService by lazy {
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(IPairService::class.java)
    }

    suspend fun pairUav(typeId: Int, deviceCode: Int, password: Int = 0, mac: String = ""): BaseResponse<PairUavInfo> {
        // Falls back to "0.0,0.0" when no location is known yet
        val locationStr = LocationTracker.location?.let {
            LatLng(
                it.latitude,
                it.longitude,
                it.altitude,
                it.coordType
            ).toCoordString()
        } ?: "0.0,0.0"
        // Unless the caller supplies them, password is sent as 0 and mac as an empty string.
        return uavService.await().pair(typeId, deviceCode, locationStr, CoordType.WGS84.name, password, mac)
    }

    suspend fun disPair(uav: UavController): BaseResponse<Any> {
        // In offline mode the uav argument is not used: every pair for the stored user (or user id
        // 0) is removed, and the method returns a 200 response with an empty message and a Unit
        // body.
        return if (OfflineManager.isOfflineMode) {
            val userId = UserStore.loadUserInfo()?.userId ?: 0
            disPairOffline(userId)
            return BaseResponse(200, "", Unit)
        } else {
            uavService.await().disPair(uav)
        }
    }

    suspend fun disPairOffline(userId: Int) {
        pairService.await().disPair(userId)
    }

    suspend fun getPairs(): BaseResponse<List<UavInfo>> {
        // In offline mode the pairs come from the local pair records
        if (OfflineManager.isOfflineMode) {
            return BaseResponse(200, "", getPairsOffline())
        }
        return uavService.await().getPairs()
    }

    suspend fun getPairsOffline(): List<UavInfo> {
        // Like the other offline paths, this falls back to user id 0 when no user info is stored.
        val userId = UserStore.loadUserInfo()?.userId ?: 0
        val pairs = pairService.await().getPairs(userId)
        // The field mapping mirrors pairOffline: alias fills both topicDeviceCode and alias, and
        // deviceCode gets the stored uavCode, which is the value UavController.pack produced
        // rather than the raw device code.
        return pairs.map {
            UavInfo().apply {
                uuid = it.pairUUID
                topicDeviceCode = it.alias
                alias = it.alias
                deviceCode = it.uavCode
                // Offline pairs are always reported as online.
                online = 1
                typeId = it.uavTypeId.toInt()
                uavTypeId = it.uavTypeId.toInt()
            }
        }
    }

    suspend fun listUav(): BaseResponse<List<UavInfo>> {
        val locationStr = LocationTracker.location?.let {
            LatLng(
                it.latitude,
                it.longitude,
                it.altitude,
                it.coordType
            ).toCoordString()
        } ?: "0.0,0.0"
        return uavService.await().listUav(locationStr, CoordType.WGS84.name)
    }

    suspend fun pairOffline(uavInfo: UavInfo) {
        // The tracked ground position is stored as both uavLocation and gsLocation.
        val locationStr = LocationTracker.location?.let {
            LatLng(
                it.latitude,
                it.longitude,
                it.altitude,
                it.coordType
            ).toCoordString()
        } ?: "0.0,0.0"
        val record = PairRecord().apply {
            uavId = uavInfo.deviceCode.toLong()
            uavLocation = locationStr
            gsLocation = locationStr
            uavTypeId = uavInfo.typeId.toLong()
            // Start and end time are both the moment of pairing, read by two separate clock calls.
            pairStartTime = System.currentTimeMillis()
            pairEndTime = System.currentTimeMillis()
            // pack reads uavInfo.uavTypeId, while the record's uavTypeId field above comes from
            // uavInfo.typeId.
            uavCode = UavController.pack(uavInfo.uavTypeId, uavInfo.deviceCode)
            alias = uavInfo.topicDeviceCode
            pairUUID = uavInfo.uuid
            userId = UserStore.loadUserInfo()?.userId ?: 0
        }
        pairService.await().pair(record)
    }
}
