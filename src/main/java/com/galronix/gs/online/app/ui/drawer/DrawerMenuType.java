package com.galronix.gs.online.app.ui.drawer;

/**
 * 侧边菜单栏类型
 *
 */
public enum DrawerMenuType {
    /**
     * 我的任务
     */
    MINE_TASK,

    /**
     * 历史日志上传
     */
    UPLOAD_LOGS,

    /**
     * 无人机管理
     */
    UAV_MANAGEMENT,

    /**
     * 用户反馈
     */
    USER_FEEDBACK,

    /**
     * 当前版本
     */
    CURR_VERSION,

    /**
     * 夜间模式
     */
    NIGHT_MODE,

    /**
     * 840参数设置
     */
    MODULE_840,

    /**
     * 障碍规避
     */
    AVOIDANCE,

    /**
     * 离线模式
     */
    OFFLINE_MODE,

    /**
     * 基站状态
     */
    BASE_STATION,

    /**
     * No description is given for this entry.
     */
    QX_PAY,

    /**
     * 操作教程
     */
    OPERATE_COURSE,

    /**
     * 离线地图
     */
    OFFLINE_MAP,

    /**
     * 备用电池状态
     */
    BACKUP_BATTERY_STATUS,

    /**
     * 离线数据
     */
    OFFLINE_DATA,

    /**
     * 深色主题
     */
    DARK_THEME
}
