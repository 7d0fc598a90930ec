/*
 * Gives distance and scale limits for a UAV type, a terrain type and the wide-area flag. The
 * maximum distance depends on all three. On terrain 3 it is further capped by a radius worked out
 * from the mist size. For example, type 6 on terrain 3 takes entry 3 of getMistSizes, which is 40,
 * maps it through toAltitudeRadius to 4000, and then takes min(2250 or 3500, 4000). Type 7 on
 * terrain 3 maps the same 40 through toMistRadius to 10000 instead.
 */
package spray.params.range

import android.util.Range

class UavRangeTable(@JvmField val uavType: Int, @JvmField val terrainType: Int, @JvmField val wideArea: Boolean) {

    fun getMinDistance(): Int {
        return when(uavType) {
            3, 5, 6 -> 350
            7 -> 500
            else -> 350
        }
    }

    fun getMaxDistance(): Int {
        return when(uavType) {
            // For types 3 and 5, wide-area mode lowers the cap from 2030 to 1375.
            3, 5 -> if(wideArea) 1375 else 2030
            6 -> when(terrainType) {
                1 -> if(wideArea) 2250 else 3500
                3 -> Math.min(if(wideArea) 2250 else 3500, toAltitudeRadius(getMistSize()))
                else -> 3500
            }
            7 -> when(terrainType) {
                1 -> if(wideArea) 8000 else 10000
                3 -> Math.min(if(wideArea) 8000 else 10000, toMistRadius(getMistSize()))
                else -> 10000
            }
            else -> 3500
        }
    }

    fun getMistSizes(): IntArray {
        return intArrayOf(10, 20, 30, 40, 100)
    }

    /**
     * Terrain 1 gives 80, which neither radius converter accepts, but only the terrain-3 branches
     * in getMaxDistance pass a mist size to them.
     */
    fun getMistSize(): Int {
        return when(terrainType) {
            1 -> 80
            3 -> getMistSizes()[4 - 1]
            else -> 40
        }
    }

    /**
     * Only 10, 20, 30, 40 and 50 are accepted, and any other size throws IllegalArgumentException.
     */
    fun toAltitudeRadius(mistSize: Int): Int {
        return when(mistSize) {
            10 -> 2000
            20 -> 3000
            30 -> 4000
            40 -> 4000
            50 -> 4000
            else -> throw IllegalArgumentException("UavParamStrategy : invalid argument,mistSize=$mistSize !!!")
        }
    }

    /**
     * This accepts the same five sizes as toAltitudeRadius but gives larger radii, and any other
     * size throws.
     */
    fun toMistRadius(mistSize: Int): Int {
        return when(mistSize) {
            10 -> 4000
            20 -> 6000
            30 -> 8000
            40 -> 10000
            50 -> 10000
            else -> throw IllegalArgumentException("UavParamStrategy : invalid argument,mistSize=$mistSize !!!")
        }
    }

    fun getDistanceRange(): Range<Int> {
        return Range(getMinDistance(), getMaxDistance())
    }

    // 倍率
    fun getScaleFactor(): Float? {
        return when(uavType) {
            6, 7 -> 8F
            else -> 5F
        }
    }

    fun getUnitScale(): Float {
        return 1F
    }

    fun getScaleRange(): Range<Float> {
        // The !! cannot fail, since getScaleFactor returns 5 or 8 on every path, so the range is 1
        // to 5, or 1 to 8 for types 6 and 7.
        return Range(getUnitScale(), getScaleFactor()!!)
    }

    /**
     * This and the two methods below always return null, so callers get no range for velocity,
     * acceleration or yaw.
     */
    fun getVelocityRange(): Range<Float>? {
        return null
    }

    fun getAccelRange(): Range<Float>? {
        return null
    }

    fun getYawRange(): Range<Float>? {
        return null
    }
}
