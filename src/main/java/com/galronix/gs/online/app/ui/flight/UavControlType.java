package com.galronix.gs.online.app.ui.flight;

/**
 * 无人机控制按钮类型
 *
 */
public enum UavControlType {
    /**
     * 悬停
     */
    HOVER,

    /**
     * 返航
     */
    GOHOME,

    /**
     * 强制降落
     */
    FORCE_LANDING,

    /**
     * 喷洒
     */
    SPARY,

    /**
     * 替换
     */
    REPLACE
}
