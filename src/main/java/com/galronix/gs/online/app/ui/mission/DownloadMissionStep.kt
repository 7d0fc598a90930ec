package com.galronix.gs.online.app.ui.mission

/**
 * 下载任务步骤
 */
enum class DownloadMissionStep {
    /**
     * 检查地块未发生变化
     */
    CHECK_FIELD_NOCHANGED,

    /**
     * 检查版本匹配
     */
    CHECK_VERSION_MATCH,

    /**
     * 检查工作区域安全
     */
    CHECK_ZONE_SAFE,

    /**
     * 检查余额
     */
    CHECK_BALANCE,

    /**
     * 发送任务数据
     */
    DOWNLOAD_MISSION_DATA,

    /**
     * 检查任务有效性
     */
    CHECK_MISSION_VALIDITY,

    /**
     * 任务文件有效
     */
    CHECK_MISSION_EFFECTIVENESS,
}
