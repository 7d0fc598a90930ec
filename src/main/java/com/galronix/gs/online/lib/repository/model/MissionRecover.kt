/*
 * Carries the mission id, task code, field and requirement identifiers, and a String night flag
 * used for track recovery.
 */
package com.galronix.gs.online.lib.repository.model

/**
 * 航迹恢复 数据类
 */
class MissionRecover {


    var missionId: Long =0

    var taskCode: String = ""//作业代码

    var fieldId: Int =0

    var requirementId: Int =0

    var requirementName: String = ""

    var fieldCode: String = ""

    var fieldName: String = ""

    var isNight: String = ""

}
