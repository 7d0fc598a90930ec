/*
 * Extension functions on Leg that build the list of waypoints still to fly and record flight
 * progress. getAllUnFlightWayPoints starts from an optional breakpoint and appends the legPoints
 * after legPointCompleteIndex. It then forces the first entry to segmentType 0 and cuts the list
 * once the summed distance passes 4000. missionWayPointComplete maps a mission waypoint index onto
 * the leg through Mission.legPointStartIndex and haveResumePoint. legPointComplete then stores
 * that index and moves legState from WAITING to EXCUTING, or to FINISH at the last point.
 */
package app.routeplan.fielddata

import app.map.coord.CoordinateTransform
import com.galronix.gs.online.lib.repository.bean.BPoint
import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.WorkStatus
import timber.log.Timber

/**
 * 返回leg整理后未作业的航点
 */
fun Leg.getAllUnFlightWayPoints(): List<LegPoint> {
    val result = mutableListOf<LegPoint>()
    val breakPoint = this.breakPoint
    // 只有 force 不为 0 的断点才加入
    if (breakPoint != null && breakPoint.force != 0) {
        // The breakpoint becomes a synthetic first point with index 0 and segmentType 0, and its
        // sparyControl value goes into sprayControl.
        val legPoint = LegPoint()
        legPoint.index = 0
        legPoint.segmentType = 0
        legPoint.sideIndex = breakPoint.sideIndex
        legPoint.borderIndex = breakPoint.borderIndex
        legPoint.sprayControl = breakPoint.sparyControl
        legPoint.point.latitude = breakPoint.latitude
        legPoint.point.longitude = breakPoint.longitude
        result.add(legPoint)
    }

    // legPointCompleteIndex 及之前的点已经作业，从下一个点开始
    val start = (this.legPointCompleteIndex?.toInt() ?: -1) + 1
    //起始点到最后一个点
    for (i in start until this.legPoints.size) {
        // Example: legPointCompleteIndex 2 with 6 legPoints gives start 3, so points 3, 4 and 5
        // are added. A null index adds every point from 0, and an index at or past the last point
        // adds none.
        result.add(this.legPoints[i])
    }

    // 未作业的第一个点默认应该是起始点
    if (result.isNotEmpty() && result[0].segmentType != 0) {
        // A new LegPoint replaces result[0] instead of editing it, because result[0] may be the
        // same object still held in legPoints.
        val temp = LegPoint()
        temp.index = result[0].index
        temp.segmentType = 0
        temp.sideIndex = result[0].sideIndex
        temp.borderIndex = result[0].borderIndex
        temp.sprayControl = result[0].sprayControl
        temp.point.latitude = result[0].point.latitude
        temp.point.longitude = result[0].point.longitude
        result[0] = temp
    }

    // 累计距离超过 4000 米时，在该处截断航点
    var lastDistance = 0.0
    // nextIndex stays 0 unless a cut happens, and any cut sets it to at least 1, so 0 means no
    // truncation.
    var nextIndex = 0
    for (i in 1 until result.size) {
        // The running sum starts at result[0], so the span from the breakpoint to the first leg
        // point also counts.
        lastDistance += CoordinateTransform.getDistance(
            result[i - 1].point.longitude,
            result[i - 1].point.latitude,
            result[i].point.longitude,
            result[i].point.latitude
        )
        // 判断距离太远
        if (lastDistance > 4000 && result[i - 1].segmentType == 0) {
            // The cut only triggers when the point before the crossing has segmentType 0.
            // Otherwise summing continues, and the cut may fall at a later such point or never
            // happen.
            Timber.i("distance > 4000m, index = $i")
            // 前一个点关闭喷洒
            val temp = result[i -1].clone()
            temp.sprayControl = 0
            result[i-1] = temp
            // 再前一个点的段类型置为 0
            if (i >= 2) {
                // This is skipped when i is 1, because result[0] has no point before it.
                val temp2 = result[i-2].clone()
                temp2.segmentType = 0
                result[i-2] = temp2
            }

            nextIndex = i
            break
        }
    }
    if (nextIndex > 0){
        // Example: with cumulative distances 0, 1500, 3000 and 4200, and result[2].segmentType 0,
        // the cut happens at i = 3. result[2] gets sprayControl 0, result[1] gets segmentType 0,
        // and points 0 to 2 are returned.
        return result.subList(0,nextIndex)
    }
    return result
}


/**
 * 可作业
 */
fun Leg.isIdle(): Boolean {
    return this.legState == WorkStatus.WAITING
}


/**
 * 已完成
 */
fun Leg.isComplete(): Boolean {
    return this.legState == WorkStatus.FINISH
}

/**
 * 是收边
 */
fun Leg.isSweep(): Boolean {
    return this.sweepType == 1
}

/**
 * Sets sweepType to 1 or 0, the same values isSweep reads.
 */
fun Leg.setSweep(flag: Boolean) {
    if (flag){
        this.sweepType = 1
    }else{
        this.sweepType = 0
    }
}

fun Leg.setUav(uavCode: Int,uavType: Int){
    this.deviceCode = uavCode
    this.uavTypeId = uavType
}

/**
 * 保存航点作业完成的点
 */
fun Leg.missionWayPointComplete(mission: Mission, index: Int) {
    // 清除最后作业位置
    this.lastWorkPosition = null

    if (this.legPointCompleteIndex == null) {
        this.legPointCompleteIndex = 0
    }
    // Example: legPointStartIndex 10 and index 3 give leg point 13. When the mission has a resume
    // point, the result is 12.
    var missionCompletePointIndex = mission.legPointStartIndex + index
    // 有断点时，减去断点对应的那个点
    if (mission.haveResumePoint()) {
        missionCompletePointIndex--
    }
    this.legPointComplete(missionCompletePointIndex)
}


fun Leg.legPointComplete(index: Int) {
    Timber.i("leg:" + this.legCode + "  legPointComplete " + index + "  legPoints " + (this.legPoints.size - 1))
    // An index lower than the stored one is only logged and is still written, so the completed
    // index can move backwards.
    if (this.legPointCompleteIndex != null && this.legPointCompleteIndex!!.toInt() > index) {
        Timber.i("leg:" + this.legCode + "  error set legPointComplete " + index)
    }
    this.legPointCompleteIndex = index

    // Example: 8 legPoints means the last index is 7. Index 7 or higher sets FINISH. A lower index
    // turns WAITING into EXCUTING and leaves other states unchanged.
    if (index >= this.legPoints.size - 1) {
        if (this.legState != WorkStatus.FINISH) {
            this.legState = WorkStatus.FINISH
        }
    }else if (isIdle()){
        this.legState = WorkStatus.EXCUTING
    }
    this.modifyTime = System.currentTimeMillis()
}

/**
 * 插入断点
 */
fun Leg.insertResumePoint(resumePoint: BPoint) {
    this.modifyTime = System.currentTimeMillis()
    // getAllUnFlightWayPoints prepends this breakpoint only when its force is non-zero.
    this.breakPoint = resumePoint
}
