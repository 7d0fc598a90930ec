/*
 * Numeric helpers for parameter ranges and displayed values: intersecting several ranges,
 * truncating a float to a fixed number of decimals, and rounding away from zero. The helpers are
 * stateless and independent, so they can be called in any order.
 */
package com.galronix.gs.online.app.ui.paramster

import android.util.Range

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat

object ParamsRangeUtil {

    /**
     * 工具方法 求多个范围交集
     */
    fun <T : Comparable<T>> intersectRanges(vararg range: Range<T>): Range<T>? {
        // No ranges gives null and a single range is returned unchanged, so the fold below always
        // has at least two inputs.
        val list: List<Range<T>> = range.asList()
        if (list.isEmpty()) {
            return null
        }
        if (list.size == 1) {
            return list[0]
        }
        // Folds from the last range to the first, intersecting each one with the accumulator. For
        // example, [0,10], [5,20] and [8,12] give [8,12], then [8,12], then [8,10].
        // android.util.Range.intersect throws IllegalArgumentException when two ranges are
        // disjoint, and that exception propagates to the caller.
        val iterator = list.listIterator(list.size)
        if (!iterator.hasPrevious()) throw UnsupportedOperationException("Empty list can't be reduced.")
        var acc: Range<T> = iterator.previous()
        while (iterator.hasPrevious()) {
            acc = iterator.previous().intersect(acc)
        }
        return acc
    }

    /**
     * 保留小数位
     * @param keepNum 保留小数位数
     */
    fun keepDecimals(
        value: Float,
        keepNum: Int = 1
    ): Float {
        return try {
            var valueTimes = value
            var valueStr = valueTimes.toString().replace(",", ".")
            // Truncates rather than rounds by cutting the string keepNum characters after the dot:
            // 3.456 with keepNum 1 gives "3.456".substring(0, 3) = "3.4". When the string has too
            // few digits, as with "3.0" and keepNum 2, substring throws and the catch branch below
            // takes over.
            valueStr = valueStr.substring(0, valueStr.indexOf(".") + 1 + keepNum)
            valueTimes = valueStr.toFloat()
            valueTimes
        } catch (e: Exception) {
            // The fallback formats with DecimalFormat, which rounds using its default half-even
            // mode instead of truncating. It forces '.' as the separator so that toFloat can parse
            // the result; "3.0" with keepNum 2 becomes "3.00" and then 3.0.
            val format: DecimalFormat
            if (keepNum > 0) {
                val builder = StringBuilder("0.")
                for (i in 0 until keepNum) {
                    builder.append("0")
                }
                format = DecimalFormat(builder.toString())
            } else {
                // A non-positive keepNum falls back to two decimals here.
                format = DecimalFormat("0.00")
            }
            val dfs = DecimalFormatSymbols()
            dfs.decimalSeparator = '.'
            format.decimalFormatSymbols = dfs
            val format1 = format.format(value)
            format1.toFloat()
        }
    }

    /**
     * 保留小数位 远离零方向舍入
     *
     * @param keepNum （保留位数）
     */
    fun roundDecimals(value: Float, keepNum: Int = 1): Float {
        var value = value
        try {
            // Uses the default-locale formatter with RoundingMode.UP, so 2.31 and -2.31 with
            // keepNum 1 become 2.4 and -2.4. BigDecimal is built from the float's string so that
            // it rounds the printed digits rather than the binary value. Grouping is off so that
            // 1234.5 is not written as "1,234.5", which the comma replacement would then corrupt.
            val nf = NumberFormat.getNumberInstance()
            nf.maximumFractionDigits = keepNum
            nf.roundingMode = RoundingMode.UP
            nf.isGroupingUsed = false
            val formatted = nf.format(BigDecimal(value.toString()))
            value = formatted.replace(",", ".").toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // A formatted string that cannot be parsed yields 0 rather than an exception.
            value = 0.0f
        }
        return value
    }
}
