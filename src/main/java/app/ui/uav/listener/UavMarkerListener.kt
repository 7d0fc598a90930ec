/*
 * Pushes UAV flight-info updates into the main screen: the map marker, the GPS, cellular,
 * base-station and battery indicators, and then the warning bar. Updates are throttled to one per
 * 200 ms, and any update whose timestamp is below the last applied one is dropped. Both checks
 * depend on the two mutable fields, which every call to this instance shares.
 */
package app.ui.uav.listener

import android.widget.ImageView
import android.widget.TextView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity
import uav.control.UavController
import app.uav.operation.UavFlightInfo
import app.uav.operation.UavFlightInfoListener
import app.map.layers.GraphicCache
import java.util.Date
import timber.log.Timber

class UavMarkerListener(mapActivity: MainActivity) : UavFlightInfoListener {

    private val activity: MainActivity = mapActivity

    /**
     * Holds the timestamp of the last applied update; newer updates are compared with it to drop
     * stale data.
     */
    private var lastSequence = 0
    /**
     * Set only when an update is accepted, so rejected updates do not extend the throttle window.
     */
    private var lastUpdateTime = Date()

    override fun onUpdate(uav: UavController, flightInfo: UavFlightInfo) {
        val interval = Date().time - lastUpdateTime.time
        val updateInterval: Long = 200
        // An update arriving 150 ms after the last accepted one is skipped, and one arriving at
        // 200 ms passes.
        if (interval < updateInterval) {
            Timber.i("skip UpdateUAVMarker")
            return
        }
        // Skip old data
        if (flightInfo.timestamp < lastSequence) return
        // Reset the update time
        lastUpdateTime = Date()
        // print uavMap
        val sb = StringBuilder()
        for ((key, value) in GraphicCache.areaGraphics) {
            sb.append("${key.toInt()}|")
        }
        Timber.i("UpdateUAVMarker: uavId=" + flightInfo.uavId + " deviceCode=" + uav.packedCount + " missionId=" + uav.flightInfoHandler.missionId + " uavMap=" + sb + " heading:" + flightInfo.heading)
        activity.graphic.routeMarkers.setUavPoint(
            flightInfo.uavId,
            flightInfo.latitude,
            flightInfo.longitude,
            flightInfo.heading.toFloat()
        )

        activity.findViewById<ImageView>(R.id.ivGPSSignal)
            .setImageLevel(flightInfo.gpsPosType)

        // Type 1 is shown as 4G, with its strength taken as dBm and mapped through rssiToLevel.
        if (flightInfo.cellularNetworkType == 1) {
            activity.findViewById<TextView>(R.id.tvNetwork).text = "4G"
            activity.findViewById<ImageView>(R.id.ivNetSignal).setImageResource(R.drawable.iv_net_signal_level_4g)
            activity.findViewById<ImageView>(R.id.ivNetSignal)
                .setImageLevel(rssiToLevel(flightInfo.cellularNetworkStrength))
        } else if (flightInfo.cellularNetworkType != 0 && (flightInfo.cellularNetworkStrength < 0 || 31 < flightInfo.cellularNetworkStrength)) {
            if (100 > flightInfo.cellularNetworkStrength || 191 < flightInfo.cellularNetworkStrength) {
                activity.findViewById<TextView>(R.id.tvNetwork).text = "4G"
                activity.findViewById<ImageView>(R.id.ivNetSignal).setImageResource(R.drawable.iv_net_signal_level_4g)
                activity.findViewById<ImageView>(R.id.ivNetSignal)
                    .setImageLevel(rssiToLevel(flightInfo.cellularNetworkStrength))
            } else {
                // 100-191
                activity.findViewById<TextView>(R.id.tvNetwork).text = "3G"
                activity.findViewById<ImageView>(R.id.ivNetSignal).setImageResource(R.drawable.iv_net_signal_level_3g)
                activity.findViewById<ImageView>(R.id.ivNetSignal)
                    .setImageLevel(flightInfo.cellularNetworkStrength)
            }
        } else {
            activity.findViewById<TextView>(R.id.tvNetwork).text = "2/3G"
            activity.findViewById<ImageView>(R.id.ivNetSignal).setImageResource(R.drawable.iv_net_signal_level_2g)
            activity.findViewById<ImageView>(R.id.ivNetSignal)
                .setImageLevel(flightInfo.cellularNetworkStrength)
        }
        // A differential age above 3 shows level 0; an age of 2 shows level 2.
        activity.findViewById<ImageView>(R.id.ivBSSignal)
            .setImageLevel(if (flightInfo.diffAge <= 3) flightInfo.diffAge else 0)
        // 设置电池状态
        activity.findViewById<ImageView>(R.id.ivBattery)
            .setImageLevel(flightInfo.stateOfCharge)

        activity.updateWarningBarStatus()
        // Recorded last, so only a fully applied update moves the stale-data threshold.
        lastSequence = flightInfo.timestamp
    }

    /**
     * Maps dBm to an image level from 0 to 5: -100 gives 2, -70 gives 4 and -60 gives 5. Level 1
     * is never returned.
     */
    fun rssiToLevel(rssi: Int): Int {
        if (rssi <= -105) return 0
        if (rssi > -105 && rssi <= -95) return 2
        if (rssi > -95 && rssi <= -85) return 3
        if (rssi > -85 && rssi <= -65) return 4
        return if (rssi > -65) 5 else 0
    }
}
