/*
 * Decides whether a Field meets the speed condition used when avoidance is off, from its crop
 * type, terrain type and channel type plus the global northeast flag. isSpeedApplicable is the
 * entry point: it rules out missing types before calling the helper checks. The helpers read both
 * types with !!, so calling them on a field without a crop or terrain type throws a
 * NullPointerException.
 */
package app.field.speed

import app.xlog.AppSettings
import com.galronix.gs.online.lib.repository.model.Field

/**
 * 维护农田速度判定规则。
 */
class FieldSpeedRules(private val field: Field) {
    /**
     * 是否为特殊作物（作物类型=2）。
     */
    fun isSpecialCrop(): Boolean = field.cropType!!.value == CROP_SPECIAL

    /**
     * 是否为特殊航线（通道类型=1或5）。
     */
    fun hasSpecialChannel(): Boolean = field.chType == CHANNEL_TYPE_1 || field.chType == CHANNEL_TYPE_5

    /**
     * 是否为特殊地形（地形类型≠0）。
     */
    fun isTerrainSpecial(): Boolean = field.terrainType!!.value != TERRAIN_NORMAL

    /**
     * 是否满足关闭避障时的作业条件。
     */
    fun isSpeedApplicable(): Boolean {
        val cropType = field.cropType
        val terrainType = field.terrainType
        if (cropType == null || terrainType == null) return false
        // Crop value 3 fails here, before a special crop or a special terrain could pass it.
        if (field.cropType!!.value == CROP_INVALID) return false

        // 特殊作物或特殊地形直接满足条件
        if (isSpecialCrop() || isTerrainSpecial()) {
            // Example: crop 2 with any terrain passes, and so does crop 1 with terrain 1, whatever
            // the channel. Crop 0 with terrain 0 passes below only with channel "1" or "5" or the
            // northeast flag. Crop 1 with terrain 0 always fails.
            return true
        }

        // 特殊航线或东北模式下需要作物普通+地形普通的组合
        return (hasSpecialChannel() || AppSettings.isNortheast) &&
            field.cropType!!.value == CROP_NORMAL &&
            field.terrainType!!.value == TERRAIN_NORMAL
    }

    companion object {
        private const val CROP_SPECIAL = 2
        private const val CROP_NORMAL = 0
        private const val CROP_INVALID = 3

        private const val TERRAIN_NORMAL = 0

        private const val CHANNEL_TYPE_1 = "1"
        private const val CHANNEL_TYPE_5 = "5"
    }
}
