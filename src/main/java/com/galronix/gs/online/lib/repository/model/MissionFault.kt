/*
 * Holds an error code with its plot, point and obstacle indices.
 */
package com.galronix.gs.online.lib.repository.model

class MissionFault
{
    var errorCode: Int = 0

    var plotIndex: Int = 0

    var pointIndex: Int = 0

    var obstacleIndex: Int = 0
}
