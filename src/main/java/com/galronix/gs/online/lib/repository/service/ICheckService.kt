/*
 * Declares check operations as plain signatures with no Retrofit annotations. They mirror
 * IRemoteCheckService, including the listNoFlyZone size default of 100. Only
 * checkUavFirmwareVersion suspends; getField, listNoFlyZone and addOrModifyTask hand back
 * Deferred, which callers must await.
 */
package com.galronix.gs.online.lib.repository.service

import app.map.tiles.coord.AddressInfo
import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.FirmwareInfo
import com.galronix.gs.online.lib.repository.model.Field
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import java.util.ArrayList

interface ICheckService {
    fun getField(fieldId: Int): Deferred<BaseResponse<Field>>

    fun listNoFlyZone(lat: Double, lng: Double, distance: Double, size: Int = 100): Deferred<BaseResponse<ArrayList<AddressInfo>>>

    fun addOrModifyTask(body: RequestBody): Deferred<BaseResponse<Any>>

    suspend fun checkUavFirmwareVersion(deviceCode: Int, gsVersion: String, firmwareVersion: String, typeId: Int, type: String): BaseResponse<FirmwareInfo>
}
