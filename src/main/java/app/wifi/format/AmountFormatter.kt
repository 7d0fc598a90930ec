/*
 * Contract for turning a stored area amount into locale-dependent text.
 */
package app.wifi.format

/**
 * 面积（亩/公顷）换算显示
 */
interface AmountFormatter {
    fun conversionMuArea(amount: Float, withUnit: Boolean = true): String
}
