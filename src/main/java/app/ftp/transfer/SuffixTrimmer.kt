package app.ftp.transfer

/**
 * 后缀裁剪工具
 */
object SuffixTrimmer {
    /**
     * 若 value 以 lastValue 结尾，则去掉该后缀
     * @param value String
     * @param lastValue String
     * @return String
     */
    fun trimSuffix(value: String, lastValue: String): String {
        val shouldTrimLength = lastValue.length
        val valueLength = value.length
        // A lastValue longer than value, or not at its end, leaves value unchanged; an empty
        // lastValue also returns value unchanged.
        if (valueLength >= shouldTrimLength) {
            val startIndex = valueLength - shouldTrimLength
            val okValue: String = value.substring(startIndex, valueLength)
            if (okValue == lastValue) {
                return value.substring(0, startIndex)
            }
        }
        return value
    }
}
