/*
 * Uploads log files from a time range to object storage and reports progress and outcome to the
 * UI. uploadGsLog checks the stored user, marks a run as active, flushes the log writer, collects
 * files and calls uploadFile for each in turn. uploadFile gets temporary credentials and a bucket
 * from the file service, then starts an OSS put and waits for it. Per-file listeners update shared
 * arrays and push percentages, then a final Boolean, into sharedFlow, which listenProgress
 * exposes.
 */
package com.galronix.gs.online.app.ui.drawer

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import g.m.c.a.d.d.user.UserStore
import app.xlog.XlogManager
import app.storage.StackTraceUtils
import app.common.util.DeviceId
import app.common.util.SharedPrefsStore
import app.repository.Repository
import app.repository.RepositoryViewModel
import app.ftp.transfer.LogFileCollector
import app.repository.api.FileServiceClient
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.lingyun.lib.component.plugin.PluginManager
import com.tencent.mars.xlog.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.File

class GsLogUploadViewModel : RepositoryViewModel<Repository>() {

    /**
     * The argument is the replay count, so an observer that subscribes late still gets up to the
     * last 1000 values, and tryEmit never suspends the upload callbacks.
     */
    val sharedFlow = MutableSharedFlow<Any>(1000)

    /**
     * Set when a run starts and cleared on the empty, finished and exception paths, so a request
     * during a run gets the updating message instead of a second upload.
     */
    @kotlin.jvm.Volatile
    var isGsLogFileUploading = false

    /**
     * Finds the repository plugin by its simple class name; if it is absent, the !! throws and
     * uploadGsLog's catch turns that into false.
     */
    suspend fun fileService(): FileServiceClient {
        return PluginManager.getPlugin(
            RepositoryPlugin::class.java.simpleName
        )!!.getServiceAsync(FileServiceClient::class.java).await()
    }

    /**
     * Observers see Int percentages up to 100, then one Boolean that is true only when every file
     * succeeded.
     */
    fun listenProgress() = liveData {
        emitSource(sharedFlow.asLiveData())
    }

    /**
     * Returns only after the OSS task finishes, because the task is awaited on the IO dispatcher,
     * so calls in a loop upload one file at a time.
     */
    @Throws(JSONException::class)
    suspend fun uploadFile(file: File, userInfo: UserInfo, listener: FileUploadProgressListener) {
        val response = fileService().requestUploadFile("gsLog")
        // If the request fails or returns no result, nothing is uploaded and the listener receives
        // a failed result.
        if (response.isSuccess) {
            response.result?.let {
                val provider =
                    OSSStsTokenCredentialProvider(it.accessKeyId, it.accessKeySecret, it.securityToken)
                val client = OSSClient(XlogManager.mApplication, it.host, provider)

                // The object key is the server's directory prefix plus the local file name, and
                // the callback body repeats it as filename.
                val put = PutObjectRequest(it.bucketName, it.dirName + file.name, file.path)

                //上传文件progress，每到10%回调一次
                var tmpProgress = 1
                val callback = object : OSSProgressCallback<PutObjectRequest> {
                    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                        // Integer tenths of the file: with totalSize 1000, currentSize 100 gives
                        // 1, matching tmpProgress, so the listener fires and the next target is
                        // 200 bytes.
                        if ((currentSize * 10 / totalSize).toInt() == tmpProgress) {
                            listener.onFileTransformProgress(file, currentSize, totalSize)
                            tmpProgress++
                        }
                    }
                }
                put.progressCallback = callback

                //给put请求设置callback参数
                val params = HashMap<String, String>()
                // After the put, the storage service posts callbackBody as JSON to callbackUrl.
                params["callbackUrl"] = it.callbackUrl
                val callbackBody = JSONObject()
                    .put("filename", it.dirName + file.name)
                    .put("size", file.length().toString())
                    .put("userId", userInfo.userId.toString())
                    .put("imei", DeviceId.getDeviceId())
                    .put("deviceCode", "")
                    .put("typeId", "0")
                    .put("bizType", "GS")
                    .put("sysType", "gsLog")
                    .toString()
                params["callbackBody"] = callbackBody
                params["callbackBodyType"] = "application/json"
                put.callbackParam = params

                //异步上传文件
                val task = client.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        Timber.e("onSuccess")
                        listener.onFileTransformResult(true)
                    }

                    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        Timber.e("onFailure: $clientException, $serviceException")
                        listener.onFileTransformResult(false)
                    }
                })
                //等待上传完成
                withContext(Dispatchers.IO) { task.waitUntilFinished() }
            } ?: listener.onFileTransformResult(false)
        } else {
            listener.onFileTransformResult(false)
        }
    }

    /**
     * Emits false when not logged in or on any exception, a message string when a run is active or
     * starting, and true when no files match; a real upload's overall result goes to sharedFlow
     * instead.
     */
    fun uploadGsLog(startTime: String, endTime: String) = liveData {
        try {
            val userInfo = UserStore.loadUserInfo() ?: return@liveData
            if (userInfo.userId == 0 || userInfo.tokenInfo?.accessToken == null) {
                emit(false)
                return@liveData
            }
            if (isGsLogFileUploading) {
                emit(XlogManager.mApplication.getString(R.string.log_updating))
                return@liveData
            } else if (!isGsLogFileUploading) {
                isGsLogFileUploading = true
            }
            delay(100)
            emit(XlogManager.mApplication.getString(R.string.start_update))

            // Flushes buffered entries synchronously so the collected files include everything
            // logged so far.
            Log.appenderFlushSync(true)

            val personalInfoStr = SharedPrefsStore.getString("personalInfo")
            // Prefers realName from the cached personal info JSON, else the account name; the
            // collector uses it with the time range.
            val userName = if (personalInfoStr.isNullOrEmpty()) {
                userInfo.userName
            } else {
                Gson().fromJson(personalInfoStr, PersonalInfo::class.java).realName
            }

            val files = LogFileCollector.collectLogFiles(startTime, endTime, userName)
            // Returning here also keeps the reduce below off an empty list, where it would throw.
            if (files.isEmpty()) {
                delay(100)
                emit(true)
                isGsLogFileUploading = false
                return@liveData
            }

            val fileProgresses = LongArray(files.size)
            val transformResults = BooleanArray(files.size)
            val totalFileSize = files.map { it.length() }.reduce { acc, i -> acc + i }
            files.forEachIndexed { index, file ->

                val transformProgress = object : FileUploadProgressListener {
                    override fun onFileTransformProgress(file: File, transform: Long, fileLen: Long) {
                        Timber.e(
                            "GsLogUploadViewModel onFileTransformProgress " +
                                "file:${file.name} transform: $transform fileLen:$fileLen"
                        )
                        // The overall percentage is the summed bytes over totalFileSize: files of
                        // 300 and 700 bytes with 150 sent of the first give 150 * 100 / 1000 = 15,
                        // capped at 100.
                        fileProgresses[index] = transform
                        val transformed = fileProgresses.reduce { acc, list -> acc + list }
                        sharedFlow.tryEmit(
                            ((transformed * 100 / totalFileSize).toInt()).run {
                                if (this < 100) {
                                    this
                                } else {
                                    100
                                }
                            }
                        )
                    }

                    override fun onFileTransformResult(result: Boolean) {
                        Timber.e("GsLogUploadViewModel uploadFile to OSS index:$index result:$result")
                        transformResults[index] = result
                        // Only the last file's listener emits the result; since uploads run in
                        // order, earlier entries are already set.
                        if (index == files.size - 1) {
                            sharedFlow.tryEmit(transformResults.filter { it }.size == files.size)
                        }
                    }
                }
                uploadFile(file, userInfo, transformProgress)
            }

            isGsLogFileUploading = false
        } catch (e: Exception) {
            isGsLogFileUploading = false
            emit(false)
            Timber.e(StackTraceUtils.getStackTraceString(e))
        }
    }

    interface FileUploadProgressListener {
        fun onFileTransformProgress(file: File, transform: Long, fileLen: Long)
        fun onFileTransformResult(result: Boolean)
    }

}
