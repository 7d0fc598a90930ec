package app.uav.mission

import com.galronix.gs.online.lib.network.BaseResponse
import com.galronix.gs.online.lib.uav.basestation.FirmwareInfo
import com.galronix.gs.online.lib.uav.service.bean.PairUavInfo
import com.galronix.gs.online.lib.uav.service.bean.UavFirmware
import com.galronix.gs.online.lib.uav.service.bean.UavInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import g.m.c.a.c.d.http.UavWebApi
import g.m.c.a.d.d.user.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import uav.control.UavController

class UavService(val retrofit: Retrofit){


    private val uavApi by lazy { retrofit.create(UavWebApi::class.java) }



    suspend fun checkUavFirmwareVersion(
        deviceId: Int,
        productType: Int,
        versionType: String,
        gsVersionCode: Int,
        versionStr: String
    ): BaseResponse<UavFirmware>  = withContext(Dispatchers.IO) {
        // The API takes its arguments in a different order than this method's parameters.
        uavApi.checkUavFirmwareVersion(
            type = versionType,
            deviceCode = productType,
            gsVersion = gsVersionCode,
            typeId = deviceId,
            firmwareVersion = versionStr
        )
    }

    /**
     * Un-pairs the drone (gs/dispair); UavRepo.disPair calls it online. Has no withContext, so it
     * runs on the caller's dispatcher.
     */
    suspend fun disPair(controller: UavController): BaseResponse<Any> {
        return uavApi.disPair(uavCode = controller.packedCount, typeId = controller.deviceId)
    }

    suspend fun getLatestFirmware(deviceType: Int, currentVersion:String, hardwareVersion: String): BaseResponse<FirmwareInfo> = withContext(Dispatchers.IO) {
        // Throws if no user info is stored; the user id is sent as userId.
        val userInfo:UserInfo = UserStore.loadUserInfo()!!
        // Callers pass the device sn as currentVersion and the firmware version as hardwareVersion.
        uavApi.getLatestFirmware(
            productType = deviceType,
            deviceSn = currentVersion,
            firmwareVersion = hardwareVersion,
            userId = userInfo.userId
        )
    }

    /**
     * 获取当前已配对的无人机
     */
    suspend fun getPairs(): BaseResponse<List<UavInfo>> = withContext(Dispatchers.IO) { uavApi.getPairs() }


    /**
     * Both filters are passed unchanged to the server list query.
     */
    suspend fun listUav(uavTypeName:String, name: String): BaseResponse<List<UavInfo>> = withContext(Dispatchers.IO) {
        uavApi.getUavList(uavTypeName, name)
    }


    /**
     * 配对无人机
     * @param uavTypeName Int
     * @param uavId Int
     * @param uavPairVerification String
     * @param uavPrefix String
     * @param uavSuffix String
     */
    suspend fun pair(
        uavTypeName: Int,
        uavTypeId:Int,
        uavPrefix: String,
        uavSuffix: String,
        uavId: Int,
        uavPairVerification: String
    ):BaseResponse<PairUavInfo> = withContext(Dispatchers.IO) {
        // Callers pass type id, device code, position, gps type, password and mac in this order.
        uavApi.pair(
            uavType = uavTypeName,
            uavCode = uavTypeId,
            position = uavPrefix,
            gpsType = uavSuffix,
            password = uavId,
            mac = uavPairVerification
        )
    }
}
