package com.galronix.gs.online.app.ui.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.lingyun.lib.component.plugin.PluginManager
import g.m.c.a.d.d.user.UserStore
import user.api.UserConfigService
import timber.log.Timber
class FeedbakViewModel : ViewModel() {

    /**
     * Emits true on success, the server message on rejection, or false on exception, when there is
     * no token, or when a rejection carries no message.
     */
    fun feedBack(content:String) : LiveData<Any>{
        return liveData {
            try {
                val userService = userService()
                val userInfo = UserStore.loadUserInfo()
                userInfo?.tokenInfo?.let { tokenInfo ->
                    val resp = userService.submitFeedback(
                        tokenInfo.generateBearerToken(),
                        content
                    ).await()
                    if (resp.isSuccess) {
                        emit(true)
                    } else {
                        emit(resp.message ?: false)
                    }
                } ?: emit(false)
            } catch (e: Exception) {
                Timber.e("user feedback exception:${e.message}")
                // Emits false whether or not the exception has a message.
                emit(false)
            }
        }
    }

    /**
     * Throws if the user plugin is absent; the exception is caught by feedBack.
     */
    suspend fun userService(): UserConfigService {
        return PluginManager.getPlugin(UserPlugin::class.java.simpleName)!!.getServiceAsync(
            UserConfigService::class.java
        ).await()
    }
}
