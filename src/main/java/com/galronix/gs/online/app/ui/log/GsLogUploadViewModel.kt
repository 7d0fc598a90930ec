/*
 * Uploads the GS log files collected for a time range to OSS and reports progress to the UI.
 * uploadGsLog checks login and a busy flag, flushes the log appender and collects the files. It
 * then uploads them one at a time through uploadFile, which gets STS credentials from the file
 * service and waits for each put. Each file gets a LogUploadListener that pushes progress and a
 * final Boolean into sharedFlow, which listenProgress exposes; status messages go out on
 * uploadGsLog's own LiveData.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.lingyun.lib.component.plugin.PluginManager
import com.tencent.mars.xlog.Log
import app.common.util.DeviceId
import app.common.util.SharedPrefsStore
import app.ftp.transfer.LogFileCollector
import app.repository.Repository
import app.repository.RepositoryViewModel
import app.repository.api.FileServiceClient
import app.storage.StackTraceUtils
import app.xlog.XlogManager
import g.m.c.a.d.d.user.UserStore
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import timber.log.Timber
import uav.control.ProgressMsg
import java.io.File

class GsLogUploadViewModel : RepositoryViewModel<Repository>() {

    /**
     * The first argument is the replay count, so a new collector, such as the LiveData from
     * listenProgress, gets up to the 1000 most recent progress and result values.
     */
    internal val sharedFlow = MutableSharedFlow<Any>(1000)

    /**
     * Stops a second batch from starting while one is running; it is cleared after a batch, when
     * no files are found, and on an exception.
     */
    @Volatile
    var isGsLogFileUploading = false

    /**
     * Looks the repository plugin up by its class simple name; the !! throws if it is not
     * registered, and uploadGsLog's catch turns that into a false emission.
     */
    suspend fun fileService(): FileServiceClient {
        return PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            .getServiceAsync(FileServiceClient::class.java).await()
    }

    fun listenProgress(): LiveData<Any> = liveData {
        emitSource(sharedFlow.asLiveData())
    }

    suspend fun uploadFile(file: File, userInfo: UserInfo, listener: FileUploadProgressListener) {
        fileService().requestUploadFile("gsLog").apply {
            // When the STS request fails or returns no result, nothing is uploaded and the
            // listener receives a failed result for this file.
            if (isSuccess && result != null) {
                with(result!!) {
                    val credentialProvider = OSSStsTokenCredentialProvider(
                        accessKeyId, accessKeySecret, securityToken
                    )
                    val oss = OSSClient(XlogManager.mApplication, host, credentialProvider)
                    val uploadTask = PutObjectRequest(
                        bucketName, dirName + file.name, file.path
                    ).apply {
                        // A threshold of 1 means the first progress report comes once a tenth of
                        // the file is sent, because UploadProgressCallback counts in tenths.
                        val tmpProgress = Ref.IntRef()
                        tmpProgress.element = 1
                        progressCallback = UploadProgressCallback(tmpProgress, file, listener, userInfo, 0, 0, "gsLog")
                        // OSS posts callbackBody as JSON to callbackUrl after the object is
                        // stored, giving the file key, its size, the user and the device.
                        callbackParam = hashMapOf("callbackUrl" to callbackUrl)
                        callbackParam["callbackBody"] = JSONObject().run {
                            put("filename", dirName + file.name)
                            put("size", file.length().toString())
                            put("userId", "${userInfo.userId}")
                            put("imei", DeviceId.getDeviceId())
                            put("deviceCode", "")
                            put("typeId", "0")
                            put("bizType", "GS")
                            put("sysType", "gsLog")
                        }.toString()
                        callbackParam["callbackBodyType"] = "application/json"
                    }
                    val task = oss.asyncPutObject(uploadTask, UploadCompletedCallback(file, listener, userInfo, 0, 0, "gsLog"))
                    // Blocking on the IO dispatcher until the put ends makes the loop in
                    // uploadGsLog send the files strictly one after another.
                    withContext(Dispatchers.IO) { task.waitUntilFinished() }
                }
            } else {
                listener.onFileTransformResult(false)
            }
        }
    }

    /**
     * 上传 GS 日志
     */
    fun uploadGsLog(
        startTime: String,
        endTime: String
    ): LiveData<Any> = liveData {
        try {
            val userInfo = UserStore.loadUserInfo() ?: return@liveData
            if (0 == userInfo.userId || userInfo.tokenInfo?.accessToken == null) {
                val message = XlogManager.mApplication.getString(R.string.login_other_place)
                emit(ProgressMsg(message, true))
                return@liveData
            }
            if (isGsLogFileUploading) {
                val message = XlogManager.mApplication.getString(R.string.log_updating)
                emit(ProgressMsg(message, true))
                return@liveData
            }
            if (!isGsLogFileUploading) {
                isGsLogFileUploading = true
            }
            // 等待日志的脏缓存全部刷到日志文件
            delay(100)
            Log.appenderFlushSync(true)
            // The name passed to the collector is realName from the personalInfo JSON when that
            // preference is set, otherwise the account user name; null becomes empty at the call.
            val ignoreTeacherName: String? = SharedPrefsStore.getString("personalInfo").run {
                if (isNullOrEmpty()) {
                    userInfo.userName
                } else {
                    Gson().fromJson(this!!, PersonalInfo::class.java).realName
                }
            }
            val uploadFiles = LogFileCollector.collectLogFiles(startTime, endTime, ignoreTeacherName.orEmpty())
            if (uploadFiles.isEmpty()) {
                delay(100)
                isGsLogFileUploading = false
                val message = XlogManager.mApplication.getString(R.string.log_no_need_upload)
                emit(ProgressMsg(message, true))
            } else {
                val uploadSize: Long
                uploadFiles.run {
                    // fileTransforms holds the bytes sent for each file and results holds each
                    // file's outcome, both indexed like uploadFiles and shared by every listener
                    // of the batch.
                    val fileTransforms = LongArray(size)
                    // Total bytes of the batch, the denominator of every percentage; for example,
                    // files of 300 and 700 bytes give 1000.
                    uploadSize = map { it.length() }.reduce { acc, length -> acc + length }
                    val results = BooleanArray(size)
                    // One timestamp serves the whole batch, so speed is measured from the previous
                    // report even when that report came from another file.
                    val lastTime = Ref.LongRef()
                    lastTime.element = System.currentTimeMillis()
                    val fileName = map { it.name }.joinToString()
                    forEachIndexed { index, file ->
                        val listener =
                            LogUploadListener(
                                lastTime,
                                fileTransforms,
                                index,
                                uploadSize,
                                fileName,
                                results,
                                this,
                                this@GsLogUploadViewModel,
                                this@liveData,
                                userInfo
                            )
                        uploadFile(file, userInfo, listener)
                    }
                }
                isGsLogFileUploading = false
            }
        } catch (e: Exception) {
            isGsLogFileUploading = false
            emit(false)
            StackTraceUtils.getStackTraceString(e).run {
                Timber.e(this)
            }
        }
    }

}
