package com.galronix.gs.online.lib.protocol.packet

/**
 * Reason codes are numbered per request type, so the same value means different things in
 * different groups.
 */
internal object RequestReason {
    internal object Guidance {
        /**
         * Guidance reasons are distinct bits, unlike the sequential codes in the other groups.
         */
        const val BLOCKAGE = 0x1

        /** The UAV goes too high for guidance. */
        const val TOO_HIGH = 0x2
    }

    internal object GoHome {
        /** Go home when the mission has been completed. */
        const val COMPLETE_ISSION = 0x1

        /** Low liquid amount. */
        const val TANK_EMPTY = 0x2

        /** Low power. */
        const val LOW_POWER = 0x3

        const val FAULT_LEVEL_1 = 0x4

        const val SAFE_GO_HOME = 0x5

        const val REACH_LIMIT_HEIGHT = 0x6
    }

    internal object Land {
        /**
         * Landing reasons are sequential values starting at 1.
         */
        const val REGULAR_LANDING = 0x1

        const val FAULT_LANDING = 0x2

        const val EMERGENCY_LANDING = 0x3

        const val FORCE_LANDING_CONFIRM = 0x4
    }

    internal object ChangeMainBattery {
        /** Voltage is too low to operate. */
        const val BATTERY_VOLTAGE_IS_TOO_LOW_TO_OPERATE = 0x1

        /** Temperature is too high to operate. */
        const val BATTERY_TEMPERATURE_IS_TOO_HIGH_TO_OPERATE = 0x2

        const val BATTERY_FAULT = 0x3
    }
}
