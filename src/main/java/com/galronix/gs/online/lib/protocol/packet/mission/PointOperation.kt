/*
 * Sequential codes, not flags: MODIFY equals INSERT or REMOVE, so compare with equality.
 */
package com.galronix.gs.online.lib.protocol.packet.mission

object PointOperation {
    const val NO_CHANGE = 0

    const val INSERT = 1

    const val REMOVE = 2

    const val MODIFY = 3

}
