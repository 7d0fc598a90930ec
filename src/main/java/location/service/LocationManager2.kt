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
import com.amap.api.location.AMapLocationClientOption
import g.a.a.a.a
import g.a.a.a.b
import com.amap.api.location.CoordinateConverter
import timber.log.Timber

/**
 * The listener and client live in a singleton, so only the application context is kept, never the
 * caller's context.
 */
@SuppressLint("StaticFieldLeak")
object LocationManager2 {
    // 声明AMapLocationClient类对象
    private var client: a? = null
    private var clientOption: AMapLocationClientOption? = null
    private lateinit var appContext: Context
    private var listener: b = LocationListener

    /**
     * Must run before any location callback or stopLocation; a second call replaces the client
     * without stopping the old one.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        client = a(context.applicationContext)
        clientOption = createClientOption()
        // The options are applied before the listener is registered, so the first callback already
        // follows these settings.
        client!!.c(clientOption)
        client!!.b(listener)
    }

    object LocationListener : b {
        override fun a(inlocation: AMapLocation?) {
            if (inlocation != null) {
                // Only a zero value counts as success; any other value is logged below and no
                // update reaches LocationTracker.
                if (inlocation.S() == 0) {
                    Timber.i(inlocation.S0())

                    // 要求已调用 init()
                    appContext
                    val isInChina = CoordinateConverter.isAMapDataAvailable(inlocation.getLatitude(), inlocation.getLongitude())
                    SharedPrefsStore.instance.putBoolean("isInChina",isInChina)
                    // The coordinate type is set from the region check. Inside China the raw
                    // values are treated as GCJ02; elsewhere they are treated as WGS84.
                    val latLng = LatLng(
                        latitude = inlocation.getLatitude(),
                        longitude = inlocation.getLongitude(),
                        altitude = inlocation.getAltitude(),
                        coordinateType = if(isInChina) CoordType.GCJ02 else CoordType.WGS84)

                    with(AppSettings) {
                        // The result of this line is overwritten on the next line, so only the P()
                        // check and forceNorthEast decide the final value.
                        this.isInNortheastRegion = regionNames.contains(inlocation.Z())

                        // 如果当前国家包含在regionNames里
                        this.isInNortheastRegion = regionNames.contains(inlocation.P())
                        // When forceNorthEast is set, the value is forced to true whatever the region match
                        // gave.
                        if (forceNorthEast) {
                            this.isInNortheastRegion = true
                        }
                    }

                    // Only latitude and longitude are converted; the other fields are copied from
                    // the raw fix unchanged.
                    val info = latLng.toWgs84().run {
                        LocationInfo(
                            time = inlocation.time,
                            latitude = latitude,
                            longitude = longitude,
                            altitude = altitude,
                            speed = inlocation.speed,
                            bearing = inlocation.bearing,
                            accuracy = inlocation.accuracy,
                            locationType = inlocation.X(),
                            locationDetail = inlocation.W(),
                            address = inlocation.J(),
                            country = inlocation.P(),
                            province = inlocation.Z(),
                            city = inlocation.M(),
                            district = inlocation.R(),
                            street = inlocation.b0(),
                            streetNum = inlocation.c0(),
                            cityCode = inlocation.N(),
                            adCode = inlocation.H(),
                            poiName = inlocation.Y(),
                            aoiName = inlocation.K(),
                            errorCode = inlocation.S(),
                            errorInfo = inlocation.T(),
                            gpsAccuracyStatus = inlocation.V(),
                            coordType = coordinateType
                        )
                    }

                    // 使用统一位置更新方法
                    LocationTracker.instance.updateLocation(info)
                } else {
                    // This value is the one stored as errorCode on a successful fix.
                    Timber.e("location fail errorCode:" + inlocation.S())
                }
            } else {
                Timber.e("定位失败，loc is null")
            }


        }

    }

    /**创建option对象
     */
    fun createClientOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        mOption.V(AMapLocationClientOption.b.Hight_Accuracy)
        /**
         * 设置是否单次定位。
         */

        mOption.R(false)
        /**
         * 设置发送定位请求的时间间隔
         */

        mOption.S(30000)
        /**
         * 设置定位请求超时时间
         */
        mOption.T(10000)

        /**
         * 设置是否需要显示地址信息
         */
        mOption.X(true)
        /**
         * 设置是否优先返回GPS定位结果
         */
        mOption.Y(false)
        /**
         * 设置是否开启缓存
         */
        mOption.Z(false)
        /**
         * 设置是否使用传感器。
         */
        mOption.c0(false)
        /**
         * 设置是否开启Wifi检测。
         */
        mOption.d0(true)
        mOption.U(true);
        /**
         * 设置定位请求协议，AMapLocationClientOption.c.HTTP为http协议
         */
        AMapLocationClientOption.W(AMapLocationClientOption.c.HTTP)
        // The HTTP protocol is set through a static call, so it applies to the whole class and is
        // not part of this option object.
        return mOption
    }

    fun stopLocation(){
        // This throws if init() has not been called.
        client!!.d()
    }
}
