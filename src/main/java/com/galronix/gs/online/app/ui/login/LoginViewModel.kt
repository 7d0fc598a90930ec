/*
 * Drives a login screen. login() tries a network login when connected, saving and caching the
 * account, or checks the cached account when offline, and publishes one LoginResult through
 * LiveData. sendAuthCode() asks the server for a code and then streams a countdown from the shared
 * counter field. A failed code request sets counter to -1, which makes the countdown end at once
 * and reset counter to 60.
 */
package com.galronix.gs.online.app.ui.login

import app.xlog.XlogManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.user.api.UserPlugin
import com.galronix.gs.online.sdk.user.service.BaseResponse
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.google.gson.Gson
import com.lingyun.lib.component.plugin.PluginManager
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.xlog.toast
import app.common.util.AppUtils
import app.common.util.DeviceId
import app.common.util.RsaEncryptor
import app.repository.Repository
import app.repository.RepositoryViewModel
import app.net.api.ApiErrors
import user.api.UserConfigService
import com.blankj.utilcode.util.StringUtils
import retrofit2.HttpException

/**
 * Length of the auth-code countdown in seconds, and the value counter is reset to when a countdown
 * ends.
 */
const val COUNT_DOWN = 60

class LoginViewModel() : RepositoryViewModel<Repository>() {

    /**
     * Shared by sendAuthCode and countDownFlow: failed requests set it to -1, and the flow
     * decrements it and then resets it.
     */
    var counter = COUNT_DOWN

    /**
     * Starting from 60, emits 60, 59, … 0 one second apart (61 values), then resets counter and
     * completes. Starting from -1, it emits -1 and completes immediately.
     */
    private fun countDownFlow(): Flow<Int> = flow {
        emit(counter)

        while (true) {
            if (counter <= 0) {
                counter = COUNT_DOWN
                return@flow
            }
            delay(1000)
            counter--
            emit(counter)
        }
    }

    fun login(username: String, password: String, authcode: String): LiveData<LoginResult> {
        return liveData<LoginResult> {
            // Only the encrypted password goes to the server. The offline check and the cached
            // Account use the plain password.
            val en_password = RsaEncryptor.encrypt(password)

            try {
                val service = userService()
                // Network state chooses between the server login and the cached-account check.
                if (AppUtils.isNetworkConnected(XlogManager.mApplication)) {
                    val response = service.login(username, en_password, DeviceId.getDeviceId(), authcode).await()
                    if (response.isSuccess) {
                        val token = response.result!!
                        val info = UserInfo(token.userId, token, userName = username)
                        //保存用户信息
                        service.saveUserInfo(info)
                        //缓存用户名，密码
                        val account = Account(username, password, "eav")
                        account.userInfo = info
                        AccountCache.cacheAccount(account)

                        // The result is emitted before the crash reporter's user id is set.
                        emit(LoginResult(info))
                        CrashReport.setUserId(info.userId.toString())
                    } else {
                        emit(LoginResult(error = 0, errorMessage = response.message))
                    }
                } else {
                    // offlineLogin yields 2 when no account is cached, 1 on a wrong password, or
                    // the cached Account. Any other value emits nothing.
                    val result = AccountCache.offlineLogin(username, password)
                    if (result == 2) {
                        emit(LoginResult(error = 0, errorMessage = StringUtils.getString(R.string.account_not_cache)))
                    } else if (result == 1) {
                        emit(LoginResult(error = 0, errorMessage = StringUtils.getString(R.string.account_pwd_error)))
                    } else {
                        if (result is Account) {
                            val userInfo = result.userInfo
                            //保存用户信息
                            service.saveUserInfo(userInfo)
                            emit(LoginResult(userInfo))
                            CrashReport.setUserId(userInfo.userId.toString())
                        }
                    }
                }
            } catch (error: Throwable) {
                if (error is HttpException) {
                    // A 401 body is parsed as BaseResponse: codes -104 and -105 give error -1, and
                    // other codes are turned into a message. With no body, nothing is emitted.
                    if (error.code() == 401) {
                        val errorBody = error.response()?.errorBody()?.source()
                        errorBody?.let {
                            val response = Gson().fromJson(it.readUtf8(), BaseResponse::class.java)
                            when (response.code) {
                                "-104", "-105" -> {
                                    emit(LoginResult(error = -1))
                                }
                                else -> {
                                    emit(LoginResult(error = 0, errorMessage = ApiErrors.errorMessage(response.code)))
                                }
                            }
                        }
                    } else {
                        emit(LoginResult(error = 0, errorMessage = ApiErrors.exceptionMessage(error)))
                    }
                } else {
                    // Non-HTTP failures, such as errors thrown by the encryptor or by the service
                    // lookup, also end up here.
                    emit(LoginResult(error = 0, errorMessage = ApiErrors.exceptionMessage(error)))
                }

            }
        }
    }


    /**
     * A success only starts the countdown. A failure shows a toast and sets counter to -1, so the
     * countdown stops right away. Server code -111 is also emitted as -111 before the countdown
     * values.
     */
    fun sendAuthCode(username: String): LiveData<Int> {
        return liveData<Int> {
            try {
                val service = userService()
                val response = service.sendAuthCode(username).await()
                if (response.isSuccess) {

                } else {
                    counter = -1
                    toast(response.message)
                    if (response.code == "-111") {
                        emit(-111)
                    }
                }
            } catch (error: Throwable) {
                counter = -1
                toast(ApiErrors.exceptionMessage(error))
            }

            // Runs on every path, after the request, so observers get the countdown values after
            // any -111.
            emitSource(countDownFlow().asLiveData())
        }
    }

    suspend fun userService(): UserConfigService {
        // The plugin is looked up by UserPlugin's simple class name, and the service is requested
        // asynchronously and awaited on each call.
        return PluginManager.getPlugin(UserPlugin::class.java.simpleName)!!.getServiceAsync<UserConfigService>(UserConfigService::class.java).await()
    }
}
