/*
 * Fetches a drone's log files and uploads them to cloud storage, with progress given as LiveData
 * of ProgressMsg. For a download, downloadUavLog sends a data-upload command and waits for the
 * drone's reply. If the drone accepts, it reads the FTP info the drone sends and runs the FTP
 * download into the device save directory. For an upload, uploadLogToServer filters the files in
 * that same directory and passes each one to uploadFile. uploadFile gets temporary storage
 * credentials from the file service and reports its progress through a listener. That progress
 * goes into the replaying sharedFlow, which listenProgress exposes.
 */
package com.galronix.gs.online.app.ui.uav

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData

import app.xlog.XlogManager
import app.common.util.DeviceId
import app.module.common.base.core.util.httpExceptionInclude
import app.module.common.base.core.util.retry
import app.ftp.transfer.FileTimeParser
import uav.control.ProgressMsg
import uav.control.UavController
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
import com.galronix.gs.online.app.ui.drawer.GsLogUploadViewModel
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacket
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.lingyun.lib.component.plugin.PluginManager

import j.b.e1

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import timber.log.Timber
import java.io.File

import org.json.JSONObject

/**
 * Instances share sharedFlow across every upload they run, so its replay buffer builds up for as
 * long as the ViewModel lives.
 */
class UavDataDownloadViewModel_v1 : ViewModel() {

    var isReceiveDataReady = false
    /**
     * Used for string resources and the telephony service, so these work without an Activity
     * context.
     */
    private val context: Application = XlogManager.mApplication

    /** wifi 热点*/
    private val wifiApAdmin = WifiApAdmin(context)

    /** 进度消息 */
    private val sharedFlow = MutableSharedFlow<Any>(replay = 1000)

    private val indexSharedFlow = MutableSharedFlow<Int>(replay = 50)


    /**
     * 通过Ftp下载Uav日志
     */
    suspend fun commandDownload(
        uav: UavController,

        ftpInfo: FTPInfoPacket,
        ipAddress: String,
        startTime: Long,
        endTime: Long,
        dataFileType: Int
    ): LiveData<Any> = liveData {
        // Emitted before any FTP work, so the observer sees this message even if the download
        // later produces nothing.
        emit(ProgressMsg("FTP Download, AP wifi connected!", false))
        // The download writes into this directory, and uploadLogToServer reads from the same one,
        // so the two steps meet here.
        val destPath = DeviceConst.DEVICE_SAVE_PATH
        // ftp login && from uav ftp download log
        val downloadParam = Bundle().apply {
            //必须设置，当前只能设置为true
            putBoolean(FtpUtil.KEY_FTP_URL, true)
            putString(FtpUtil.KEY_FTP_URL_HOST, ipAddress)
            // A port of 0 in the FTP info packet falls back to 21. Any other value is used as it
            // stands.
            putInt(
                FtpUtil.KEY_FTP_URL_PORT,
                if (ftpInfo.portId == 0) 21 else ftpInfo.portId
            )
            //连接FTP服务器的用户名，及密码
            putString(FtpUtil.KEY_FTP_USERNAME, Preference.get(Preference.KEY_UAV_FTP_USER_NAME))
            // The credentials come from stored preferences, not from the drone's FTP packet.
            putString(FtpUtil.KEY_FTP_PASSWORD, Preference.get(Preference.KEY_UAV_FTP_PASSWORD))
            // Type 30000 gives "/LOG" and type 30001 gives "/HM500/" or "/HM1000/", depending on
            // DeviceTypeId. Every other type stays "/".
            var ftpDir = "/"
            if (dataFileType == 30000) {
                ftpDir = "/LOG"
            } else if (dataFileType == 30001) {
                ftpDir = "/HM${if (DateSettingsFragment.DeviceTypeId == 160) "500" else "1000"}/"
            }
            // Adds the first eight characters of the encoded start time, a literal "*_" and
            // randomStr. For example, type 30001 with DeviceTypeId 160 and randomStr "ab" gives
            // "/HM500/" + prefix + "*_ab". "/LOG" has no trailing slash, so for type 30000 the
            // prefix follows it directly.
            ftpDir += "${
                FileTimeParser.encodeDateTime(startTime).substring(0, 8)
            }*_${ftpInfo.randomStr}"
            putString(FtpUtil.KEY_FTP_URL_FILE, ftpDir)

            // Files are kept exactly as downloaded, with no unzip step.
            putString(FtpUtil.KEY_DOWNLOAD_SAVE_FILE_PATH, destPath)
            /// 是否需要进行zip 解压操作。不解压的zip文件也属于二进制文件，无法正常查看内容
            putBoolean(FtpUtil.KEY_NEED_UNZIP, false)
        }

        FtpUtil.download(
            downloadParam,
            destPath
        ).collect {
            // A pair of 512 and 1024 emits "512/1024" with isCompleted false. A pair of 1024 and
            // 1024 emits "100%" with isCompleted true.
            val isComplete = it.second.currentPosition == it.second.targetPosition
            emit(
                ProgressMsg(
                    if (isComplete) "100%" else "${it.second.currentPosition}/${it.second.targetPosition}",
                    isComplete
                )
            )
        }

    }


    /**
     * Looks up the repository plugin by its simple class name. The !! throws if that plugin is not
     * registered, and await suspends until the service is ready.
     */
    suspend fun fileService(): FileServiceClient {
        return PluginManager.getPlugin(
            RepositoryPlugin::class.java.simpleName
        )!!
            .getServiceAsync(
                FileServiceClient::class.java
            )
            .await()
    }

    /**
     * 监听进度
     */
    final fun listenProgress(): LiveData<Any> {
        return liveData {
            // With replay at 1000, a new observer first gets up to the last 1000 buffered
            // messages, which can include those from earlier uploads.
            emitSource(sharedFlow.asLiveData())
        }
    }

    /**
     * 是否插入可用的 SIM 卡
     */
    private fun hasSimCard(): Boolean {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only an absent or unknown SIM counts as no card, so states such as a locked SIM still
        // count as present.
        val simState = telephonyManager.simState
        return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN
    }

    private fun downloadByFtpFromUav(
        uav: UavController,
        ftpInfo: FTPInfoPacket,
        ipAddress: String,
        startTime: Long,
        endTime: Long,
        dataFileType: Int
    ): LiveData<Any> {
        return liveData(e1.b()) {
            // commandDownload already returns LiveData, so it is turned back into a Flow and each
            // item is emitted again from this builder.
            commandDownload(
                uav,  ftpInfo, ipAddress,
                startTime,
                endTime, dataFileType
            ).asFlow().collect { emit(it) }
        }
    }

    /**
     * 日志上传
     * //文件类型 0（未分类）：1（飞行日志）：2（摄影日志）
     */
    private fun uploadLogToServer(uav: UavController, uavFileType: Int): LiveData<Any> {
        return liveData(e1.b()) {
            val fromDir = File(DeviceConst.DEVICE_SAVE_PATH)
            // A missing or empty directory ends the upload at once with a completed message. No
            // credentials are requested.
            if (!fromDir.exists() || fromDir.listFiles().isNullOrEmpty()) {
                emit(ProgressMsg("没有待上传文件, 所有文件已上传完成", true))
                return@liveData
            }

            // For type 2 the SIM check is skipped and the flag stays true, so the size filter
            // below always drops files over 50 MB for that type.
            var hasSimCard = true
            if (uavFileType != 2)
                hasSimCard = hasSimCard()

            val userInfo = Preference.getBean(UserInfo::class.java)
            // "xxx" only shows up in the status text. If there is no stored user, the flow stops
            // right after that message.
            val uid = userInfo?.userId ?: "xxx"
            emit(ProgressMsg("监测网络:login.uid=$uid, SIM card:$hasSimCard", false))
            if (userInfo == null) {
                return@liveData
            }
            //监听进度
            emitSource(listenProgress())
            fromDir.listFiles()
                .orEmpty()
                .filter { it.isFile }
                .filter {
                    // Type 1 keeps files that don't end in .jpg or .mp4, and any other type keeps
                    // only those files. The suffix checks are case-sensitive.
                    if (uavFileType == 1) {
                        //uav 跳过摄像头日志
                        !it.name.endsWith(".jpg") && !it.name.endsWith(".mp4")
                    } else {
                        //camera 跳过uav飞分日志
                        (it.name.endsWith(".jpg") || it.name.endsWith(".mp4"))
                    }
                }
                .filter {
                    //2G 4G网络并且IMEI卡可用情况下，跳过>50M大文件上传
                    !(hasSimCard && it.length() > 50 * 1024 * 1024)
                }
                .forEach { file ->
                    uploadFile(uav, file, userInfo, uavFileType) { progress, complete ->
                        GlobalScope.launch(e1.b()) {
                            sharedFlow.emit(
                                ProgressMsg(
                                    "${file.name}:${progress}%",
                                    isCompleted = false
                                )
                            )
                            // An empty completed message follows every file that finishes, whether
                            // it succeeded (100) or failed (0).
                            if (complete) {
                                sharedFlow.emit(ProgressMsg("", isCompleted = true))
                            }
                        }
                    }
                }
        }
    }

    /**
     * 下载日志
     * 发送下载日志指令
     * 链接Wifi Ap热点
     * Ftp 下载日志
     * 1、收到无人机准备好接收Wifi Ap ---收到FTP命令
     * 2、下载Uav 日志
     */
    fun downloadUavLog(
        uav: UavController,

        startTime: Long,
        endTime: Long,
        dataFileType: Int
    ): LiveData<Any> {
        return liveData {
            // Command 0 asks the drone to start. The reply's text and flag decide whether the FTP
            // step runs.
            val ftpInfo: ProgressMsg =
                dataUploadCommand(uav, 0, startTime, endTime, dataFileType) ?: return@liveData
            // isCompleted marks a final outcome such as a timeout, a rejection or an exception, so
            // its text is shown and no FTP step follows. Otherwise the drone has accepted and the
            // download waits for the FTP info packet it sends. The drone's FTP address is
            // 192.168.6.10 unless the run names another (uav.ftp.host: tests and the start command
            // point it at the log store stand-in).
            if (ftpInfo.isCompleted)
                emit(ProgressMsg(ftpInfo.text, true))
            else
                withContext(e1.b()) {
                    // The FTP info comes from messages received from the same controller after the
                    // drone accepts.
                    downloadByFtpFromUav(
                        uav, FtpInfoFetcher().fetch(uav.receiveMessages()),
                        System.getProperty("uav.ftp.host", "192.168.6.10"), startTime, endTime, dataFileType
                    ).asFlow().collect { emit(it) }
                }
        }
    }

    /**
     * 上传文件到 OSS
     * @param uav 执行日志上传的无人机。
     * @param file 需要上传的文件。
     * @param userInfo 用户信息
     * @param uavFileType 需要上传的文件类型，2（摄影日志），其余按飞行日志上传。
     */
    suspend fun uploadFile(
        uav: UavController,
        file: File,
        userInfo: UserInfo,
        uavFileType: Int,
        listener: GsLogUploadViewModel.FileUploadProgressListener
    ) {
        val service = fileService()
        // Only type 2 maps to "cameraLog". Every other value, including 0, uploads as "uavLog".
        val fileType = when (uavFileType) {
            1 -> "uavLog"
            2 -> "cameraLog"
            else -> "uavLog"
        }

        // The request for upload credentials runs inside retry with the given arguments and the
        // httpExceptionInclude filter.
        val response = retry(3, 3000L, 6000L, 2.0, httpExceptionInclude) {
            service.requestUploadFile(fileType)
        }

        // A failed or empty response ends the upload without calling the listener, so no
        // completion message is posted for this file.
        if (!response.isSuccess()) {
            return
        }

        val requestUploadFileResponse = response.result ?: return

        // The temporary key id, secret and token from the response are the only credentials the
        // OSS client gets.
        val provider = OSSStsTokenCredentialProvider(
            requestUploadFileResponse.accessKeyId,
            requestUploadFileResponse.accessKeySecret,
            requestUploadFileResponse.securityToken
        )

        val oss = OSSClient(
            XlogManager.mApplication,
            requestUploadFileResponse.host,
            provider
        )

        // The object key is dirName plus the file name. The callback body sends the same string as
        // filename.
        val request = PutObjectRequest(
            requestUploadFileResponse.bucketName,
            requestUploadFileResponse.dirName + file.name,
            file.path
        )

        // Starting at 1 means a report at 0% is never sent.
        var lastProgress = 1

        request.progressCallback = object : OSSProgressCallback<PutObjectRequest> {
            override fun onProgress(
                request: PutObjectRequest?,
                currentSize: Long,
                totalSize: Long
            ) {
                // Progress at 1 reports 3, because a repeat of the last value adds 2. Progress at
                // 2 is then skipped because it is below 3, and progress at 5 reports 5.
                val progress = (currentSize * 100 / totalSize).toInt()
                if (progress >= lastProgress) {
                    lastProgress = if (progress == lastProgress) {
                        lastProgress + 2
                    } else {
                        progress
                    }

                    listener.invoke(lastProgress, false)
                }
            }
        }
        // These parameters make the storage service call callbackUrl after the upload, using the
        // JSON body built below.
        val callbackParam = HashMap<String, String>()
        callbackParam["callbackUrl"] = requestUploadFileResponse.callbackUrl

        val callBodyJsonObject = JSONObject()
        callBodyJsonObject.put("filename", requestUploadFileResponse.dirName + file.name)
        callBodyJsonObject.put("size", file.length().toString())
        callBodyJsonObject.put("userId", userInfo.userId.toString())
        callBodyJsonObject.put("imei", DeviceId.deviceId)
        callBodyJsonObject.put("deviceCode", uav.packedCount)
        callBodyJsonObject.put("typeId", uav.deviceId)
        callBodyJsonObject.put("bizType", "UAV")
        callBodyJsonObject.put("sysType", fileType)
        callbackParam["callbackBody"] = callBodyJsonObject.toString()
        callbackParam["callbackBodyType"] = "application/json"
        request.callbackParam = callbackParam

        // waitUntilFinished blocks the calling thread until the transfer succeeds or fails, and
        // the matching callback reports the outcome.
        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(
                request: PutObjectRequest?,
                result: PutObjectResult?
            ) {
                listener.invoke(100, true)
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // On failure the listener gets 0 with complete set, so the caller still marks the
                // file as finished.
                listener.invoke(0, true)
            }
        }).waitUntilFinished()
    }

    /**
     * 发送日志上传指令
     * @param uav 执行日志上传的无人机。
     * @param command 指令：0 开始上传，1 FTP 下载，2 下载完成。
     * @param dataFileType 文件类型。
     */
    suspend fun dataUploadCommand(
        uav: UavController,

        command: Int,
        startTime: Long,
        endTime: Long,
        dataFileType: Int
    ): ProgressMsg? {

        try {
            // Every call sends dataUploadType 0. Only the command, file type and time range
            // change.
            val dataUploadCommandPacket = DataUploadCommandPacketImpl()
            dataUploadCommandPacket.messageType = 20120
            dataUploadCommandPacket.command = command
            dataUploadCommandPacket.dataUploadType = 0
            dataUploadCommandPacket.dataFileType = dataFileType
            dataUploadCommandPacket.startDate = FileTimeParser.encodeDateTime(startTime)
            dataUploadCommandPacket.endDate = FileTimeParser.encodeDateTime(endTime)
            // 10 秒内无应答视为超时
            val impl = withTimeoutOrNull(10000L) {
                uav.sendDataUploadCommand(dataUploadCommandPacket, command)
            } as DataUploadResponsePacket?
            if (impl == null) {
                return ProgressMsg(
                    context.getString(R.string.uav_response_timeout),
                    true
                )
            }
            // Code 0 means the drone accepted. Those messages are built without the flag, so they
            // take ProgressMsg's default, and downloadUavLog moves on to FTP.
            when (impl.dataUploadResponse) {
                0 -> {
                    when (impl.command) {
                        0 -> return ProgressMsg(
                            context.getString(R.string.uav_accept_start_data_upload)
                        )
                        1 -> return ProgressMsg(
                            context.getString(R.string.uav_accept_ftp_download)
                        )
                        2 -> return ProgressMsg(
                            context.getString(R.string.uav_accept_download_complete)
                        )
                    }
                }
                // Codes 1 to 5, 254 and 255 each give a completed message, so the caller shows the
                // text and stops.
                1 -> return ProgressMsg(
                    context.getString(R.string.uav_not_ready_upload),
                    true
                )
                2 -> return ProgressMsg(
                    context.getString(R.string.uav_reject_in_operation),
                    true
                )
                3 -> return ProgressMsg(
                    context.getString(R.string.uav_reject_battery_low),
                    true
                )
                4 -> return ProgressMsg(
                    context.getString(R.string.uav_reject_battery_not_connected),
                    true
                )
                5 -> return ProgressMsg(
                    context.getString(R.string.uav_reject_wifi_not_connected),
                    true
                )
                255 -> return ProgressMsg(
                    context.getString(R.string.uav_reject_feature_not_available),
                    true
                )
                254 -> return ProgressMsg(
                    context.getString(R.string.command_invalid),
                    true
                )
            }
        } catch (e: Exception) {
            // Any exception during sending, waiting or the cast is logged and turned into a
            // generic completed failure message.
            Timber.e("dataUploadCommand ex: $e")
            return ProgressMsg(
                context.getString(R.string.uav_log_download_faild),
                true
            )
        }
        // A reply code not listed above, or code 0 with a command outside 0–2, ends up here. The
        // result is an empty completed message, which stops the download.
        return ProgressMsg("", true)

    }

}
