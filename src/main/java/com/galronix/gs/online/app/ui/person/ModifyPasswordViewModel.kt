/*
 * Runs the password change as a coroutine-backed LiveData. It looks up the user service through
 * the plugin manager, reads the stored user and token, RSA-encrypts both passwords and awaits the
 * server call. It emits true on success, the server message on rejection, and false if any step
 * throws.
 */
package com.galronix.gs.online.app.ui.person

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common.util.RsaEncryptor
import g.m.c.a.d.d.user.UserStore
import user.api.UserConfigService
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.IPlugin
import com.lingyun.lib.component.plugin.PluginManager
import java.util.Locale

/**
 * 修改密码ViewModel
 */
class ModifyPasswordViewModel : ViewModel() {

    /**
     * Looked up by UserPlugin's simple name on first use; if none is found, the !! throws inside
     * modifyPassword's try, which yields false.
     */
    private val userPlugin: IPlugin by lazy {
        PluginManager.getPlugin(
            UserPlugin::class.java.simpleName
        )!!
    }

    fun modifyPassword(newPassword: String, originalPassword: String): LiveData<out Any> = liveData<Any> {
            try {
                val userService = userService()
                // With no stored user or token, the block ends without emitting.
                val userInfo = UserStore.loadUserInfo() ?: return@liveData
                val tokenInfo = userInfo.tokenInfo ?: return@liveData
                val token = tokenInfo.generateBearerToken()
                val locale = Locale.getDefault().toString()
                val response = userService.modifyPassword(
                    token,
                    locale,
                    RsaEncryptor.encrypt(newPassword),
                    RsaEncryptor.encrypt(originalPassword)
                ).await()
                if (response.isSuccess) {
                    emit(true)
                } else {
                    response.message?.let { emit(it) }
                }
            } catch (e: Exception) {
                emit(false)
            }
        }

    suspend fun userService(): UserConfigService {
        return userPlugin.getServiceAsync(UserConfigService::class.java).await()
    }
}
