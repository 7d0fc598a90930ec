/*
 * Starts one upload for each index collected, taking that entry of the owner's uploadFiles and
 * passing in the shared UploadTransferListener, which emits the next index when a file succeeds.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.sdk.user.service.UserInfo
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
class UploadIndexCollector(
    private val owner: UploadLogToServerBlock,
    private val userInfo: UserInfo,
    private val listener: UploadTransferListener
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Timber.d("indexSharedFlow upload to oss index:$value")
        // An index outside uploadFiles throws instead of uploading.
        owner.viewModel.uploadFile(
            owner.uav,
            owner.uploadFiles[value],
            userInfo,
            owner.uavFileType,
            listener
        )
    }
}
