/*
 * Checks whether a crop type code is exactly 0 or exactly 2.
 */
package uav.limits.check

object CropTypeRules {

    fun isZeroCode(cropTypeCode: Int): Boolean {
        return cropTypeCode == 0
    }

    fun isTwoCode(cropTypeCode: Int): Boolean {
        return cropTypeCode == 2
    }
}
