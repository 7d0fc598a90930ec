/*
 * Derives an epoch-millisecond timestamp from a log file's name and checks it against a time
 * window. getFileTime chooses a parser by the name's shape: dsm-prefixed .dat names, .lcm or
 * REC.dat names, and all other underscore-separated log names each read the stamp from different
 * parts. Every parser reads a yyyyMMdd_HHmmss pair in the default time zone and returns -1 when
 * the name doesn't fit. encodeDateTime instead packs a time into bit fields of an Int.
 */
package app.ftp.transfer

import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object FileTimeParser {
    /**
     * Both bounds are inclusive and compared in epoch milliseconds; because unparsable names yield
     * -1, such a file counts as in range only when startTime is -1 or lower.
     */
    fun isWithinRange(fileName: String, startTime: Long, endTime: Long): Boolean {
        val curTime = getFileTime(fileName)
        return startTime <= curTime && endTime >= curTime
    }

    /**
     * Fields come from a default-zone Calendar, and the month is stored 1-based. For year offset
     * 1, month 3, day 5, 10:20:30 the result is 67108864+12582912+655360+40960+1280+30 = 80389406.
     * Year offsets of 32 and up reach the sign bit of the Int.
     */
    fun encodeDateTime(time: Long): Int {
        val date = Date(time)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        // 年份从2020年起算，按位拼接：年<<26、月<<22、日<<17、时<<12、分<<6、秒
        return ((calendar[Calendar.YEAR] - 2020) shl 26) +
                ((calendar[Calendar.MONTH] + 1) shl 22) +
                (calendar[Calendar.DAY_OF_MONTH] shl 17) +
                (calendar[Calendar.HOUR_OF_DAY] shl 12) +
                (calendar[Calendar.MINUTE] shl 6) +
                calendar[Calendar.SECOND]
    }

    /**
     * Needs a _J or _M marker that isn't the all-zero id, plus a .txt, .log or .dat ending;
     * REC.dat names are left out, while dsm .dat names pass through isDsmDatFile.
     */
    fun isLogFileName(fileName: String): Boolean {
        return ((fileName.contains("_J") && !fileName.contains("J00000")) ||
                (fileName.contains("_M") && !fileName.contains("M00000"))) && (fileName.endsWith(".txt")
                ||  (fileName.endsWith(".dat") && !fileName.endsWith("REC.dat")) || fileName.endsWith(".log") || isDsmDatFile(fileName))
    }

    /**
     * dsm .dat names go first, so they skip parseUavLogTime's need for four or more parts and its
     * "000000" exclusion; .lcm and REC.dat names read the stamp from the first two parts instead.
     */
    fun getFileTime(fileName: String): Long {
        if (isDsmDatFile(fileName)) {
            return parseTimestampFromName(fileName)
        }
        if (isLcmOrRecFile(fileName)) {
            return parseTimestampFromPrefix(fileName)
        }
        if (isLcmFileName(fileName)) {
            return parseTimestampFromPrefix(fileName)
        }
        return parseUavLogTime(fileName)
    }

    fun isDsmDatFile(fileName: String): Boolean {
        return fileName.startsWith("dsm") && fileName.endsWith(".dat")
    }

    /**
     * Joins the second and third underscore-separated parts, as in dsm_<yyyyMMdd>_<HHmmss>_...,
     * into one stamp; a name with fewer parts throws IndexOutOfBoundsException, which is caught
     * and logged like a parse error and gives -1.
     */
    fun parseTimestampFromName(fileName: String): Long {
        return try {
            val parts = fileName.split("_")
            val timestampStr = parts[1] + "_" + parts[2]
            val dateSdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            val date = dateSdf.parse(timestampStr)
            date.time
        } catch (e: Exception) {
            Timber.e(e, "getDistaceSensorDataFileTime")
            -1
        }
    }

    fun isLcmFileName(fileName: String): Boolean {
        return !fileName.contains("000000") && (((fileName.contains("_J") && !fileName.contains("J00000")) ||
                (fileName.contains("_M") && !fileName.contains("M00000")) ||
                (fileName.contains("_UAV") && !fileName.contains("UAV00000"))) && (fileName.endsWith(".lcm") || fileName.endsWith("REC.dat")))
    }

    /**
     * Accepts only .log, .dat or .txt names without "000000" and with at least four underscore
     * parts, so some part must follow the time; the stamp is again parts 1 and 2, and any other
     * name returns -1.
     */
    fun parseUavLogTime(fileName: String): Long {
        if ((fileName.endsWith(".log") || fileName.endsWith(".dat") || fileName.endsWith(".txt")) && !fileName.contains("000000")) {
            val parts = fileName.split("_")
            if (parts.isNotEmpty() && parts.size > 3) {
                try {
                    val timestampStr = parts[1] + "_" + parts[2]
                    val dateSdf = SimpleDateFormat("yyyyMMdd_HHmmss")
                    val date = dateSdf.parse(timestampStr)
                    val time = date.time
                    Timber.d("getUavLogDatTxtLogFileTime time:$time")
                    return time
                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.e(e)
                }
            }
        }
        return -1
    }

    /**
     * Checks only the ending and the "000000" marker, so every .lcm or REC.dat name without that
     * marker reaches parseTimestampFromPrefix through this test.
     */
    fun isLcmOrRecFile(fileName: String): Boolean {
        return (fileName.endsWith(".lcm") || fileName.endsWith("REC.dat")) && !fileName.contains("000000")
    }

    /**
     * The stamp is the name's first two parts, <yyyyMMdd>_<HHmmss>...; SimpleDateFormat.parse
     * reads only a leading match, so text after HHmmss in the second part, such as an extension,
     * is ignored.
     */
    fun parseTimestampFromPrefix(fileName: String): Long {
        return try {
            val split: List<String> = fileName.split("_")
            val timestampStr = split[0] + "_" + split[1]
            val dateSdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            val date = dateSdf.parse(timestampStr)
            date.time
        } catch (e: Exception) {
            Timber.e(e, "getDistaceSensorDataFileTime")
            -1
        }
    }
}
