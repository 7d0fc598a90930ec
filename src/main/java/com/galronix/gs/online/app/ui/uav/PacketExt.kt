/*
 * Turns an operation command's numeric response code into a ProgressMsg whose text comes from
 * string resources, so callers can show progress and learn whether the operation has ended.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.Context

import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.OperationCommandResponsePacket

import uav.control.ProgressMsg

/**
 * Maps the response code of an operation command to a user-facing progress message.
 */
fun OperationCommandResponsePacket.getResponseStr(context: Context): ProgressMsg {
    return when (this.commandResponse) {
        // Acceptance is the only case that does not pass isTerminate, so it takes the ProgressMsg
        // default.
        0 -> {
            ProgressMsg(
                context.getString(R.string.accept_operation_command)
            )
        }
        1 -> {
            ProgressMsg(
                context.getString(R.string.reject_not_ready),
                isTerminate = true
            )
        }
        2 -> {
            ProgressMsg(
                context.getString(R.string.reject_not_allow),
                isTerminate = true
            )
        }
        3 -> {
            ProgressMsg(
                context.getString(R.string.reject_is_incorrect),
                isTerminate = true
            )
        }
        4 -> {
            ProgressMsg(
                context.getString(R.string.reject_internal_error),
                isTerminate = true
            )
        }
        // Codes 254 and 255 are handled apart from the 1–4 rejection range; each maps to its own
        // message and ends the operation.
        254 -> {
            ProgressMsg(
                context.getString(R.string.command_invalid),
                isTerminate = true
            )
        }
        255 -> {
            ProgressMsg(
                context.getString(R.string.command_not_available),
                isTerminate = true
            )
        }
        else -> {
            // Any other code also ends the operation but carries empty text.
            ProgressMsg("", isTerminate = true)
        }
    }
}
