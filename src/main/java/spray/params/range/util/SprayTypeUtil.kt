/*
 * Classifies a sprayType as spreader or mist spray. Every type other than 48 and 1, unknown values
 * included, counts as mist spray.
 */
package spray.params.range.util

/**
 * Kinds of spray system by the flight parameters' sprayType: 48 is the granule spreader, 1 the
 * centrifugal nozzle with a continuous mist size, the others nozzles with mist size levels.
 */
object SprayTypeUtil {

    fun isSpreader(sprayType: Int): Boolean = sprayType == 48

    fun isMistSpray(sprayType: Int): Boolean = sprayType != 48 && sprayType != 1
}
