/*
 * Converts stored area amounts and prices for the default locale, and leaves values unchanged when
 * its language is Chinese. The area conversions share truncateDecimals and roundHalfUp, which cut
 * or round the Float's printed decimal text. toBaseAmount reverses only the scaling of
 * toLocalAmount. Locale.getDefault() is read on every call, so results follow a locale change.
 */
package app.wifi.format

import app.common.util.DecimalUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 中文环境按亩显示，其他语言换算为公顷显示
 */

object CurrencyFormatter : AmountFormatter {
    override fun conversionMuArea(amount: Float, withUnit: Boolean): String {
        val unit = if (withUnit) getAreaUnit() else ""
        // Only the language code is compared, so any Chinese region keeps the raw amount.
        return if (Locale.getDefault().language == Locale.CHINA.language) {
            "$amount$unit"
        } else {
            "${convertAndTruncate(amount)}$unit"
        }
    }

    fun toLocalAmount(amount: Float, withUnit: Boolean): Float {
        // 非中文环境按 /1000*15 换算，保留一位小数
        return if (Locale.getDefault().language == Locale.CHINA.language) {
            amount
        } else {
            (if (withUnit) {
                // Example: 1250/1000*15 = 18.75, which rounds to 18.8 with withUnit and cuts to
                // 18.7 without it.
                roundHalfUp(amount / (1000) * 15, 1)
            } else {
                truncateDecimals(amount / (1000) * 15, 1)
            }
                .toFloat())
        }
    }

    fun toBaseAmount(amount: Float): Float {
        // 非中文环境按 *1000/15 反向换算
        return if (Locale.getDefault().language == Locale.CHINA.language) {
            amount
        } else
            (amount * 1000 / 15)
    }

    fun toLocalAreaAmount(amount: Float, withUnit: Boolean): Float {
        // 非中文环境按 /1000*15 换算，保留一位小数
        return if (Locale.getDefault().language == Locale.CHINA.language) {
            amount
        } else {
            (if (withUnit) {
                roundHalfUp(amount / (1000) * 15, 1)
            } else {
                truncateDecimals(amount / (1000) * 15, 1)
            }
                .toFloat())
        }
    }

    fun getAreaUnit(): String {
        return if (Locale.getDefault().language == Locale.CHINA.language) {
            "亩"
        } else {
            "ha"
        }
    }

    fun formatPrice(amount: Float): String {
        // English and every non-Japanese language other than Chinese give the same dollar text.
        // Chinese prints the Float unformatted.
        return if (Locale.getDefault().language == Locale.CHINA.language) {
            "¥$amount"
        } else if (Locale.getDefault().language == Locale.ENGLISH.language) {
            "\$${DecimalUtils.roundFloat(amount / 6.828f, 2)}"
        } else if (Locale.getDefault().language == Locale.JAPANESE.language) {
            "¥${DecimalUtils.roundFloat(amount * 15.4305f, 2)}"
        } else {
            "\$${DecimalUtils.roundFloat(amount / 6.828f, 2)}"
        }
    }

    fun isChinese(): Boolean {
        return Locale.getDefault().language == Locale.CHINA.language
    }

    fun isJapanese(): Boolean {
        // JAPAN and JAPANESE share the code "ja", so either locale matches.
        return Locale.getDefault().language == Locale.JAPAN.language
    }

    /**
     * 截取浮点数的小数部分
     */
    fun truncateDecimals(amount: Float, digits: Int): Float {
        try {
            // For 3.14159 with digits 1, the end index is 1+1+1 = 3, which gives "3.1".
            val amountStr = amount.toString().replace(",", ".")
            if (amountStr.contains("E")) throw NumberFormatException(amountStr)
            val index = amountStr.indexOf(".") + digits + 1
            return amountStr.substring(0, index).toFloat()
        } catch (e: Exception) {
            // Scientific notation and an end index past the text, as with 2.5 at two digits, land
            // here. DecimalFormat then rounds HALF_EVEN instead of cutting, and digits of zero or
            // less use two decimals.
            if (digits > 0) {
                val builder = StringBuilder("0.")
                for (i in 0 until digits) {
                    builder.append("0")
                }
                val decimalFormat = DecimalFormat(builder.toString())
                val decimalFormatSymbols = DecimalFormatSymbols()
                decimalFormatSymbols.decimalSeparator = '.'
                decimalFormat.decimalFormatSymbols = decimalFormatSymbols
                return decimalFormat.format(amount.toDouble()).toFloat()
            } else {
                val decimalFormat = DecimalFormat("0.00")
                val decimalFormatSymbols = DecimalFormatSymbols()
                decimalFormatSymbols.decimalSeparator = '.'
                decimalFormat.decimalFormatSymbols = decimalFormatSymbols
                return decimalFormat.format(amount.toDouble()).toFloat()
            }
        }
    }

    /**
     * 按 15 换算后保留两位小数
     */
    fun convertAndTruncate(amount: Float): Float {
        // Example: 100/15 = 6.6666665, which is cut to 6.66.
        return truncateDecimals(amount / (15), 2)
    }

    /**
     * 四舍五入,详情看 java doc RoundingMode[int]
     */
    fun roundHalfUp(amount: Float, digits: Int): Float {
        // Example: 0.25 with digits 1 gives 0.3.
        val amountStr = amount.toString().replace(",", ".")
        // Built from the text itself, so a .5 tie in the text rounds up.
        return BigDecimal(amountStr).setScale(digits, BigDecimal.ROUND_HALF_UP).toFloat()
    }
}
