/*
 * Uploads files by index as a flow emits. Each emitted value selects an entry of uploadFiles,
 * which goes to viewModel.uploadFile together with the UAV's deviceId and packedCount, the user
 * info, the file type and the listener. The flow awaits each upload before it emits the next
 * value.
 */
package com.galronix.gs.online.app.ui.log

import com.galronix.gs.online.sdk.user.service.UserInfo
import uav.control.UavController
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import java.io.File

class UploadIndexCollector(
    private val viewModel: UavLogUploadViewModel,
    private val uav: UavController,
    private val uploadFiles: List<File>,
    private val uavFileType: Int,
    private val userInfo: UserInfo,
    private val listener: FileUploadProgressListener
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // A value that is not a Number throws ClassCastException, and an index outside uploadFiles
        // throws IndexOutOfBoundsException.
        val index = (value as Number).toInt()
        Timber.e("indexSharedFlow upload to oss index:$index")
        viewModel.uploadFile(
            uav.deviceId,
            uav.packedCount,
            uploadFiles[index],
            userInfo,
            uavFileType,
            listener
        )
    }
}
