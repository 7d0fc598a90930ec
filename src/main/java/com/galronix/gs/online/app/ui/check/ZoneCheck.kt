package com.galronix.gs.online.app.ui.check

/**
 * 区域检测
 */
enum class ZoneCheck {
    SAFE, // 安全
    NO_FLY_ZONE_INTERSECTS, // 禁飞区相交
    NO_FLY_ZONE_APPROACHING // 接近禁飞区
}
