/*
 * Supplies the main screen's data: fixed placeholder statistics lists and LiveData streams that
 * fetch from repository services. Each service is looked up through PluginManager under
 * RepositoryPlugin's simple class name and awaited asynchronously. Every liveData block calls one
 * service and emits a result wrapper or a string-resource error. Personal info is cached to the
 * local database on success and read back from it when the network call throws.
 */
package com.galronix.gs.online.app.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.TextAndValue
import com.galronix.gs.online.lib.repository.service.IMsDbService
import com.galronix.gs.online.lib.repository.service.IMsService
import com.galronix.gs.online.lib.repository.service.ISdkService
import com.lingyun.lib.component.plugin.PluginManager
import app.ui.fault.processing.FaultDictResult
import app.repository.api.FaultService
import g.m.c.a.d.d.user.UserStore
import timber.log.Timber
class MainViewModel : ViewModel() {

    /**
     * The !! throws if no plugin is registered under that name, and the returned deferred is
     * awaited, so callers must be in a coroutine.
     */
    suspend fun faultService(): FaultService =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(
            FaultService::class.java
        ).await()

    /**
     * Builds a new list on each call, so callers may modify it; values are zero placeholders ("0",
     * "0", "0%") for finished, remaining and percentage.
     */
    fun getSpotStatistics(): ArrayList<TextAndValue> {
        val statisticsList = ArrayList<TextAndValue>()
        statisticsList.add(TextAndValue(textId = R.string.statistics_finish_num, value = "0"))
        statisticsList.add(TextAndValue(textId = R.string.statistics_remain_num, value = "0"))
        statisticsList.add(
            TextAndValue(
                textId = R.string.statistics_finish_percent,
                value = "0%"
            )
        )
        return statisticsList
    }

    /**
     * Same pattern as getSpotStatistics, with two zero entries.
     */
    fun getOperationStatistics(): ArrayList<TextAndValue> {
        val statisticsList = ArrayList<TextAndValue>()
        statisticsList.add(
            TextAndValue(
                textId = R.string.statistics_alreadyo_oeration_mu,
                value = "0"
            )
        )
        statisticsList.add(TextAndValue(textId = R.string.statistics_remained_mu, value = "0"))
        return statisticsList
    }

    /**
     * The liveData builder runs this block when the result is first observed; it emits one
     * SdkResult, carrying data on success or get_sdk_info_failed on a failed response or any
     * exception.
     */
    fun getSdkInfo() = liveData {
        try {
            // The arguments are fixed literals, so every call requests the same record.
            sdkService().listMSdkInfoAsync("1", "12", "routePlan").await().let {
                if (it.isSuccess()) {
                    emit(SdkResult(it.result))
                } else {
                    emit(SdkResult(error = R.string.get_sdk_info_failed))
                }
            }
        } catch (e: Exception) {
            Timber.e("getSdkInfo Exception: $e")
            emit(SdkResult(error = R.string.get_sdk_info_failed))
        }
    }

    /**
     * Emits a single Boolean: true only for a successful response, false for a failed response or
     * a thrown exception.
     */
    fun reportMSdkInfo(expireTime: String) = liveData {
        try {
            sdkService().reportMSdkInfoAsync("1", "12", "routePlan", expireTime).await().let {
                if (it.isSuccess()) {
                    emit(true)
                } else {
                    emit(false)
                }
            }
        } catch (e: Exception) {
            Timber.e("reportMSdkInfo Exception: $e")
            emit(false)
        }
    }

    /**
     * sdkService, personalService and personalDbService resolve services the same way as
     * faultService.
     */
    suspend fun sdkService(): ISdkService =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(
            ISdkService::class.java
        ).await()

    suspend fun personalService(): IMsService =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(
            IMsService::class.java
        ).await()

    suspend fun personalDbService(): IMsDbService =
        PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(
            IMsDbService::class.java
        ).await()

    /**
     * 获取当前用户的个人信息
     */
    fun getPersonInfo() = liveData {
        try {
            personalService().getPersonInfo().await().let {
                // Success is judged by the literal code "000000" rather than an isSuccess check.
                if (it.code == "000000") {
                    // A null result skips the database write but still emits a success wrapper
                    // holding null.
                    it.result?.apply {
                        // The write is awaited before emitting, so an exception here falls into
                        // the catch and the cached record is read instead.
                        personalDbService().insertOrUpdate(this).await()
                    }
                    emit(PersonalResult(success = it.result))
                } else {
                    emit(PersonalResult(error = R.string.get_personal_info_failed))
                }
            }
        } catch (e: Exception) {
            Timber.e("getPersonInfo Exception: $e")
            // 网络请求失败时从本地数据库读取
            val userId = UserStore.loadUserInfo()
            val personalInfo =
                personalDbService().getInfoByUserId(userId?.userId ?: 0).await()
            if (null != personalInfo) {
                emit(PersonalResult(success = personalInfo))
            } else {
                emit(PersonalResult(error = R.string.get_personal_info_failed))
            }
        }
    }

    /**
     * 下载设备故障字典
     */
    fun downLoadDeviceFaultDict() = liveData {
        val service = faultService()
        try {
            // getFaultDict is a suspend call used directly; success is read from the isSuccess
            // property.
            service.getFaultDict().let {
                if (it.isSuccess) {
                    emit(FaultDictResult(it.result))
                } else {
                    emit(FaultDictResult(error = it.message))
                }
            }
        } catch (e: Exception) {
            Timber.e("downLoadDeviceFaultDict Exception: $e")
        }
    }
}
