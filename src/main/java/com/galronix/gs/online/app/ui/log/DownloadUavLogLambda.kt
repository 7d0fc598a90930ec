package com.galronix.gs.online.app.ui.log

import app.upload.action.StorageTarget
import uav.control.UavController

/**
 * What one run of [UavLogUploadViewModel.downloadUavLog] works on: its view model, the drone and
 * the requested log type and time range, shared by the collectors and waits of that run.
 */
class DownloadUavLogLambda(
    val viewModel: UavLogUploadViewModel,
    val action: StorageTarget,
    val uav: UavController,
    val dataFileType: Int,
    val startTime: Long,
    val endTime: Long
)
