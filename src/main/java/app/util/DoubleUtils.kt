/*
 * Truncates a Double toward negative infinity at two decimals; for example, -1.239 becomes -1.24.
 */
package app.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

fun Double.floorToTwoDecimals(): Double {
    val df = DecimalFormat("0.##")
    val symbols = DecimalFormatSymbols()
    symbols.decimalSeparator = '.'
    df.decimalFormatSymbols = symbols
    df.roundingMode = RoundingMode.FLOOR
    return df.format(this).toDouble()
}
