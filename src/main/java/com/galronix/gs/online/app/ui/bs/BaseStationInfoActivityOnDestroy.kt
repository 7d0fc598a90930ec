package com.galronix.gs.online.app.ui.bs

import com.galronix.gs.online.lib.uav.mqtt.CommManager

// ===== 私有扩展函数：释放基站状态 flow =====
private suspend fun releaseBaseStationFlow() {
    // Releases the local base station info flow obtained from the MQTT base station service.
    CommManager.commMqttClient().baseStationService()
        .getLocalBaseStationInfoFlow()
        .release()
}
