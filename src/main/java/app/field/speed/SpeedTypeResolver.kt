/*
 * Turns a Field and the global northeast, avoidance and night mode flags into a speed type code.
 * It also returns the string resource that explains which condition is unmet.
 * getConditionMessageId hands the night check to NightLightRules and the avoidance-off check to
 * FieldSpeedRules, and returns 1 instead of a resource when no check fails.
 */
package app.field.speed

import timber.log.Timber
import app.xlog.AppSettings
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.model.Field

/**
 * 判定速度类型和提示信息的工具。
 */
class SpeedTypeResolver(private val field: Field) {
    /**
     * 根据模式/地块条件返回速度类型（0、1或2）。
     */
    fun getSpeedType(): Int {
        val cropType = field.cropType
        val terrainType = field.terrainType
        Timber.e(
            "SpeedType: crop:${cropType?.value} terrain:${terrainType?.value} isNortheast:${AppSettings.isNortheast} isAvoidance:${AppSettings.isAvoidance} chType:${field.chType}"
        )

        return when {
            // A crop or terrain value other than 0 yields 0 before any flag is read, and so does a
            // null type, because null != 0 is true.
            cropType?.value != 0 || terrainType?.value != 0 -> 0
            // Example: with crop 0 and terrain 0 in northeast mode, the result is 2 when avoidance
            // and night mode are both off, and 1 when either is on.
            AppSettings.isNortheast -> if (AppSettings.isAvoidance || AppSettings.isNightMode) 1 else 2
            // Outside northeast mode, 2 needs avoidance off and channel "1" or "5". Channel "3"
            // falls through to 0.
            !AppSettings.isAvoidance &&
                (field.chType == "1" || field.chType == "5") -> 2
            else -> 0
        }
    }

    /**
     * 返回对应模式/地块不满足时的提示文案资源，条件满足时返回1。
     */
    fun getConditionMessageId(): Int = when {
        // Branch order matters: this null check must come before the !! read on the next branch.
        field.cropType == null || field.terrainType == null -> R.string.plot_data_incomplete
        field.cropType!!.value == 3 -> R.string.not_support_vine_crop
        AppSettings.isNightMode && !NightLightRules(field).isNightLightApplicable() ->
            if (AppSettings.isNightLightMode) {
                R.string.operation_field_night_light_model_conditions
            } else {
                R.string.operation_field_night_model_conditions
            }
        !AppSettings.isNightMode && !AppSettings.isAvoidance &&
            !FieldSpeedRules(field).isSpeedApplicable() ->
            R.string.avoidance_off_special_uav_conditions
        else -> 1
    }
}
