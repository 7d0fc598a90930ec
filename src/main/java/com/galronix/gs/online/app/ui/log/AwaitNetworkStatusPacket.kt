package com.galronix.gs.online.app.ui.log

import kotlinx.coroutines.flow.first
import uav.control.UavController

// Suspends until the UAV reports its network status (either protocol version).
internal suspend fun awaitNetworkStatusPacket(uav: UavController) =
    uav.receiveMessages().first(::isNetworkStatusPacket)
