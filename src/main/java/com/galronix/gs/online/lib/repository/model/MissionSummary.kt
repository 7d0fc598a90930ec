package com.galronix.gs.online.lib.repository.model

//分区FlightMission
class MissionSummary {
    /**
     * Plain holder that Room stores as one column of Mission through MissionSummaryConverter.
     */
    var missionId: Long = 0

    var fieldId: Int = 0

    //分区类型
    var missionType: Int = 0

    var cropType: Int = 0

    var terrainType: Int = 0

    //行宽
    var rowGap: Int = 0

    //起飞高度
    var takeOffHeight: Int = 0

    //喷幅
    var sprayWidth: Int = 0

    //弯喷率
    var turnFlowRateRatio: Int = 0

    //粘滞程度
    var viscosityLevel: Int = 0

    //雾化等级
    var mistLevel: Int = 0

    //亩喷量
    var sprayPerMu: Int = 0

    //进出作业速度
    var enterExitMissionSpeed: Int = 0

    //当前作业到分区位置
    var missionProgress: Int = 0

    //当前作业架次
    var fieldIndex: Int = 0

    //作业设置
    var missionOperationSetting: Int = 0

    //参考点经度坐标
    var refLongitude :Double =0.0

    //参考点纬度坐标
    var refLatitude:Double =0.0

    //分区线段段信息
    var missionBorders = ArrayList<MissionBorder>()

    //航点信息
    var wayPoints = ArrayList<WayPoint>()

    //走廊
    var hallways = ArrayList<Hallway>()

    //区域
    val zones = ArrayList<Zone>()

}
