/*
 * Decides whether a Field qualifies for night light work by combining the CropTypeRules and
 * TerrainTypeRules checks, the channel type and the global northeast and night light mode flags.
 * isNightLightApplicable is the combined check: it rejects a missing type or crop value 3, then
 * requires isNightCropAllowed, isTerrainAllowed and the channel condition. The other public checks
 * read the types with !! and throw on a field without them, so callers must rule out null first.
 */
package app.field.speed

import app.global.toastResource
import app.xlog.AppSettings
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.model.Field
import uav.limits.check.CropTypeRules
import uav.limits.check.TerrainTypeRules

/**
 * 维护补光作业规则判定，统一适用作物/地形白名单与黑名单。
 */
class NightLightRules(private val field: Field) {
    /**
     * 作物与地形是否都允许补光，且通道满足条件。
     */
    fun isNightLightAllowed(): Boolean =
        CropTypeRules.isZeroCode(field.cropType!!.value) &&
            TerrainTypeRules.isZeroCode(field.terrainType!!.value) &&
            isChannelAllowed()

    /**
     * 地形未命中禁止列表且通道满足条件。
     */
    fun isTerrainBlocked(): Boolean =
        !TerrainTypeRules.isTwoCode(field.terrainType!!.value) &&
            isChannelAllowed()

    /**
     * 补光作物允许性，与补光模式相关；补光模式下受限作物只给出提示。
     */
    fun isNightCropAllowed(): Boolean =
        if (AppSettings.isNightLightMode) {
            // In night light mode a crop that matches isTwoCode still passes, and only a toast is
            // shown. The toast fires on every evaluation, including each call made through
            // isNightLightApplicable.
            if (CropTypeRules.isTwoCode(field.cropType!!.value)) {
                toastResource(R.string.night_light_mode_crop_type_conditions)
            }
            true
        } else {
            // Outside night light mode, only crop value 0 passes.
            field.cropType!!.value == 0
        }

    /**
     * 通道是否满足补光条件（通道类型为1或5，或东北模式）。
     */
    fun isChannelAllowed(): Boolean =
        field.chType == CHANNEL_TYPE_1 ||
            field.chType == CHANNEL_TYPE_5 ||
            AppSettings.isNortheast

    /**
     * 补光地形允许性，与补光模式相关。
     */
    fun isTerrainAllowed(): Boolean =
        if (AppSettings.isNightLightMode) {
            // Night light mode accepts any terrain except 2, while other modes accept only 0. So
            // terrain 1 passes only in night light mode.
            field.terrainType!!.value != TERRAIN_SPECIAL
        } else {
            field.terrainType!!.value == TERRAIN_NORMAL
        }

    /**
     * 补光作业是否满足整体条件。
     */
    fun isNightLightApplicable(): Boolean {
        val cropType = field.cropType
        val terrainType = field.terrainType
        if (cropType == null || terrainType == null) return false
        if (field.cropType!!.value == CROP_INVALID) return false

        // isNightCropAllowed is evaluated first, so its toast can appear even when the terrain or
        // channel check then fails.
        return isNightCropAllowed() &&
            isTerrainAllowed() &&
            (isChannelAllowed() || AppSettings.isNortheast)
    }

    companion object {
        private const val CROP_INVALID = 3
        private const val TERRAIN_NORMAL = 0
        private const val TERRAIN_SPECIAL = 2
        private const val CHANNEL_TYPE_1 = "1"
        private const val CHANNEL_TYPE_5 = "5"
    }
}
