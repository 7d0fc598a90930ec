/*
 * Runs continuous AMap positioning and turns each successful fix into a WGS84 LocationInfo handed
 * to LocationTracker. init must run first: it stores the application context, builds the client
 * with createClientOption, attaches LocationListener and starts updates. stopLocation relies on
 * the client that init creates. For each fix, the listener records whether AMap data is available
 * at that point and tags the raw coordinates as GCJ02 if so or WGS84 if not. It then updates the
 * northeast-region flag in AppSettings and converts the point before publishing. Null or failed
 * fixes are only logged.
 */
package location.service

import android.annotation.SuppressLint
import android.content.Context
import app.common.util.SharedPrefsStore
import app.map.layers.LocationTracker
import app.map.tiles.coord.CoordType
import app.map.tiles.coord.LatLng
import app.map.tiles.coord.LocationInfo
import app.xlog.AppSettings
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import timber.log.Timber

/**
 * The lint suppression is needed because this singleton keeps a Context in a static field; init
 * stores only the application context, which lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
object LocationManager2 {
    // 声明AMapLocationClient类对象
    private var client: AMapLocationClient? = null
    private var clientOption: AMapLocationClientOption? = null
    /**
     * lateinit: reading it before init throws, which the listener uses as a check that init ran.
     */
    private lateinit var appContext: Context
    private var listener: AMapLocationListener = LocationListener

    /**
     * The option and the listener are set before startLocation, so the first fix already uses
     * them.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        client = AMapLocationClient(context.applicationContext)
        clientOption = createClientOption()
        client!!.setLocationOption(clientOption)
        client!!.setLocationListener(listener)
        client!!.startLocation()
    }

    /**
     * Singleton callback shared by the client; AMap may pass null, which is handled in the outer
     * else.
     */
    object LocationListener : AMapLocationListener {
        override fun onLocationChanged(inlocation: AMapLocation?) {
            if (inlocation != null) {
                // Only errorCode 0 is treated as a usable fix; any other code goes to the else
                // branch and nothing is published.
                if (inlocation.errorCode == 0) {
                    Timber.i(inlocation.toStr())

                    // 要求已调用 init()
                    appContext
                    // Decides the input system: where AMap data is available its coordinates are
                    // GCJ02 and get converted later, elsewhere they are taken as WGS84 unchanged.
                    // The result is also persisted under isInChina.
                    val isInChina = CoordinateConverter.isAMapDataAvailable(inlocation.getLatitude(), inlocation.getLongitude())
                    SharedPrefsStore.putBoolean("isInChina",isInChina)
                    // bufferDistance and sprayStatus keep their defaults here; only position,
                    // altitude and system come from the fix.
                    val latLng = LatLng(
                        latitude = inlocation.getLatitude(),
                        longitude = inlocation.getLongitude(),
                        altitude = inlocation.getAltitude(),
                        coordinateType = if(isInChina) CoordType.GCJ02 else CoordType.WGS84)

                    // Recomputed on every successful fix, so the flag drops back to false when
                    // neither the province nor the country matches and forceNorthEast is off.
                    with(AppSettings) {
                        // The province or the country may match.
                        this.isInNortheastRegion = regionNames.contains(inlocation.province)

                        // 如果当前国家包含在regionNames里
                        this.isInNortheastRegion = this.isInNortheastRegion || regionNames.contains(inlocation.country)
                        // When forceNorthEast is set, the value is forced to true whatever the region match
                        // gave.
                        if (forceNorthEast) {
                            this.isInNortheastRegion = true
                        }
                    }

                    // toWgs84 returns the same point for WGS84 and converts GCJ02 through
                    // CoordinateTransform. Inside run, latitude, longitude, altitude and
                    // coordinateType refer to that result, so coordType is WGS84 in both cases.
                    val info = latLng.toWgs84().run {
                        LocationInfo(
                            time = inlocation.time,
                            latitude = latitude,
                            longitude = longitude,
                            altitude = altitude,
                            speed = inlocation.speed,
                            bearing = inlocation.bearing,
                            accuracy = inlocation.accuracy,
                            locationType = inlocation.locationType,
                            locationDetail = inlocation.locationDetail,
                            address = inlocation.address,
                            country = inlocation.country,
                            province = inlocation.province,
                            city = inlocation.city,
                            district = inlocation.district,
                            street = inlocation.street,
                            streetNum = inlocation.streetNum,
                            cityCode = inlocation.cityCode,
                            adCode = inlocation.adCode,
                            poiName = inlocation.poiName,
                            aoiName = inlocation.aoiName,
                            errorCode = inlocation.errorCode,
                            errorInfo = inlocation.errorInfo,
                            gpsAccuracyStatus = inlocation.gpsAccuracyStatus,
                            coordType = coordinateType
                        )
                    }

                    // 使用统一位置更新方法
                    LocationTracker.updateLocation(info)
                } else {
                    // Failed fixes are logged with their code only.
                    Timber.e("location fail errorCode:" + inlocation.errorCode)
                }
            } else {
                Timber.e("定位失败，loc is null")
            }


        }

    }

    /**创建option对象
     */
    fun createClientOption(): AMapLocationClientOption {
        // Builds a new option object on each call. The settings below give high-accuracy mode,
        // continuous updates every 10,000 ms, a 30,000 ms request timeout, address lookup (which
        // fills the address fields of LocationInfo), no GPS preference, Wi-Fi scanning and
        // caching.
        val mOption = AMapLocationClientOption()
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        /**
         * 设置是否优先返回GPS定位结果
         */

        mOption.setGpsFirst(false)
        /**
         * 设置定位请求超时时间
         */

        mOption.setHttpTimeOut(30000)
        /**
         * 设置发送定位请求的时间间隔
         */
        mOption.setInterval(10000)

        /**
         * 设置是否需要显示地址信息
         */
        mOption.setNeedAddress(true)
        /**
         * 设置是否单次定位。
         */
        mOption.setOnceLocation(false)
        /**
         * 设置是否等待wifi刷新后的最新结果（单次定位）
         */
        mOption.setOnceLocationLatest(false)
        /**
         * 设置是否使用传感器。
         */
        mOption.setSensorEnable(false)
        /**
         * 设置是否开启Wifi检测。
         */
        mOption.setWifiScan(true)
        /**
         * 设置是否开启缓存
         */
        mOption.setLocationCacheEnable(true);
        /**
         * 设置定位请求协议，AMapLocationClientOption.AMapLocationProtocol.HTTP为http协议
         */
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        // setLocationProtocol above is a static setter, so HTTP applies to all clients, not only
        // to this option object.
        return mOption
    }

    /**
     * Requires init first: client is null until then and the !! would throw. This only stops
     * updates; the client and its listener stay set.
     */
    fun stopLocation(){
        client!!.stopLocation()
    }
}
