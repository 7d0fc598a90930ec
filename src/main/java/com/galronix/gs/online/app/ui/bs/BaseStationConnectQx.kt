/*
 * Loads the stored user, RSA-encrypts its id and asks the current UAV to connect with it, emitting
 * the returned packet or null.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket
import kotlinx.coroutines.launch
import timber.log.Timber
import g.m.c.a.d.d.user.UserStore
import app.global.toastText
import uav.control.UavManager
import app.common.util.RsaEncryptor

/**
 * Encrypts the user id, requests the base station info for it and emits the result.
 */
suspend fun LiveDataScope<BaseStationInfoPacket?>.connectQX(viewModel: BaseStationViewModel) = try {
    val info = UserStore.loadUserInfo()
    // With no stored user, this becomes the string "null", which is still encrypted and sent.
    var userId = info?.userId.toString()
    Timber.i("before RSA userId: $userId")
    userId = RsaEncryptor.encrypt(userId)
    Timber.i("after RSA userId: $userId")
    // Runs in a separate coroutine, so connectQX returns before the packet is emitted.
    viewModel.viewModelScope.launch {
        val packet = try {
            UavManager.currentUav?.connectQX(userId)
        } catch (e: Exception) {
            null
        }
        packet?.let {
            toastText(viewModel.getError(it.errorCode))
        }
        this@connectQX.emit(packet)
    }
    Unit
} catch (e: Exception) {
    emit(null)
}
