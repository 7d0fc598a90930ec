/*
 * Gives speed and ceiling limits for a UAV type and terrain type, and pairs them into
 * android.util.Range values. Types 3, 5, 6 and 7 have their own entries. The minimum-speed and
 * maximum-speed lookups throw IllegalArgumentException for any other type, while the remaining
 * lookups fall back to defaults. Each range's lower bound is no higher than its upper bound for
 * every input that doesn't throw, so building the Range never fails on ordering. The height range
 * is always null, so callers must handle the absent case.
 */
package spray.params.range

import android.util.Range

class TerrainRangeTable(@JvmField val uavType: Int, @JvmField val terrainType: Int) {

    fun getMinSpeed(): Float {
        return when(uavType) {
            3, 5, 6 -> 1F
            7 -> 1F
            else -> throw IllegalArgumentException("Invalid argument, uavType=$uavType terrainType=$terrainType !!!")
        }
    }

    /**
     * Terrain 0 allows the slowest cruise at 0.7, terrain 1 allows 1.2, and other terrains or
     * unlisted UAV types use 1.5.
     */
    fun getMinCruiseSpeed(): Float {
        return when(uavType) {
            3, 5 -> when(terrainType) {
                0 -> 0.7F
                1 -> 1.2F
                else -> 1.5F
            }
            6 -> when(terrainType) {
                0 -> 0.7F
                1 -> 1.2F
                else -> 1.5F
            }
            7 -> when(terrainType) {
                0 -> 0.7F
                1 -> 1.2F
                else -> 1.5F
            }
            else -> 1.5F
        }
    }

    /**
     * Terrain 0 allows 5 and all other terrains allow 4. Unlisted UAV types throw here, just as
     * they do in getMinSpeed.
     */
    fun getMaxSpeed(): Float {
        return when(uavType) {
            3, 5 -> when(terrainType) {
                0 -> 5F
                1 -> 4F
                else -> 4F
            }
            6 -> when(terrainType) {
                0 -> 5F
                1 -> 4F
                else -> 4F
            }
            7 -> when(terrainType) {
                0 -> 5F
                1 -> 4F
                else -> 4F
            }
            else -> throw IllegalArgumentException("Invalid argument, uavType=$uavType terrainType=$terrainType !!!")
        }
    }

    fun getStartRatio(): Float {
        return when(uavType) {
            3, 5 -> 1F
            6 -> 1F
            else -> 1F
        }
    }

    fun getCruiseMaxSpeed(): Float {
        return when(uavType) {
            3, 5 -> 5F
            6 -> 5F
            else -> 5F
        }
    }

    /**
     * The fast upper limit drops with terrain, from 5 for terrain 0 to 4 for terrain 1 and 3 for
     * any other terrain or unlisted UAV type.
     */
    fun getFastMaxSpeed(): Float {
        return when(uavType) {
            3, 5 -> when(terrainType) {
                0 -> 5F
                1 -> 4F
                else -> 3F
            }
            6 -> when(terrainType) {
                0 -> 5F
                1 -> 4F
                else -> 3F
            }
            7 -> when(terrainType) {
                0 -> 5F
                1 -> 4F
                else -> 3F
            }
            else -> 3F
        }
    }

    fun getEndRatio(): Float {
        return when(uavType) {
            3, 5 -> 1F
            6 -> 1F
            else -> 1F
        }
    }

    /**
     * Only types 6 and 7 on terrain 2 raise the ceiling to 10, and every other combination gives
     * 5.
     */
    fun getCeiling(): Float {
        return when(uavType) {
            3, 5 -> when(terrainType) {
                0 -> 5F
                1 -> 5F
                else -> 5F
            }
            6 -> when(terrainType) {
                0 -> 5F
                1 -> 5F
                2 -> 10F
                else -> 5F
            }
            7 -> when(terrainType) {
                0 -> 5F
                1 -> 5F
                2 -> 10F
                else -> 5F
            }
            else -> 5F
        }
    }

    /**
     * This throws for unsupported UAV types, because both bounds come from lookups that throw;
     * uavType 4, for example, fails in getMinSpeed.
     */
    internal fun getSpeedRange(): Range<Float> {
        return Range(getMinSpeed(), getMaxSpeed())
    }

    fun getCruiseRange(): Range<Float> {
        return Range(getMinCruiseSpeed(), getCruiseMaxSpeed())
    }

    fun getFastRange(): Range<Float> {
        // The lower bound is the fixed start ratio of 1, so, for example, type 5 on terrain 1
        // gives the range 1 to 4.
        return Range(getStartRatio(), getFastMaxSpeed())
    }

    internal fun getCeilingRange(): Range<Float> {
        // The result is 1 to 5, or 1 to 10 for types 6 and 7 on terrain 2.
        return Range(getEndRatio(), getCeiling())
    }

    fun getHeightRange(): Range<Int>? {
        return null
    }
}
