/*
 * Estimates spoken length in milliseconds for repeat scheduling.
 */
package app.tts

object TextDurationEstimator {
    fun estimateDuration(str: String): Int {
        //  存在逗号时固定加 200ms
        val existComma = str.indexOf(",") != -1

        // For example, "a,b" gives 2*300 + 200 = 800.
        var dur = str.replace(",", "").length * 300

        if (existComma) {
            dur = dur.plus(200)
        }

        return dur
    }
}
