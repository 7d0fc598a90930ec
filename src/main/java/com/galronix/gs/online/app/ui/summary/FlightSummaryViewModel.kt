/*
 * Holds no state and supplies a fixed list of fault entries.
 */
package com.galronix.gs.online.app.ui.summary

import androidx.lifecycle.ViewModel

class FlightSummaryViewModel : ViewModel() {
    /**
     * Each call builds a new list of five entries with codes 1000 to 1004. Each entry is stamped
     * with the current time as it is added, so timestamps can differ by a few milliseconds.
     */
    fun getFaultList(): ArrayList<FaultInfo> {
        val faultList = ArrayList<FaultInfo>()
        faultList.add(FaultInfo(System.currentTimeMillis(), 1000, "系统故障"))
        faultList.add(FaultInfo(System.currentTimeMillis(), 1001, "药箱漏水"))
        faultList.add(FaultInfo(System.currentTimeMillis(), 1002, "起飞超时"))
        faultList.add(FaultInfo(System.currentTimeMillis(), 1003, "固件版本不兼容"))
        faultList.add(FaultInfo(System.currentTimeMillis(), 1004, "差分恢复"))
        return faultList
    }
}
