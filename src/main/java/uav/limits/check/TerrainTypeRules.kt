/*
 * Checks whether a terrain type code is exactly 0 or exactly 2.
 */
package uav.limits.check

object TerrainTypeRules {

    fun isZeroCode(terrainType: Int): Boolean {
        return terrainType == 0
    }

    fun isTwoCode(terrainType: Int): Boolean {
        return terrainType == 2
    }
}
