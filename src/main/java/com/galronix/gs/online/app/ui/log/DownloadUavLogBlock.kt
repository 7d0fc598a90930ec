/*
 * Runs the network status packets from the aircraft's messages through a collector that emits into
 * this LiveData scope.
 */
package com.galronix.gs.online.app.ui.log

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Any>.downloadUavLogBlock(outer: DownloadUavLogLambda) {
    NetworkStatusFilterFlow(outer.uav.receiveMessages())
        .collect(NetworkStatusCollector(this, outer.viewModel.context, outer.dataFileType))
}
