package com.galronix.gs.online.app.ui.flight;

/**
 * 常用的无人机飞行参数类型
 *
 */
public enum UavParameterType {
    /**
     * 电池电压
     */
    BATTERY_VOLTAGE,

    /**
     * 备用电池电压
     */
    BACK_BATTERY_VOLTAGE,

    /**
     * 药箱容量
     */
    TANK_CAPACITY,

    /**
     * 喷洒流量
     */
    SPRAY_FLOW,

    /**
     * 飞行距离
     */
    FLIGHT_DISTANCE,

    /**
     * 设定高度
     */
    SET_HEIGHT,

    /**
     * 飞行高度
     */
    FLIGHT_HEIGHT,

    /**
     * 设定速度
     */
    SET_SPEED,

    /**
     * 飞行速度
     */
    FLIGHT_SPEED,

    /**
     * 工作时间
     */
    WORKING_TIME,

    /**
     * 地块面积
     */
    FIELD_AREA,

    /**
     * 作业面积
     */
    WORK_AREA,

    /**
     * 飞行距离
     */
    FLY_DISTANCE
}
