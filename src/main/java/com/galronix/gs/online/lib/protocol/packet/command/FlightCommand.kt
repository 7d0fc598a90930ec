package com.galronix.gs.online.lib.protocol.packet.command

/**
 * Command codes carried in FlightCommandPacket.command; the auto group uses 1 to 10 and the
 * guidance group 33 to 41.
 */
object FlightCommand {

    /**
     * Commands for automatic flight; 7 is not used in this group.
     */
    object AutoFlightCommand {
        /**
         * The Ground-Station send this command to ask the UAV take off.
         */
        const val TAKEOFF_CONFIRM = 1

        /**
         * The Ground-Station send this command to ask the UAV pause a mission.
         */
        const val PAUSE = 2

        /**
         * The Ground-Station send this command to ask the UAV resume a mission.
         */
        const val RESUME = 3

        /**
         * The Ground-Station send this command to confirm landing.
         */
        const val LAND_CONFIRM = 4

        /**
         * The Ground-Station send this command to ask the UAV fly home.
         */
        const val HOME_NOW = 5

        /**
         * The Ground-Station send this command to ask the UAV land now.
         */
        const val LAND_NOW = 6

        /**
         * The Ground-Station send this command to confirm recovery.
         */
        const val RECOVERY_CONFIRM = 8

        /**
         * The Ground-Station send this command to confirm the TP step.
         */
        const val CONFIRM_TP = 9

        /**
         * The Ground-Station send this command to cancel the TP step.
         */
        const val CANCEL_TP = 10
    }

    /**
     * Manual guidance moves start at 33, so they cannot collide with the automatic codes.
     */
    object GuidanceFlightCommand {
        /**
         * The Ground-Station send this command to ask the UAV stop the current guidance procedure.
         */
        const val STOP = 33

        /**
         * The Ground-Station send this command to ask the UAV fly forward.
         */
        const val FORWARD = 34

        /**
         * The Ground-Station send this command to ask the UAV fly backward.
         */
        const val BACKWARD = 35

        /**
         * The Ground-Station send this command to ask the UAV fly left.
         */
        const val LEFT = 36

        /**
         * The Ground-Station send this command to ask the UAV fly right.
         */
        const val RIGHT = 37

        /**
         * The Ground-Station send this command to ask the UAV fly up.
         */
        const val UP = 38

        /**
         * The Ground-Station send this command to ask the UAV fly down.
         */
        const val DOWN = 39

        /**
         * The Ground-Station send this command to ask the UAV rotate clockwise.
         */
        const val ROTATE_CLOCKWISE = 40

        /**
         * The Ground-Station send this command to ask the UAV rotate counter-clockwise.
         */
        const val ROTATE_COUNTER_CLOCKWISE = 41
    }
}
