/*
 * Rounds Double and Float values to a given number of decimal places, rounding half-up through
 * BigDecimal.
 */
package app.common.util

import java.math.BigDecimal
import java.math.RoundingMode

object DecimalUtils {

    fun roundDouble(number: Double, scale: Int): Double {
        return BigDecimal(number).setScale(scale, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * 小数分隔符可能为逗号，需要兼容
     * */
    fun roundFloat(number: Float, scale: Int): Float {
        // A Float goes through its decimal text, so 1.25f with scale 1 gives 1.3.
        return BigDecimal(number.toString().replace(",", "."))
            .setScale(scale, RoundingMode.HALF_UP).toFloat()
    }
}
