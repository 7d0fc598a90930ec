/*
 * Forwards base-station position, account-status and station-scan requests to services supplied by
 * two plugins that are looked up by name. Each suspend method gets the service it needs with
 * getServiceAsync, waits for it with await, casts it to the expected interface, and makes a single
 * call whose result it returns unchanged. The two plugin references are the only state the class
 * keeps, and each is resolved the first time it is read. Every method must be called from a
 * coroutine.
 */
package com.galronix.gs.online.app.ui.bs

import app.repository.Repository
import app.repository.api.QxApi
import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.lib.repository.model.QXAccountStatus
import com.galronix.gs.online.sdk.dgps.api.BaseStationPlugin
import com.galronix.gs.online.sdk.dgps.api.BaseStationPositionService
import com.galronix.gs.online.sdk.dgps.api.BaseStationService
import com.galronix.gs.online.sdk.dgps.bean.BaseStation
import com.galronix.gs.online.sdk.dgps.bean.BaseStationLocationInfo
import com.galronix.gs.online.sdk.dgps.bean.UserMessage
import com.lingyun.lib.component.plugin.IPlugin
import com.lingyun.lib.component.plugin.PluginManager

class BaseStationRepo : Repository() {

    /**
     * Looked up by the simple class name of BaseStationPlugin the first time it is read; the !!
     * throws NullPointerException if PluginManager has nothing registered under that name, and
     * every method except getAccountStatus reads this property.
     */
    private val baseStationPlugin: IPlugin by lazy {
        PluginManager.getPlugin(
            BaseStationPlugin::class.java.simpleName
        )!!
    }

    /**
     * Resolved the same way, but only getAccountStatus reads it, so a missing RepositoryPlugin
     * fails only that call.
     */
    private val repositoryPlugin: IPlugin by lazy {
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
    }

    suspend fun findByUserName(userName: String): BaseResponse<String> {
        // The service is fetched again on every call instead of being stored in a field; the as
        // cast throws ClassCastException if the awaited object does not implement
        // BaseStationPositionService.
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        return baseStationLocationService.findByUserName(userName)
    }

    suspend fun getLocationFromServer(): BaseResponse<List<BaseStationLocationInfo>> {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        return baseStationLocationService.getUserLocationList()
    }

    suspend fun getLocationWithBaseStationIdFromDB(
        userId: Long,
        isDelete: Boolean
    ): List<BaseStationPosition> {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        // Both arguments are passed to the service unchanged, in the same order they were
        // received.
        return baseStationLocationService.getBaseStationPositionWithBaseStationIdByDB(
            userId,
            isDelete
        )
    }

    suspend fun getLocationWithUserIdFromDB(
        userId: Long,
        isDelete: Boolean
    ): List<BaseStationPosition> {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        return baseStationLocationService.getBaseStationPositionWithUserIdByDB(userId, isDelete)
    }

    suspend fun getLocationByLocationId(userId: Long, locationId: Long): BaseStationPosition? {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        // A null from the service reaches the caller unchanged, so callers must handle a location
        // that is not found.
        return baseStationLocationService.getLocationWithLocationIdByDB(userId, locationId)
    }


    suspend fun saveLocation(baseStationPosition: BaseStationPosition) {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        // Returns nothing; any exception thrown by the service goes straight to the caller.
        baseStationLocationService.saveLocationByDB(baseStationPosition)
    }

    /**
     * 更新位置信息
     */
    suspend fun updateLocation(baseStationPosition: BaseStationPosition) {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        baseStationLocationService.updateLocationByDB(baseStationPosition)
    }

    suspend fun deleteUserLocation(locationId: Long): BaseResponse<String> {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        // The service takes the id as a String, so it is converted to decimal text here, for
        // example 42L becomes "42".
        return baseStationLocationService.deleteUserLocation(locationId.toString())
    }

    suspend fun shareLocation(
        mobile: String,
        baseStationPosition: BaseStationPosition
    ): BaseResponse<String> {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        return baseStationLocationService.shareMyLocation(mobile, baseStationPosition)
    }

    suspend fun getAccountStatus(): BaseResponse<QXAccountStatus> {
        // The only call that goes through repositoryPlugin and QxApi; it follows the same
        // await-then-cast pattern and throws ClassCastException if the types do not match.
        val qxApi = repositoryPlugin.getServiceAsync(QxApi::class.java).await() as QxApi
        return qxApi.fetchAccountStatus()
    }

    suspend fun selectUserOfSameService(): BaseResponse<List<UserMessage>> {
        val baseStationLocationService = baseStationPlugin
            .getServiceAsync(BaseStationPositionService::class.java)
            .await() as BaseStationPositionService
        return baseStationLocationService.selectUserOfSameService()
    }

    suspend fun scanBaseStation(
        lat: String,
        lng: String,
        mac: String,
        type: String
    ): BaseResponse<List<BaseStation>> {
        // Uses BaseStationService, not the position service used everywhere else; the scan is
        // carried out by registerNC, which receives all four strings in the order they were given.
        val baseStationService = baseStationPlugin
            .getServiceAsync(BaseStationService::class.java)
            .await() as BaseStationService
        return baseStationService.registerNC(lat, lng, mac, type)
    }
}
