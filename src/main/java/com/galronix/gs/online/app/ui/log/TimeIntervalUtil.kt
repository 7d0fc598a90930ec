package com.galronix.gs.online.app.ui.log

/**
 * 时间间隔限制类
 * @param period    时间周期（毫秒）
 */
class TimeIntervalUtil(val period: Long) {
    /**
     * Starts at 0, so the first call to accept always passes with a real clock.
     */
    var lastTime: Long = 0

    /** 周期内只响应 [accept] 返回 true */
    fun accept(): Boolean {
        val now = System.currentTimeMillis()
        // The time is updated only on success, so rejected calls do not extend the waiting period.
        if (now - lastTime >= period) {
            lastTime = now
            return true
        }
        return false
    }
}
