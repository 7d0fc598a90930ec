/*
 * Declares getters for the allowed value ranges of flight and spray parameters. Every getter may
 * return null, and mist size is an integer range while the others are float ranges.
 */
package com.galronix.gs.online.app.ui.paramster

import android.util.Range

interface IFlightParamsRange {

    fun rowGapRange(): Range<Float>?

    /**
     * 水平速度范围
     */
    fun operationSpeedRange(): Range<Float>?

    /**
     * 高度范围
     */
    fun operationHeightRange(): Range<Float>?

    fun takeoffHeightRange(): Range<Float>?

    fun flowRateRange(): Range<Float>?

    fun turnFlowRateRange(): Range<Float>?

    /**
     * 喷洒雾化粒径
     */
    fun mistSizeRange(): Range<Int>?
}
