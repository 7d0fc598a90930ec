/*
 * Lists raw signal readings against their dBm descriptions, with one entry covering a whole run of
 * readings such as 2 through 30.
 */
package com.galronix.gs.online.lib.protocol.packet.cellular

object CellularNetworkStrength2G3G {
    /**
     * Entries overlap: 20 sits in both the 2..30 entry and the final 10..199 one, so a lookup's
     * answer depends on which match it takes first.
     */
    val cellularNetworkStrengthInfos = arrayListOf(
        CellularNetworkStrength(intArrayOf(0), "-113dBm or less"),
        CellularNetworkStrength(intArrayOf(1), "-111dBm"),
        CellularNetworkStrength((2..30).toList().toIntArray(), "-109 dBm...-53dBm"),
        CellularNetworkStrength(intArrayOf(31), "-51 dBm or greater"),
        CellularNetworkStrength(intArrayOf(99), "Not known or not detectable"),
        CellularNetworkStrength(intArrayOf(100), "-116 dBm or less"),
        CellularNetworkStrength(intArrayOf(101), "-115 dBm"),
        CellularNetworkStrength((102..190).toList().toIntArray(), "-114 dBm... -26 dBm"),
        CellularNetworkStrength(intArrayOf(191), "-25 dBm or greater"),
        CellularNetworkStrength(intArrayOf(199), "Not known or not detectable"),
        CellularNetworkStrength((10..199).toList().toIntArray(), "Extended to be used in TD-SCDMA indicating received signal code power (RSCP)")

    )

}
