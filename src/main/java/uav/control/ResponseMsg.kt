/*
 * Turns the numeric codes in UAV response and progress packets into ProgressMsg values for the
 * caller to show. Each extension reads one or two fields of its packet and picks a localized
 * string through the given Context. It also sets isTerminate when the exchange should stop. Codes
 * not listed fall to an else branch that gives an empty message with isTerminate set. Callers
 * therefore get a stop signal with no text for unknown values. None of these mappings sets
 * isUploadFail, so it keeps its default of false.
 */
package uav.control

import android.content.Context
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadProgressPacket
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacket
import com.galronix.gs.online.lib.protocol.packet.command.WifiConnectResponsePacket
import com.galronix.lib.unicom.protocol.packet.dev.OperationCommandResponsePacket

/**
 * The status field is only checked for progress stages 1 and 2. For example, stage 1 with status
 * 101 gives the uav_prepare_log_fail text with isTerminate true. Stage 1 with status 0 gives a
 * message that lets the exchange continue.
 */
fun DataUploadProgressPacket.responseMsg(context: Context) = when (this.dataUploadProgress) {
    1 -> {
        when (this.status) {
            0 -> {
                ProgressMsg(
                    context.getString(R.string.uav_began_preparing_log)
                )
            }
            101 -> {
                ProgressMsg(
                    context.getString(R.string.uav_prepare_log_fail),
                    isTerminate = true
                )
            }
            else -> {
                // In stage 1, any status other than 0 or 101 stops the exchange with an empty
                // message.
                ProgressMsg(
                    isTerminate = true
                )
            }
        }
    }
    2 -> {
        when (this.status) {
            0 -> {
                ProgressMsg(
                    context.getString(R.string.uav_log_ready_complete)
                )
            }
            // Status 210 is the only stage-2 failure that has its own text; other nonzero statuses
            // fall to the else branch below.
            210 -> {
                ProgressMsg(
                    context.getString(R.string.uav_not_ready_upload),
                    isTerminate = true
                )
            }
            else -> {
                ProgressMsg(
                    isTerminate = true
                )
            }

        }
    }
    // Stage 0 ignores status and never terminates.
    0 -> {
        ProgressMsg(
            context.getString(R.string.uav_data_upload_idle),
        )
    }
    else -> {
        // Any stage other than 0, 1 or 2 stops the exchange with no text.
        ProgressMsg(
            isTerminate = true
        )
    }
}

/**
 * Only response 0 is an acceptance, and then the command field picks which acceptance text is
 * shown. Every nonzero response stops the exchange. Example: response 3 gives
 * uav_reject_battery_low with isTerminate true, whatever the command is.
 */
fun DataUploadResponsePacket.responseMsg(context: Context) = when (this.dataUploadResponse) {
    0 -> {
        when (this.command) {
            0 ->
                ProgressMsg(
                    context.getString(R.string.uav_accept_start_data_upload)
                )
            1 ->
                ProgressMsg(
                    context.getString(R.string.uav_accept_ftp_download)
                )
            2 ->
                ProgressMsg(
                    context.getString(R.string.uav_accept_download_complete)
                )
            else -> {
                // An accepted response whose command is not 0, 1 or 2 still terminates. A new
                // command code therefore needs its own branch here to continue.
                ProgressMsg(isTerminate = true)
            }
        }

    }
    1 ->
        ProgressMsg(
            context.getString(R.string.uav_not_ready_upload),
            isTerminate = true
        )
    2 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_in_operation),
            isTerminate = true
        )
    3 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_battery_low),
            isTerminate = true
        )
    4 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_battery_not_connected),
            isTerminate = true
        )
    5 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_wifi_not_connected),
            isTerminate = true
        )
    254 ->
        ProgressMsg(
            context.getString(R.string.command_invalid),
            isTerminate = true
        )
    255 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_feature_not_available),
            isTerminate = true
        )
    else -> {
        ProgressMsg(
            isTerminate = true
        )
    }
}

/**
 * Only response 0 lets the Wi-Fi request continue. Codes 1 to 5 each stop it with their own text.
 */
fun WifiConnectResponsePacket.responseMsg(context: Context) = when (this.response) {
    0 ->
        ProgressMsg(
            context.getString(R.string.uav_accept_request)
        )
    1 ->
        ProgressMsg(

            context.getString(R.string.uav_not_ready),
            isTerminate = true
        )
    2 ->
        ProgressMsg(
            context.getString(R.string.uav_not_allow),
            isTerminate = true
        )
    3 ->
        ProgressMsg(
            context.getString(R.string.ssid_pwd_too_long),
            isTerminate = true
        )
    4 ->
        ProgressMsg(
            context.getString(R.string.ssid_empty),
            isTerminate = true
        )
    5 ->
        ProgressMsg(
            context.getString(R.string.internal_data_error),
            isTerminate = true
        )
    else -> {
        // Unknown Wi-Fi response codes stop the exchange with an empty message.
        ProgressMsg(
            isTerminate = true
        )
    }
}

/**
 * Uses the same response codes and texts as DataUploadResponsePacket.responseMsg, but on
 * acceptance the command byte decides what happens. Only 0xF1 and 0xD5 produce a message that lets
 * the exchange continue.
 */
fun OperationCommandResponsePacket.responseMsg(context: Context) = when (this.commandResponse) {
    0 -> {
        when (this.command) {
            0xF1 ->
                ProgressMsg(
                    context.getString(R.string.uav_accept_start_data_upload)
                )
            0xD5 -> {
                ProgressMsg(
                    context.getString(R.string.uav_accept_request)
                )
            }
            else -> {
                // An accepted response to any other command byte still terminates, with no text.
                ProgressMsg(
                    isTerminate = true
                )
            }
        }
    }
    1 ->
        ProgressMsg(
            context.getString(R.string.uav_not_ready_upload),
            isTerminate = true
        )
    2 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_in_operation),
            isTerminate = true
        )
    3 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_battery_low),
            isTerminate = true
        )
    4 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_battery_not_connected),
            isTerminate = true
        )
    5 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_wifi_not_connected),
            isTerminate = true
        )
    254 ->
        ProgressMsg(
            context.getString(R.string.command_invalid),
            isTerminate = true
        )
    255 ->
        ProgressMsg(
            context.getString(R.string.uav_reject_feature_not_available),
            isTerminate = true
        )
    else -> {
        ProgressMsg(
            isTerminate = true
        )
    }
}
