/*
 * Chooses which map source to use and guesses whether the device is in China. getMapSourceType
 * reads a stored choice and asks isInChina when none of 1, 2 or 3 is stored. That check tries, in
 * turn, a stored flag, the last tracked location, the SIM operator and the SIM country, stopping
 * at the first definite answer.
 */
package app.map.coord

import android.content.Context
import android.telephony.TelephonyManager
import app.common.util.SharedPrefsStore
import app.map.layers.LocationTracker
import com.amap.api.location.CoordinateConverter
import com.blankj.utilcode.util.SPUtils
import timber.log.Timber
import java.util.Locale

fun getMapSourceType(context: Context): Int {
    var type = SPUtils.getInstance().getInt("MAP_SELECTION")
    when (type) {
        1 -> type = 1
        2 -> type = 2
        3 -> type = 3
        else -> {
            // 未选择地图时按所在地区决定
            val isChina = isInChina(context)
            // Only a definite false picks 3. A null, meaning no source could decide, falls to 1
            // just as true does.
            type = if (isChina == false) {
                3
            } else {
                1
            }
        }
    }
    return type
}

fun isSimCountryChina(context: Context): Boolean? {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return null
    val countryIso: String = tm.simCountryIso ?: return null
    if (countryIso.isEmpty()) {
        return null
    }
    // The literal text "null" is treated like an empty value, so isInChina moves on to its next
    // check.
    if (countryIso == "null") {
        return null
    }
    return countryIso.uppercase(Locale.US).contains("CN")
}

fun isSimOperatorChina(context: Context): Boolean? {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val simOperator = tm?.simOperator ?: return null
    if (simOperator.isEmpty()) {
        return null
    }
    if (simOperator == "null") {
        return null
    }
    return simOperator.startsWith("460")
}

fun isInChina(context: Context): Boolean? {
    // A stored false does not return early; only true short-circuits the remaining checks.
    if (SharedPrefsStore.getBoolean("isInChina")) {
        Timber.e("it is in China")
        return true
    }

    val info = LocationTracker.location
    info?.let {
        return CoordinateConverter.isAMapDataAvailable(info.latitude, info.longitude)
    }
    var isChina = isSimOperatorChina(context)
    if (isChina != null) {
        return isChina
    }
    isChina = isSimCountryChina(context)
    if (isChina != null) {
        return isChina
    }
    return null
}
