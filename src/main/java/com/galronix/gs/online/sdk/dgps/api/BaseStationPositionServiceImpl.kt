/*
 * Declares the position operations in two groups. The remote calls return BaseResponse wrappers
 * from the server. The ByDB methods read or change local BaseStationPosition rows and return plain
 * values or nothing. BaseStationPositionService implements them all.
 */
package com.galronix.gs.online.sdk.dgps.api

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.sdk.dgps.bean.BaseStationLocationInfo
import com.galronix.gs.online.sdk.dgps.bean.UserMessage

interface BaseStationPositionServiceImpl {
    suspend fun getUserLocationList(): BaseResponse<List<BaseStationLocationInfo>>
    suspend fun saveLocation(locationInfo: BaseStationLocationInfo): BaseResponse<String>
    suspend fun saveLocationByDB(baseStationPosition: BaseStationPosition)
    suspend fun findByUserName(userName: String): BaseResponse<String>
    suspend fun selectUserOfSameService(): BaseResponse<List<UserMessage>>
    suspend fun deleteUserLocation(id: String): BaseResponse<String>
    suspend fun shareMyLocation(mobile: String, baseStationPosition: BaseStationPosition): BaseResponse<String>

    /**
     * The parameter is named idDelete here but isDelete in the implementation. Named arguments
     * through this interface type must therefore use idDelete.
     */
    suspend fun getBaseStationPositionWithBaseStationIdByDB(userId: Long,idDelete: Boolean): List<BaseStationPosition>

    suspend fun getBaseStationPositionWithUserIdByDB(userId: Long,isDelete: Boolean): List<BaseStationPosition>

    /**
     * Null when no row has this locationId (the callers insert then).
     */
    suspend fun getLocationWithLocationIdByDB(userId: Long,locationId: Long): BaseStationPosition?

    suspend fun updateLocationByDB(baseStationPosition: BaseStationPosition)

    /**
     * Removes the given row from local storage only; no remote delete is issued.
     */
    suspend fun deleteLocationByDB(baseStationPosition: BaseStationPosition)

}
