/*
 * Serves base-station locations from two sources. Remote calls go to a LocationService Retrofit
 * proxy built lazily from the injected Retrofit. Local persistence goes through the database's
 * baseStationPositionPacketDao. shareMyLocation converts a stored BaseStationPosition into the
 * remote BaseStationLocationInfo shape before posting it. Only the list download switches to
 * Dispatchers.IO; other calls run in the caller's context. The only shared state is the lazy proxy
 * and the database handle.
 */
package com.galronix.gs.online.sdk.dgps.api

import app.network.service.LocationService
import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.sdk.dgps.bean.BaseStationLocationInfo
import com.galronix.gs.online.sdk.dgps.bean.UserMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import retrofit2.Retrofit

class BaseStationPositionService(private val retrofit: Retrofit,val db:AppDatabase) : BaseStationPositionServiceImpl {
    /**
     * Created on the first remote call and reused by every later one; Kotlin's default lazy is
     * synchronized, so concurrent first calls still build one proxy.
     */
    private val baseStationService by lazy {
        retrofit.create(LocationService::class.java)
    }

    /**
     * Only this call is moved onto the Dispatchers.IO dispatcher; the other remote calls run on the
     * caller's context.
     */
    override suspend fun getUserLocationList(): BaseResponse<List<BaseStationLocationInfo>>
            = withContext(Dispatchers.IO) {
        baseStationService.getUserLocationList()
    }

    override suspend fun saveLocation(locationInfo: BaseStationLocationInfo): BaseResponse<String> {
        return baseStationService.saveLocation(locationInfo)

    }

    override suspend fun saveLocationByDB(baseStationPosition: BaseStationPosition) {
        // Logs only the base-station id, not the coordinates.
        Timber.i("saveLocationByDB::baseStationPosition=" + baseStationPosition.baseStationId)
        db.baseStationPositionPacketDao().insertBaseStationPosition(baseStationPosition)
    }

    override suspend fun findByUserName(userName: String): BaseResponse<String> {
        return baseStationService.findByUserName(userName)
    }

    override suspend fun selectUserOfSameService(): BaseResponse<List<UserMessage>> {
        return baseStationService.selectUserOfSameService()
    }

    override suspend fun deleteUserLocation(id: String): BaseResponse<String> {
        return baseStationService.deleteUserLocation(id)
    }

    /**
     * Copies the local row field by field into a new BaseStationLocationInfo. The row's locationId
     * becomes the remote id.
     */
    override suspend fun shareMyLocation(mobile: String, baseStationPosition: BaseStationPosition):  BaseResponse<String>{
        var baseStationLocationInfo = BaseStationLocationInfo()
        baseStationLocationInfo.id = baseStationPosition.locationId
        baseStationLocationInfo.name = baseStationPosition.name
        baseStationLocationInfo.userId = baseStationPosition.userId
        baseStationLocationInfo.altitude = baseStationPosition.altitude
        baseStationLocationInfo.altitudeStd = baseStationPosition.altitudeStd
        baseStationLocationInfo.latitude = baseStationPosition.latitude
        baseStationLocationInfo.latitudeStd = baseStationPosition.latitudeStd
        baseStationLocationInfo.longitude = baseStationPosition.longitude
        baseStationLocationInfo.longitudeStd = baseStationPosition.longitudeStd
        // Every location sent through this method carries sourceType 1.
        baseStationLocationInfo.sourceType = 1
        // The numeric baseStationId is sent as a string device code.
        baseStationLocationInfo.deviceCode = baseStationPosition.baseStationId.toString()
        baseStationLocationInfo.locationType = baseStationPosition.acquisitionType
        baseStationLocationInfo.locationTime = baseStationPosition.elapseAcquisitionTime.toLong()
        baseStationLocationInfo.createAt = baseStationPosition.createTime
        baseStationLocationInfo.updateAt = baseStationPosition.updateAt
        // Inverts the local delete flag: a deleted row is sent with state 0, a live row with state
        // 1.
        baseStationLocationInfo.state = if(baseStationPosition.isDelete)0 else 1

        return baseStationService.shareLocation(mobile,baseStationLocationInfo)
    }


    /**
     * Runs the same DAO query with the same arguments as getBaseStationPositionWithUserIdByDB, so
     * both return the same rows. No base-station id filter is applied.
     */
    override suspend fun getBaseStationPositionWithBaseStationIdByDB(userId: Long,isDelete: Boolean): List<BaseStationPosition> {
        // orEmpty turns a null DAO result into an empty list, matching the non-null return type.
        return db.baseStationPositionPacketDao().findByUserAndDeleteFlag(userId, isDelete).orEmpty()
    }

    override suspend fun getBaseStationPositionWithUserIdByDB(userId: Long,isDelete: Boolean): List<BaseStationPosition> {
        return db.baseStationPositionPacketDao().findByUserAndDeleteFlag(userId,isDelete).orEmpty()
    }

    /**
     * The row for this userId and locationId, or null when there is none.
     */
    override suspend fun getLocationWithLocationIdByDB(userId: Long,locationId:  Long): BaseStationPosition? {
        // Returns null when the DAO finds no row for this user and location pair.
        return db.baseStationPositionPacketDao().findByUserAndLocation(userId,locationId)
    }

    override suspend fun updateLocationByDB(baseStationPosition: BaseStationPosition) {
        db.baseStationPositionPacketDao().updateBaseStationPosition(baseStationPosition)
    }

    override suspend fun deleteLocationByDB(baseStationPosition: BaseStationPosition) {
        db.baseStationPositionPacketDao().deleteBaseStationPosition(baseStationPosition)
    }

}
