/*
 * Extension helpers on Mission that record the completed waypoint index and a resume breakpoint,
 * stamping modifyTime each time. haveResumePoint tests the 8 flag in missionType.
 */
package app.routeplan.fielddata

import com.galronix.gs.online.lib.repository.bean.BPoint
import com.galronix.gs.online.lib.repository.model.Mission

fun Mission.completeWayPoints(index: Int) {
    this.missionCompletePointIndex = index
    this.modifyTime = System.currentTimeMillis()
}

/**
 * 是否有断点
 */
fun Mission.haveResumePoint(): Boolean {
    return missionType and 8 != 0
}

fun Mission.insertResumePoint(resumePoint: BPoint) {
    this.bPoint = resumePoint
    this.modifyTime = System.currentTimeMillis()
}
