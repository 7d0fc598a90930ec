/*
 * Kinds of log an entry can carry, as a serializable enum.
 */
package com.galronix.gs.online.app.ui.log

import java.io.Serializable

enum class LogEnum : Serializable {
    UAV_LOG,        //无人机日志
    VISION_LOG,     //视觉模块日志
    UNICOM_LOG,     //联控平板日志
    APP_LOG         //App日志
}
