/*
 * Pulls drone log files to the phone over Wi-Fi and SFTP, then can upload them to cloud storage.
 * The drone's network details come from a packet the caller passes in. getApName, getIpAddress and
 * getSSid read that packet for the module that matches the file type. The download path runs from
 * downloadByFtpFromUav to handleFtpSuccess, which lists the files inside the time window and
 * suspends in download while the transfer runs. handleToServer then turns off the device AP and
 * uploads the files one by one through uploadFile, but only when the storage target is UPLOAD_LOG.
 * Each step returns its own LiveData, and progress values are also replayed to late observers
 * through sharedFlow. The mutable state shared across these calls is action, uavSSID and the Wi-Fi
 * prompts.
 */
package com.galronix.gs.online.app.ui.uav

import android.app.Application
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.ble.device.Device
import ble.pair.turnOffDeviceAp
import app.common.util.DeviceId
import app.common.util.ToastUtils2
import app.common.util.getCurrentSsid
import app.common.util.hasInternetAccess
import app.common.util.HttpExceptionInclude
import app.common.util.retry
import app.global.getActivity
import timber.log.Timber
import app.repository.api.FileServiceClient
import uav.control.ProgressMsg
import app.storage.StoragePaths
import app.ui.dialog.CommonDialog
import app.upload.action.StorageTarget
import app.xlog.XlogManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.log.FileUploadProgressListener
import com.galronix.gs.online.app.utils.SftpUtils
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.sdk.user.service.UserInfo
import com.galronix.lib.unicom.protocol.packet.dev.FTPInfoStatusPacket_v2
import com.galronix.lib.unicom.protocol.packet.dev.NetworkStatusPacket_v2
import com.jcraft.jsch.ChannelSftp
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Holds only the application context, so it can outlive the screen that started a download or
 * upload.
 */
class UavDataDownloadByBleViewModel : ViewModel() {
    /**
     * The application comes from XlogManager, not from a factory argument, so no Activity is kept
     * here.
     */
    internal val context: Application = XlogManager.mApplication
    internal val wifiApAdmin = WifiApAdmin(context)

    private var bleDownLoadFinishListener: BleDownLoadFinishListener? = null
    /**
     * The storage target decides two things: whether handleToServer uploads, and which message
     * showDisconnectUavApDialog shows. downloadUavLog and changeAction overwrite it.
     */
    private var action: StorageTarget = StorageTarget.TEMPORARY_LOCAL
    /**
     * Every manual Wi-Fi poll compares the current SSID against this value. disconnectWifi resets
     * it to null once the phone has left the drone's network.
     */
    internal var uavSSID: String? = null
    internal var isReceiveDataReady = false

    /**
     * With replay of 1000, an observer that attaches later through listenProgress still receives
     * up to the last 1000 progress values.
     */
    internal val sharedFlow = MutableSharedFlow<Any>(replay = 1000)
    internal val indexSharedFlow = MutableSharedFlow<Int>(replay = 50)

    fun setDownLoadFinishListener(listenerBle: BleDownLoadFinishListener) {
        this.bleDownLoadFinishListener = listenerBle
    }

    fun changeAction(action: StorageTarget) {
        this.action = action
    }

    /**
     * The target is stored on the ViewModel before the block runs. That way a later handleToServer
     * call sees the same target that was chosen for this download.
     */
    fun downloadUavLog(uav: Device, startTime: Long, endTime: Long, dataFileType: Int, action: StorageTarget): LiveData<Any> =
        liveData {
            this@UavDataDownloadByBleViewModel.action = action
            Timber.d("downloadUavLog")
            DownloadUavLogBlock(this@UavDataDownloadByBleViewModel, dataFileType, action, uav, startTime, endTime)
                .run(this)
        }

    internal fun downloadByFtpFromUav(
        uav: Device,
        packet: FTPInfoStatusPacket_v2,
        ipAddress: String,
        apName: String,
        startTime: Long,
        endTime: Long,
        dataFileType: Int
    ): LiveData<Any> = liveData(Dispatchers.IO) {
        // 开启FTP服务: join the drone's access point, then download over SFTP from the matching module
        with(FtpDownloadBlock(this@UavDataDownloadByBleViewModel, packet, apName, dataFileType, ipAddress, uav, startTime, endTime)) {
            download()
        }
    }

    internal fun handleFtpSuccess(
        uav: Device,
        ftp: ChannelSftp,
        dataPath: String,
        dataFileType: Int,
        startTime: Long,
        endTime: Long,
        finished: Boolean
    ): LiveData<Any> = liveData(Dispatchers.IO) {
        // If an SFTP transfer is already running, this returns at once and emits nothing, so a
        // second caller never starts a parallel download.
        if (SftpUtils.isInDownLoad) {
            return@liveData
        }

        emit(ProgressMsg(context.getString(R.string.ftp_connect_success)))
        // 获取需要下载的文件
        val needDownloadFiles: List<Pair<String, ChannelSftp.LsEntry>> =
            getNeedDownloadFiles(ftp, dataPath, dataFileType, startTime, endTime)
        // download sums the file sizes with reduce, which throws on an empty list, so the empty
        // case must take the other branch. In that branch the message is emitted with true as its
        // second argument, and the user is then asked to leave the drone Wi-Fi.
        if (needDownloadFiles.isNotEmpty()) {
            // 下载文件
            download(uav, ftp, dataFileType, startTime, endTime, needDownloadFiles, bleDownLoadFinishListener)
        } else {
            // 没有日志文件->断开连接流程
            delay(200)
            emit(ProgressMsg(context.getString(R.string.uav_log_does_not_exist), true))
            handleDisconnectWifi(dataFileType, startTime, endTime)
        }
    }

    private fun getNeedDownloadFiles(
        ftp: ChannelSftp,
        path: String,
        dataFileType: Int,
        startTime: Long,
        endTime: Long
    ): List<Pair<String, ChannelSftp.LsEntry>> {
        val needFiles = mutableListOf<Pair<String, ChannelSftp.LsEntry>>()
        // 只保留修改时间在时间范围内的文件
        val needUavFiles = object : SftpUtils.EntryFilter {
            // JSch reports mTime in seconds as an Int. Multiplying by 1000L turns it into Long
            // milliseconds, which avoids Int overflow, before the inclusive check against
            // startTime..endTime. For example, mTime 5 becomes 5000 and passes for the range
            // 0..10000. Directories are always skipped.
            override fun accept(entry: ChannelSftp.LsEntry) =
                !entry.attrs.isDir && entry.attrs.mTime * 1000L in startTime..endTime
        }
        // The path is trimmed because a stray space would make the listing look in the wrong
        // directory.
        needFiles.addAll(
            SftpUtils.listFiles(
                ftp,
                path.trim(),
                needUavFiles
            )
        )
        return needFiles
    }

    suspend fun download(
        uav: Device,
        ftp: ChannelSftp,
        dataFileType: Int,
        startTime: Long,
        endTime: Long,
        files: List<Pair<String, ChannelSftp.LsEntry>>,
        listenerBle: BleDownLoadFinishListener?
    ): Boolean {
        // Suspends while the SFTP transfer runs; its end is reported to listenerBle by the
        // transfer listener. An empty file list throws from reduce before any transfer starts,
        // which is why handleFtpSuccess only calls this with a non-empty list.
        return suspendCancellableCoroutine { continuation ->
            val fileSize =
                files.map { (_, file) -> file.attrs.size }.reduce { acc, size -> acc + size }
            // The remote paths, local names and sizes are built from the same list, so index i in
            // each refers to the same file. Local files are written under the UAV logger directory
            // with the remote filename.
            val remoteFiles = files.map { (dir, _) -> dir }
            val localFiles = files.map { (_, file) -> file.filename }
            val filesName = files.map { (_, file) -> file.filename }.joinToString()
            Timber.e("download::fileSize=$fileSize,files=${files.size},fileName=${filesName}")

            // These Ref holders are shared by the progress reporter and the transfer listener. The
            // listener writes progress and completion, and the reporter reads them each tick. Both
            // receive the same continuation.
            val isCompleted = Ref.BooleanRef().apply { element = false }
            val currentProgress = Ref.LongRef().apply { element = 0 }
            val oldProgress = Ref.LongRef().apply { element = 0 }
            val count = Ref.IntRef().apply { element = 0 }

            // Reports the transfer once a second until the listener marks it finished
            viewModelScope.launch {
                // The reporter and the listener each receive their own copy of the local file
                // names, so neither sees the other change that list.
                DownloadProgressReporter(
                    isCompleted, oldProgress, currentProgress, fileSize, count, filesName, continuation,
                    this@UavDataDownloadByBleViewModel, localFiles.toMutableList<String?>(), ftp, listenerBle,
                    uav, dataFileType, startTime, endTime
                ).download()
            }

            // 等待下载进度
            SftpUtils.downloadFiles(
                ftp, remoteFiles, localFiles, StoragePaths.getUavLoggerDir(), fileSize,
                ProgressTransferListener(
                    currentProgress, count, fileSize, isCompleted, continuation,
                    this@UavDataDownloadByBleViewModel, localFiles.toMutableList<String?>(), ftp, listenerBle,
                    uav, dataFileType, startTime, endTime
                )
            )
        }
    }

    /**
     * Runs the shared downFinishFlow step on the IO dispatcher, for callers that observe the end
     * of a download as LiveData.
     */
    fun handleDownFinish(uav: Device, ftp: ChannelSftp, dataFileType: Int, startTime: Long, endTime: Long): LiveData<Any> =
        liveData(Dispatchers.IO) {
            downFinishFlow(this, dataFileType, uav, ftp, startTime, endTime)
        }

    /**
     * All status entries are scanned and the last one that matches wins. File type 3 selects
     * module type 1, and types 1 and 2 select module type 0. Any other file type, or a packet that
     * is not NetworkStatusPacket_v2, yields an empty string. A null status list throws.
     */
    internal fun getApName(netPacket: Any?, dataFileType: Int): String {
        Timber.e("getIpAddress::dataFileType=$dataFileType")
        var apName = ""
        if (netPacket is NetworkStatusPacket_v2) {
            for (netWorkStatus in netPacket.netWorkStatusList!!) {
                if (netWorkStatus.moduleType == 1 && dataFileType == 3) {
                    apName = netWorkStatus.ssid.toString()
                } else if (netWorkStatus.moduleType == 0 && (dataFileType == 1 || dataFileType == 2)) {
                    apName = netWorkStatus.ssid.toString()
                }
                continue
            }
        }
        return apName
    }

    /**
     * The four address bytes are stored in reverse order, so index 3 is printed first. The mask
     * with 0xFF turns signed bytes into 0..255; for example, byte -56 prints as 200. The module is
     * chosen the same way as in getApName, and the result is empty when nothing matches.
     */
    internal fun getIpAddress(netPacket: Any?, dataFileType: Int): String {
        Timber.e("getIpAddress::dataFileType=$dataFileType")
        var ipAddress = ""
        if (netPacket is NetworkStatusPacket_v2) {
            for (netWorkStatus in netPacket.netWorkStatusList!!) {
                if (netWorkStatus.moduleType == 1 && dataFileType == 3) {
                    ipAddress =
                        "${netWorkStatus.ipAddress[3].toInt() and 0xFF}.${netWorkStatus.ipAddress[2].toInt() and 0xFF}.${netWorkStatus.ipAddress[1].toInt() and 0xFF}.${netWorkStatus.ipAddress[0].toInt() and 0xFF}"
                } else if (netWorkStatus.moduleType == 0 && (dataFileType == 1 || dataFileType == 2)) {
                    ipAddress =
                        "${netWorkStatus.ipAddress[3].toInt() and 0xFF}.${netWorkStatus.ipAddress[2].toInt() and 0xFF}.${netWorkStatus.ipAddress[1].toInt() and 0xFF}.${netWorkStatus.ipAddress[0].toInt() and 0xFF}"
                }
                continue
            }
        }
        return ipAddress
    }

    /**
     * Uses the same module choice as getApName, but a null SSID on a matching entry throws instead
     * of printing "null". Any packet that is not v2 is cast to NetworkStatusPacket, so a null or
     * unrelated packet throws ClassCastException.
     */
    internal fun getSSid(netPacket: Any?, dataFileType: Int): String {
        return if (netPacket is NetworkStatusPacket_v2) {
            var ssid = ""
            for (netWorkStatus in netPacket.netWorkStatusList!!) {
                if (netWorkStatus.moduleType == 1 && dataFileType == 3) {
                    ssid = netWorkStatus.ssid!!
                } else if (netWorkStatus.moduleType == 0 && (dataFileType == 1 || dataFileType == 2)) {
                    ssid = netWorkStatus.ssid!!
                }
                continue
            }
            ssid
        } else {
            (netPacket as NetworkStatusPacket).ssid
        }
    }

    // --------------------------------上传到服务器------------------------------------------------------

    fun handleToServer(uav: Device, dataFileType: Int, uploadFiles: List<File>): LiveData<Any> = liveData(Dispatchers.IO) {
        Timber.d("handleToServer::action=${action.toString()} uploadFiles=${uploadFiles.size}")
        // The device AP is turned off before the target is checked, so it happens for every
        // target. For targets other than UPLOAD_LOG the returned LiveData emits nothing.
        turnOffDeviceAp(uav, 201_000L)
        if (action == StorageTarget.UPLOAD_LOG) {
            emitSource(uploadLogToServer(uav, dataFileType, uploadFiles))
        }
    }

    private fun uploadLogToServer(
        uav: Device,
        uavFileType: Int,
        uploadFiles: List<File>
    ): LiveData<Any> = liveData(Dispatchers.IO) {
        Timber.d("uploadLogToServer::uploadFiles=${uploadFiles.size} uavFileType=${uavFileType}")
        // Files are uploaded one after another: each success lets the next index be uploaded.
        this.uploadLogToServer(this@UavDataDownloadByBleViewModel, uavFileType, uploadFiles, uav)
    }

    suspend fun uploadFile(
        uav: Device,
        file: File,
        userInfo: UserInfo,
        uavFileType: Int,
        listener: FileUploadProgressListener
    ) {
        val fileService = fileService()
        // Type 1 maps to uavLog and type 2 to cameraLog. Every other value, including 3, falls
        // back to uavLog. The chosen module is also sent as sysType in the callback body.
        val module = when (uavFileType) {
            1 -> "uavLog"
            2 -> "cameraLog"
            else -> "uavLog"
        }
        // Requesting the upload token goes through the retry helper, so brief HTTP failures do not
        // end the upload at once.
        val applyFileResponse = retry(3, 3000L, 6000L, 2.0, HttpExceptionInclude) {
            fileService.requestUploadFile(module)
        }

        // When the request fails or returns no token, the listener receives false and no exception
        // reaches the caller.
        if (applyFileResponse.isSuccess) {
            applyFileResponse.result?.let { fileTokenInfo ->
                val ossClient = OSSClient(
                    XlogManager.mApplication,
                    fileTokenInfo.host,
                    OSSStsTokenCredentialProvider(
                        fileTokenInfo.accessKeyId,
                        fileTokenInfo.accessKeySecret,
                        fileTokenInfo.securityToken
                    )
                )

                // The object key is the server-issued directory name joined directly to the local
                // file name. The same key is sent as filename in the callback body.
                val putObjectRequest =
                    PutObjectRequest(
                        fileTokenInfo.bucketName,
                        fileTokenInfo.dirName + file.name,
                        file.path
                    )

                // 每 10% 的进度, 通知一下界面回调
                putObjectRequest.progressCallback = UploadProgressCallback<PutObjectRequest>(
                    Ref.IntRef().apply { element = 1 }, file, listener, userInfo, uav, module
                )

                // These are OSS callback parameters. After the object is stored, OSS posts the
                // JSON body to callbackUrl. The body carries the user, the phone id, the device
                // code and type, and the module.
                val hashMap = HashMap<String, String>()
                hashMap["callbackUrl"] = fileTokenInfo.callbackUrl
                hashMap["callbackBody"] = JSONObject()
                    .put("filename", fileTokenInfo.dirName + file.name)
                    .put("size", file.length().toString())
                    .put("userId", userInfo.userId.toString())
                    .put("imei", DeviceId.getDeviceId())
                    .put("deviceCode", Device.Ids.run { uav.deviceId.toPacketKey() })
                    .put("typeId", Device.Ids.run { uav.deviceId.highByte() })
                    .put("bizType", "UAV")
                    .put("sysType", module)
                    .toString()
                hashMap["callbackBodyType"] = "application/json"
                putObjectRequest.callbackParam = hashMap

                val task = ossClient.asyncPutObject(
                    putObjectRequest,
                    UploadResultCallback(file, listener, userInfo, uav, module)
                )
                // Blocks the IO thread until the asynchronous put ends. Because uploadFile does
                // not return before the result callback, files can be uploaded strictly one after
                // another.
                task.waitUntilFinished()
            } ?: listener.onFileTransformResult(false)
        } else listener.onFileTransformResult(false)
    }

    suspend fun handleDisconnectWifi(dataFileType: Int, startTime: Long, endTime: Long): Boolean {
        // When the phone already has internet it returns false without prompting. A false result
        // therefore means either that no action was needed or that the 120-second wait ran out.
        return if (!hasInternetAccess(context)) {
            // 提示用户手动断开无人机wifi
            val connected = viewModelScope
                .async(Dispatchers.Main) {
                    ToastUtils2.showToast(context, context.getString(R.string.change_wifi_tip), Toast.LENGTH_LONG)
                    manualDisconnectWifi()
                }.await()

            Timber.d("handleDisconnectWifi wifi result:$connected")
            connected
        } else {
            false
        }
    }

    fun listenProgress(): LiveData<Any> = liveData {
        // Because of the large replay buffer, each new observer first receives recent history and
        // then live values.
        emitSource(sharedFlow.asLiveData())
    }

    suspend fun manualConnectWifi(): Boolean {
        // On Android 10 and later the Wi-Fi settings panel opens with request code 10001. Older
        // versions open the full Wi-Fi settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getActivity()!!.startActivityForResult(
                Intent(Settings.Panel.ACTION_WIFI),
                10001
            )
        } else {
            getActivity()!!.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        // Checks the SSID once a second. True is returned as soon as the phone is on uavSSID.
        // After 120 seconds withTimeoutOrNull gives null, which makes the result false; the repeat
        // count is large enough that only the timeout ends the loop.
        return withTimeoutOrNull(120_000) {
            repeat(Integer.MAX_VALUE) { // 120S
                delay(1_000)
                Timber.d("manualConnectWifi connSSID:${getCurrentSsid(XlogManager.mApplication)} uavSSID:$uavSSID")
                if (getCurrentSsid(XlogManager.mApplication) == uavSSID) return@withTimeoutOrNull true
            }
        } != null
    }

    suspend fun manualDisconnectWifi(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getActivity()!!.startActivityForResult(
                Intent(Settings.Panel.ACTION_WIFI),
                10002
            )
        } else {
            getActivity()!!.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        return withTimeoutOrNull(120_000) {
            repeat(Integer.MAX_VALUE) { // 120S
                delay(1_000)
                val connSSID = getCurrentSsid(XlogManager.mApplication)
                val isOnline = hasInternetAccess(XlogManager.mApplication)
                Timber.d("manualDisconnectWifi connSSID:${connSSID} uavSSID:${uavSSID} isOnline${isOnline}")
                // Success needs both conditions: the phone has left the drone's SSID and it has
                // internet. Being disconnected with no other network keeps the wait going.
                if (connSSID != uavSSID && isOnline) return@withTimeoutOrNull true
            }
        } != null
    }

    suspend fun showConnectUavApDialog(ap: String): Boolean {
        // Suspends until one of the dialog buttons resumes the continuation. The result comes from
        // the button listener that the user taps.
        return suspendCancellableCoroutine { continuation ->
            val dialog = CommonDialog().apply {
                setTitleRes(R.string.connect_uav_ap)
                setMessage("${this@UavDataDownloadByBleViewModel.context.getString(R.string.connect_wifi_hint)}${ap}")
                setConfirmText(R.string.connect_ap)
                setCancelText(R.string.cancel)
                setConfirmListener(ConnectApYesClickListener(continuation))
                setCancelListener(ConnectApNoClickListener(continuation))
            }
            dialog.show(getActivity()!!.supportFragmentManager, null)
        }
    }

    /**
     * Asks the user to join the drone's access point [apName]; true once the phone is on it.
     */
    internal suspend fun isWifiConnected(apName: String): Boolean =
        if (!showConnectUavApDialog(apName)) false else manualConnectWifi()

    suspend fun showDisconnectUavApDialog(): Boolean {
        // The message depends on the current storage target. The confirm button offers cellular
        // upload and the cancel button offers Wi-Fi upload.
        val messageId =
            if (action == StorageTarget.TEMPORARY_LOCAL) R.string.upload_local_tip else R.string.upload_tip
        return suspendCancellableCoroutine { continuation ->
            val dialog = CommonDialog().apply {
                setTitleRes(R.string.upload_log)
                setMessageRes(messageId)
                setConfirmText(R.string.cellular_upload)
                setCancelText(R.string.wifi_upload)
                setConfirmListener(DisconnectApYesClickListener(continuation))
                setCancelListener(DisconnectApNoClickListener(continuation))
            }
            dialog.show(getActivity()!!.supportFragmentManager, null)
        }
    }

    /**
     * The plugin is looked up by the repository plugin's simple class name. If it is not
     * registered, the non-null assertion throws, and otherwise the call waits for the service to
     * be created.
     */
    suspend fun fileService(): FileServiceClient = PluginManager
        .getPlugin(RepositoryPlugin::class.java.simpleName)!!
        .getServiceAsync<FileServiceClient>(FileServiceClient::class.java).await()

    fun disconnectWifi() {
        // Does nothing while uavSSID is null. Clearing it afterwards makes repeated calls no-ops.
        uavSSID?.let {
            wifiApAdmin.disconnectWifi()
            uavSSID = null
        }
    }
}
