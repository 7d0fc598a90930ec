/*
 * Holds one indexed, typed border segment between two coordinate pairs.
 */
package com.galronix.gs.online.lib.repository.model

class MissionBorder {

    var index : Int = 0

    var borderType: Int =0

    var coordinateE1: Double =0.0

    var coordinateN1: Double =0.0

    var coordinateE2: Double =0.0

    var coordinateN2: Double =0.0
}
