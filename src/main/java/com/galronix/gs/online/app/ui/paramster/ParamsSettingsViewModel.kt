/*
 * Builds the ordered rows of the settings list from a FlightParams. Every call produces seven
 * items: a spray row, a mist or speed-level row, four slider rows, and a trailing Placeholder for
 * the buttons. The activity shares this list by reference and notifies its adapter after each
 * rebuild.
 */
package com.galronix.gs.online.app.ui.paramster

import androidx.lifecycle.ViewModel

import app.uav.parameter.button.ParamStepItem
import app.uav.parameter.button.ParamsItem
import app.uav.parameter.button.Placeholder
import app.uav.parameter.button.SprayItem
import app.uav.parameter.button.SprayParamItem

import com.blankj.utilcode.util.StringUtils
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.FlightParams

class ParamsSettingsViewModel : ViewModel() {

    /**
     * The MultiTypeAdapter in ParamsSettingsActivity holds this same list instance.
     */
    val itemList = arrayListOf<Any>()

    fun getParamsList(flightParams: FlightParams) {
        // Clears the list first so that repeated refreshes replace the rows instead of appending
        // duplicates.
        itemList.clear()
        (if (flightParams.sprayMode == 1) {
            SprayItem(ParamsSettingsType.SPRAY)
        } else {
            SprayParamItem(ParamsSettingsType.SPRAY)
        }).run {
            itemList.add(this)
        }
        // sprayType decides the second row. A value of 1 gives a mist-size slider with its integer
        // bounds converted to floats, and 48 gives a speed-level step row.
        when (flightParams.sprayType) {
            1 -> {
                itemList.add(
                    ParamsItem(
                        ParamsSettingsType.MIST_SIZE,
                        StringUtils.getString(R.string.ui_params_mist_level),
                        flightParams.minMistSize.toFloat(),
                        flightParams.maxMistSize.toFloat(),
                        flightParams.mistSize.toFloat(),
                        10.0f
                    )
                )
            }

            48 -> {
                // The speed-level choices are the fixed values 1 to 5 and do not come from
                // flightParams.
                itemList.add(ParamStepItem(ParamsSettingsType.SPEED_LEVEL, StringUtils.getString(R.string.ui_params_speed_level), intArrayOf(1, 2, 3, 4, 5)))
            }

            else -> {
                // Every other sprayType shows a mist-level step row built from miWuJiMistLevel.
                itemList.add(
                    ParamStepItem(
                        ParamsSettingsType.MIST_SIZE,
                        StringUtils.getString(R.string.ui_params_mist_level),
                        flightParams.miWuJiMistLevel
                    )
                )
            }
        }
        // The four slider rows that follow always appear in the same order, each built from its
        // min, max and current value.
        itemList.add(
            ParamsItem(
                ParamsSettingsType.ENTER_EXIT_SPEED,
                StringUtils.getString(R.string.ui_params_enter_exit_speed),
                flightParams.minEnterExitSpeed,
                flightParams.maxEnterExitSpeed,
                flightParams.enterExitSpeed,
                0.1f
            )
        )
        itemList.add(
            ParamsItem(
                ParamsSettingsType.OPERATION_SPEED,
                StringUtils.getString(R.string.ui_params_flight_velocity),
                flightParams.minOperationSpeed,
                flightParams.maxOperationSpeed,
                flightParams.operationSpeed,
                0.1f
            )
        )
        itemList.add(
            ParamsItem(
                ParamsSettingsType.OPERATION_HEIGHT,
                StringUtils.getString(R.string.ui_params_flight_height),
                flightParams.minOperationHeight,
                flightParams.maxOperationHeight,
                flightParams.operationHeight,
                0.1f
            )
        )
        itemList.add(
            ParamsItem(
                ParamsSettingsType.TAKE_OFF_HEIGHT,
                StringUtils.getString(R.string.ui_params_takeoff_height),
                flightParams.minTakeoffHeight,
                flightParams.maxTakeoffHeight,
                flightParams.takeOffHeight,
                0.1f
            )
        )
        // The Placeholder must stay last, because the activity binds it to the confirm and cancel
        // buttons.
        itemList.add(Placeholder())
    }
}
