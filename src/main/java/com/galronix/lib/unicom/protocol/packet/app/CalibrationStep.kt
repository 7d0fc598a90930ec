/*
 * Mutable holder for one calibration step's fields, each defaulting to zero.
 */
package com.galronix.lib.unicom.protocol.packet.app

class CalibrationStep {
    var calibrateStep = 0
    var value = 0
    var weight = 0
    var duration = 0
}
