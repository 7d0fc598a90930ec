/*
 * Guides pulling logs off a UAV and pushing them to a server. It sends data-upload command packets
 * to the UAV and waits for the reply. It reads the UAV address and SSID from network status
 * packets and asks the user to switch Wi-Fi, then polls the connection until the change shows. It
 * downloads matching files over SFTP, reporting progress through shared flows exposed as LiveData,
 * and uploads files to Alibaba OSS with temporary credentials. Shared state (`action`, `uavSSID`,
 * the finish listener and the flows) must be set before the LiveData-returning entry points are
 * observed, because each reads it when it runs.
 */
package com.galronix.gs.online.app.ui.log

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.utils.SftpUtils
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadCommandPacketImpl
import com.galronix.gs.online.lib.protocol.packet.command.DataUploadResponsePacket
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.FtpInfo
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacketV2
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.jcraft.jsch.ChannelSftp
import com.lingyun.lib.component.plugin.PluginManager
import app.ftp.transfer.FtpConnector
import app.ftp.transfer.FileTimeParser
import app.xlog.XlogManager
import app.storage.StoragePaths
import app.common.util.DeviceId
import app.common.util.getCurrentSsid
import app.common.util.hasInternetAccess
import app.common.util.ToastUtils2
import app.common.util.HttpExceptionInclude
import app.common.util.retry
import app.repository.api.FileServiceClient
import app.upload.action.StorageTarget
import app.struct.packet.Packet
import app.ui.dialog.CommonDialog
import uav.control.UavController
import uav.control.ProgressMsg
import uav.control.responseMsg
import app.upload.action.UploadStage
import g.m.c.a.d.d.user.UserStore
import org.apache.commons.net.ftp.FTPClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collect
import app.global.getActivity
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.io.File
import java.util.HashMap
import org.json.JSONObject

/**
 * Most entry points return a `liveData` builder whose block passes its own scope on, so the helper
 * it calls can emit `ProgressMsg` and other values into the LiveData the caller observes.
 */
class UavLogUploadViewModel : ViewModel() {

    /**
     * Application context, used for string resources, toasts and the internet check, so no
     * Activity is held by this field.
     */
    internal val context = XlogManager.mApplication
    /**
     * Starts as TEMPORARY_LOCAL. It decides whether `handleToServer` goes on to upload, and which
     * message `showDisconnectUavApDialog` shows.
     */
    private var action = StorageTarget.TEMPORARY_LOCAL
    private var downLoadFinishListener: DownLoadFinishListener? = null

    /**
     * SSID of the UAV access point. `manualConnectWifi` waits for it to become current and
     * `manualDisconnectWifi` waits for it to stop being current; `disconnectWifi` clears it.
     */
    internal var uavSSID: String? = null
    internal var isReceiveDataReady = false

    /**
     * The constructor argument is the replay size, so up to 10000 past progress events are
     * replayed to each new collector, including each LiveData made by `listenProgress`.
     */
    internal val sharedFlow: MutableSharedFlow<Any> = MutableSharedFlow(10000)
    /**
     * Keeps a replay of up to 50 indices for late collectors.
     */
    internal val indexSharedFlow: MutableSharedFlow<Int> = MutableSharedFlow(50)

    fun changeAction(action: StorageTarget) {
        this.action = action
    }

    fun setDownLoadFinishListener(listener: DownLoadFinishListener) {
        this.downLoadFinishListener = listener
    }

    /**
     * Runs on the IO dispatcher, because the helper it passes its scope to works with the SFTP
     * channel.
     */
    fun handleDownFinish(
        uav: UavController, ftp: ChannelSftp, dataFileType: Int,
        startTime: Long, endTime: Long
    ): LiveData<Any> = liveData(Dispatchers.IO) {
        handleDownFinish(this, dataFileType, uav, ftp, startTime, endTime)
    }

    fun handleToServer(
        uav: UavController,
        dataFileType: Int,
        startTime: Long,
        endTime: Long,
        uploadFiles: List<File>
    ): LiveData<Any> = liveData(Dispatchers.IO) {
        // The command is sent for every action. Only UPLOAD_LOG then continues to the server
        // upload, so other actions emit nothing beyond what the command step produces, and the
        // `ProgressMsg` it returns is dropped.
        Timber.e("handleToServer::action=${action} uploadFiles=${uploadFiles.size}")
        dataUploadCommand(uav, 2, startTime, endTime, dataFileType)
        if (action == StorageTarget.UPLOAD_LOG) {
            // emitSource forwards every value of the nested upload LiveData into this one.
            emitSource(uploadLogToServer(uav, dataFileType, uploadFiles))
        }
    }

    private fun uploadLogToServer(uav: UavController, uavFileType: Int, uploadFiles: List<File>): LiveData<Any> =
        liveData(Dispatchers.IO) {
            this.uploadLogToServer(this@UavLogUploadViewModel, uav, uavFileType, uploadFiles)
        }

    /**
     * Picks the module address that matches the file type. Kotlin binds `&&` tighter than `||`, so
     * a V2 entry matches when it is module 1 with type 3, or module 0 with type 1 or 2. The last
     * matching entry wins, and 0 is returned if none match. Example: type 3 with entries [module 0
     * at A, module 1 at B] returns B. Any non-V2 argument is cast to NetworkStatusPacket, so it
     * must be one.
     */
    internal fun getIpAddress(netPacket: Any?, dataFileType: Int): Int{
        var retVale  = 0
        Timber.e("getIpAddress::dataFileType=$dataFileType")
        if (netPacket is NetworkStatusPacketV2) {
            val networkStatusInfos = netPacket.networkStatusInfos
            for (info in networkStatusInfos) {
                if (info.moduleType == 1 && (dataFileType == 3)||
                    (info.moduleType == 0 && (dataFileType == 1 || dataFileType == 2))) {
                    retVale = info.ipAddress
                }
            }
        } else {
            retVale = (netPacket as NetworkStatusPacket).ipAddress
        }
        return retVale
    }

    /**
     * Same selection rule as `getIpAddress`, but it returns the SSID. The result is an empty
     * string when no V2 entry matches.
     */
    internal fun getSSid(netPacket: Any?, dataFileType: Int): String {
        var ssid = ""
        if (netPacket is NetworkStatusPacketV2) {
            val networkStatusInfos = netPacket.networkStatusInfos
            for (info in networkStatusInfos) {
                if (info.moduleType == 1 && (dataFileType == 3)||
                    (info.moduleType == 0 && (dataFileType == 1 || dataFileType == 2))) {
                    ssid = info.ssid
                }
            }
        } else {
            ssid = (netPacket as NetworkStatusPacket).ssid
        }
        return ssid
    }

    suspend fun handleDisconnectWifi(
        uav: UavController,
        dataFileType: Int,
        startTime: Long,
        endTime: Long
    ): Boolean {
        //通过检测当前连接网络是否有网的方式来监听wifi是否链接
        if (hasInternetAccess(context)) {
            // If the phone already reaches the internet, it is treated as off the UAV network: no
            // prompt is shown and the result is false.
            return false
        }
        // The toast and the settings screen need the main thread, so this step runs on
        // viewModelScope with the Main dispatcher while the caller suspends on await.
        val disconnectResult = viewModelScope.async(Dispatchers.Main) {
            ToastUtils2.showToast(context, context.getString(R.string.change_wifi_tip), Toast.LENGTH_LONG)
            // 判断网络连接成功与否
            manualDisconnectWifi()
        }.await()
        Timber.e("handleDisconnectWifi wifi result:$disconnectResult")
        if (disconnectResult) {
            // The command is resent only after the user has left the UAV network and is back
            // online.
            dataUploadCommand(uav, 2, startTime, endTime, dataFileType)
        }
        return disconnectResult
    }

    /**
     * Sends a DataUploadCommandPacketImpl with message type 20120 and the encoded date range, then
     * turns the reply into a `ProgressMsg`. The function always returns a message and lets no
     * exception escape: a reply gives the packet's own message, no reply within 30 seconds gives
     * the timeout text flagged true, a CancellationException gives the network error text, and any
     * other exception gives the download-failed text.
     */
    suspend fun dataUploadCommand(
        uav: UavController,
        command: Int,
        startTime: Long,
        endTime: Long,
        dataFileType: Int
    ): ProgressMsg {
        try {
            Timber.e("dataUploadCommand::command=$command;dataFileType=$dataFileType")
            val cmdPacket = DataUploadCommandPacketImpl().apply {
                messageType = 20120
                this.command = command
                dataUploadType = 0
                this.dataFileType = dataFileType
                //起始日期
                startDate = FileTimeParser.encodeDateTime(startTime)
                //结束日期
                endDate = FileTimeParser.encodeDateTime(endTime)
            }

            // withTimeoutOrNull gives null after 30 s instead of throwing, and that null leads to
            // the timeout branch below.
            val packet = withTimeoutOrNull(30000L) {
                requestDataUploadResponse(uav, cmdPacket, command)
            } as DataUploadResponsePacket?
            return if (packet != null) {
                packet.responseMsg(context)
            } else {
                ProgressMsg(context.getString(R.string.uav_response_timeout), true)
            }
        } catch (e: Exception) {
            Timber.e("dataUploadCommand ex: $e")
            return if (e is CancellationException) {
                ProgressMsg(context.getString(R.string.network_error), true)
            } else {
                ProgressMsg(context.getString(R.string.uav_log_download_faild), true)
            }
        }
    }

    internal fun stageDownload(uav: UavController, packet: Packet, ipAddress: Int,
                      ssid: String, dataFileType: Int, startTime: Long, endTime: Long): LiveData<Any> = liveData(Dispatchers.IO) {
        this.stageDownload(this@UavLogUploadViewModel, ipAddress, ssid, dataFileType, uav, startTime, endTime, packet)
    }

    /**
     * No dispatcher is given, so the builder runs on the main dispatcher, which is the default for
     * the `liveData` builder.
     */
    fun downloadUavLog(
        uav: UavController, startTime: Long, endTime: Long,
        dataFileType: Int, action: StorageTarget
    ): LiveData<Any> = liveData {
        downloadUavLog(this, action, uav, dataFileType, startTime, endTime)
    }

    internal fun handleFtpSuccess(
        uav: UavController, ftp: ChannelSftp, dataPath: String, dataFileType: Int,
        startTime: Long, endTime: Long, finished: Boolean
    ): LiveData<Any> = liveData(Dispatchers.IO) {
        // While an SFTP download is in progress, this LiveData ends at once and emits nothing, so
        // a second download does not start.
        if (SftpUtils.isInDownLoad) {
            return@liveData
        }
        //连接成功提示
        val netStatus1 = context.getString(R.string.ftp_connect_success)
        emit(ProgressMsg(netStatus1))
        //判断这个目录是否有文件
        val downloadFiles = getNeedDownloadFiles(ftp, dataPath, dataFileType, startTime, endTime)
        // `download` needs a non-empty list, because it sums the sizes with reduce.
        if (!downloadFiles.isNullOrEmpty()) {
            download(uav, ftp, dataFileType, startTime, endTime, downloadFiles, downLoadFinishListener)
        } else {
            // After the short delay the "does not exist" message, flagged true, is emitted. Then
            // the user is led off the UAV Wi-Fi, and that step resends the command once they are
            // back online.
            delay(200)
            val msgType = context.getString(R.string.uav_log_does_not_exist)
            emit(ProgressMsg(msgType, true))
            handleDisconnectWifi(uav, dataFileType, startTime, endTime)
        }
    }

    /**
     * Lists the trimmed remote path through NeedUavFilesFilter, built from the file type and time
     * range, and copies the hits into a new mutable list of path and entry pairs.
     */
    private fun getNeedDownloadFiles(
        ftp: ChannelSftp, path: String, dataFileType: Int,
        startTime: Long, endTime: Long
    ): MutableList<Pair<String, ChannelSftp.LsEntry>> {
        val files = mutableListOf<Pair<String, ChannelSftp.LsEntry>>()
        val needFiles = NeedUavFilesFilter(dataFileType, startTime, endTime)
        //查找符合的文件
        files.addAll(SftpUtils.listFiles(ftp, path.trim(), needFiles))
        return files
    }

    /**
     * Each call makes a new LiveData over the same shared flow. Because of the replay, a new
     * observer first gets earlier events.
     */
    fun listenProgress(): LiveData<Any> {
        return liveData {
            emitSource(sharedFlow.asLiveData())
        }
    }

    fun disconnectWifi() {
        // The SSID is captured in `it` before the field is cleared, so the launched coroutine
        // still waits on the old value while any later call does nothing.
        uavSSID?.let {
            viewModelScope.launch(Dispatchers.Main) {
                awaitWifiDisconnect(it)
            }
            uavSSID = null
        }
    }

    /**
     * Makes sure the local log directory exists, then connects through FtpConnector on its default
     * port with the packet's path and login. The password is masked in the log line.
     */
    private fun ftpConnect(ftp: FTPClient, ftpInfo: FTPInfoPacket, ipAddress: String): Boolean {
        Timber.e("ftpConnect::FTPInfoPacket:ipAddress=${ipAddress};userName=${ftpInfo.userName};password=***;path=${ftpInfo.dataPath}")
        val path = File(StoragePaths.getUavLoggerDir())
        if (!path.exists()) {
            path.mkdirs()
        }
        //连接无人机
        return FtpConnector.connect(
            ftp, ftpInfo.dataPath, ipAddress, FtpConnector.DEFAULT_PORT,
            ftpInfo.userName, ftpInfo.password
        )
    }

    /**
     * Same as the FTPInfoPacket overload, but takes its path and login from an FtpInfo.
     */
    private fun ftpConnect(ftp: FTPClient, ftpInfo: FtpInfo, ipAddress: String): Boolean {
        Timber.e("ftpConnect::FtpInfo:ipAddress=${ipAddress};userName=${ftpInfo.userName};password=***;path=${ftpInfo.dataPath}")
        val path = File(StoragePaths.getUavLoggerDir())
        if (!path.exists()) {
            path.mkdirs()
        }
        //连接无人机
        return FtpConnector.connect(
            ftp, ftpInfo.dataPath, ipAddress, FtpConnector.DEFAULT_PORT,
            ftpInfo.userName, ftpInfo.password
        )
    }

    /**
     * Suspends until DownloadTransferListener, which receives the continuation, resumes it with
     * the Boolean result. Progress is reported at the same time by a separate coroutine.
     */
    suspend fun download(
        uav: UavController,
        ftp: ChannelSftp,
        dataFileType: Int,
        startTime: Long,
        endTime: Long,
        files: MutableList<Pair<String, ChannelSftp.LsEntry>>,
        listener: DownLoadFinishListener?
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val fileSize = files.map {
            // Total of the remote sizes. For example, entries of 100 and 250 bytes give 350.
            // reduce throws on an empty list.
            it.second.attrs.size
        }.reduce { acc, l ->
            acc + l
        }
        val filePaths = files.map {
            it.first
        }
        // The local names are the same as the remote file names, so each file is saved under its
        // remote name in the logger directory.
        val tempLocalNames = files.map {
            it.second.filename
        }
        val tempFileNames = files.map {
            it.second.filename
        }
        val myFileNames = tempFileNames.joinToString()

        Timber.e("download::fileSize=$fileSize,files=${files.size},fileName=$myFileNames")
        // Shared by the progress task and the completion callback: the callback writes them as the
        // transfer runs and the task reports them.
        val isError = Ref.BooleanRef()
        val totalDownSize = Ref.LongRef()
        val totalLength = Ref.LongRef()
        val maxProgress = Ref.IntRef()
        viewModelScope.launch {
            reportDownloadProgress(isError, totalLength, totalDownSize, fileSize, maxProgress, myFileNames, this@UavLogUploadViewModel)
        }
        SftpUtils.downloadFiles(
            ftp, filePaths, tempLocalNames,
            StoragePaths.getUavLoggerDir(), fileSize,
            DownloadTransferListener(totalDownSize, maxProgress, fileSize, isError, continuation, listener, uav, ftp, dataFileType, startTime, endTime)
        )
    }

    /**
     * Resolves to true for the cellular-upload button and false for the Wi-Fi-upload button. The
     * message depends on `action`. The isCompleted checks make sure only the first tap resumes the
     * coroutine. An Activity must be available, or the `!!` throws.
     */
    suspend fun showDisconnectUavApDialog(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val localUpload =
                if (action == StorageTarget.TEMPORARY_LOCAL) R.string.upload_local_tip else R.string.upload_tip
            val connectUavDialog = CommonDialog().apply {
                setTitleRes(R.string.upload_log)
                setMessageRes(localUpload)
                setConfirmText(R.string.cellular_upload)
                setCancelText(R.string.wifi_upload)
                setConfirmListener {
                    if (!continuation.isCompleted) {
                        continuation.resume(true)
                    }
                }
                setCancelListener {
                    if (!continuation.isCompleted) {
                        continuation.resume(false)
                    }
                }
            }
            connectUavDialog.show(getActivity()!!.supportFragmentManager, null)
        }
    }

    suspend fun manualDisconnectWifi(): Boolean {
        // Android 10 and later open the Wi-Fi panel with request code 10002. Older versions open
        // the full Wi-Fi settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val panelIntent =
                Intent(Settings.Panel.ACTION_WIFI)
            getActivity()!!.startActivityForResult(panelIntent, 10002)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            getActivity()!!.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        // Checks once a second for up to 120 seconds. It succeeds when the current SSID differs
        // from `uavSSID` and the internet is reachable. At the timeout withTimeoutOrNull gives
        // null, and the comparison turns that into false.
        return withTimeoutOrNull(120000L) {
            repeat(Int.MAX_VALUE) {
                delay(1000)
                val connSSID = getCurrentSsid(XlogManager.mApplication)
                val isOnline: Boolean = hasInternetAccess(XlogManager.mApplication)
                Timber.e("manualDisconnectWifi connSSID:${connSSID} uavSSID:${uavSSID} isOnline${isOnline}")
                if (connSSID != uavSSID && isOnline) {
                    return@withTimeoutOrNull true
                }
            }
        } != null
    }

    /**
     * Resolves true when the user chooses to connect to the UAV access point and false on cancel.
     * Only the first tap counts, and an Activity must be present.
     */
    suspend fun showConnectUavApDialog(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val connectUavDialog = CommonDialog().apply {
                setTitleRes(R.string.connect_uav_ap)
                setMessageRes(R.string.connect_ap_tip)
                setConfirmText(R.string.connect_ap)
                setCancelText(R.string.cancel)
                setConfirmListener {
                    if (!continuation.isCompleted) {
                        continuation.resume(true)
                    }
                }
                setCancelListener {
                    if (!continuation.isCompleted) {
                        continuation.resume(false)
                    }
                }
            }
            connectUavDialog.show(getActivity()!!.supportFragmentManager, null)
        }
    }

    /**
     * Opens the Wi-Fi panel (request code 10001) or, on older versions, the settings screen. It
     * then checks each second for up to 120 seconds until the current SSID equals `uavSSID`, and
     * returns false on timeout.
     */
    suspend fun manualConnectWifi(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val panelIntent =
                Intent(Settings.Panel.ACTION_WIFI)
            getActivity()!!.startActivityForResult(panelIntent, 10001)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            getActivity()!!.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        return withTimeoutOrNull(120000L) {
            repeat(Int.MAX_VALUE) {
                delay(1000)
                val connSSID = getCurrentSsid(XlogManager.mApplication)
                Timber.e("manualConnectWifi connSSID:${connSSID} uavSSID:${uavSSID}")
                if (connSSID == uavSSID) {
                    return@withTimeoutOrNull true
                }
            }
        } != null
    }

    suspend fun uploadFile(typeId: Int, deviceCode: Int, file: File, userInfo: UserInfo,
                                   uavFileType: Int, listener: FileUploadProgressListener) {
        val service = fileService()
        // File type 1 maps to "uavLog" and 2 to "cameraLog". Any other value falls back to
        // "uavLog".
        val sysType = when (uavFileType) {
            1 -> "uavLog"
            2 -> "cameraLog"
            else -> "uavLog"
        }

        // The credential request goes through `retry` with the shown attempt count, delays, factor
        // and HttpExceptionInclude. An exception that is still thrown after retrying propagates to
        // the caller.
        val responseData = retry(
            3,
            3000L,
            3000L * 2,
            2.0,
            HttpExceptionInclude
        ) { service.requestUploadFile(sysType) }
        if (responseData.isSuccess) {
            val requestUploadFileResponse = responseData.result
            if (requestUploadFileResponse != null) {
                // The server response supplies temporary STS credentials, host, bucket and
                // directory, so the client is built fresh for each upload.
                val ossCredentialProvider = OSSStsTokenCredentialProvider(
                    requestUploadFileResponse.accessKeyId,
                    requestUploadFileResponse.accessKeySecret,
                    requestUploadFileResponse.securityToken
                )
                val ossClient = OSSClient(XlogManager.mApplication, requestUploadFileResponse.host, ossCredentialProvider)
                val putObjectRequest = PutObjectRequest(
                    requestUploadFileResponse.bucketName,
                    requestUploadFileResponse.dirName + file.getName(), file.getPath()
                )
                //任务对象绑定进度监听
                putObjectRequest.setProgressCallback(UploadProgressCallback(Ref.IntRef().apply { element = 1 }, file, listener, userInfo, deviceCode, typeId, sysType))
                val cbParam = HashMap<String, String>()
                // These are Alibaba OSS upload-callback parameters. After storing the object, OSS
                // posts the JSON body (object key, size, user, device ID, codes and types) to the
                // callback URL.
                cbParam["callbackUrl"] = requestUploadFileResponse.callbackUrl
                cbParam["callbackBody"] = JSONObject()
                    .put("filename", requestUploadFileResponse.dirName + file.getName())
                    .put("size", file.length().toString())
                    .put("userId", userInfo.userId.toString())
                    .put("imei", DeviceId.getDeviceId())
                    .put("deviceCode", deviceCode)
                    .put("typeId", typeId)
                    .put("bizType", "UAV")
                    .put("sysType", sysType)
                    .toString()
                cbParam["callbackBodyType"] = "application/json"
                putObjectRequest.setCallbackParam(cbParam)

                val task = ossClient.asyncPutObject(putObjectRequest, UploadCompletedCallback(file, listener, userInfo, deviceCode, typeId, sysType))
                // waitUntilFinished blocks the current thread until the OSS task ends, so the
                // result reaches the listener through UploadCompletedCallback before this function
                // returns.
                task.waitUntilFinished()
            } else listener.onFileTransformResult(false)
        } else listener.onFileTransformResult(false)
    }

    /**
     * Looks up the repository plugin by the class's simple name, where `!!` throws if none is
     * registered, then awaits its FileServiceClient.
     */
    suspend fun fileService() = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!.getServiceAsync(FileServiceClient::class.java).await()
}
