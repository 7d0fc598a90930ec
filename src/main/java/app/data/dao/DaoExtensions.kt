/*
 * Adds insert-or-update helpers to several DAOs. Each helper looks the entity up by its key, then
 * calls the DAO's insert when the lookup is null and its update otherwise. The Field and
 * Requirement helpers also stamp times from the current clock before writing, while the Leg,
 * Mission and Task helpers write objects unchanged. The PersonalInfo helper skips the lookup; it
 * tries an insert and falls back to an update on any exception.
 */
package app.data.dao

import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Mission
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Task

/**
 * A new field gets one millisecond value in createTime, updateTime and modifyTime. An existing one
 * keeps whatever createTime the passed object holds, because only updateTime and modifyTime are
 * reset before the whole object is written.
 */
suspend fun FieldDao.insertOrUpdate(field: Field) {
    if (getField(field.fieldId) == null) {
        val currentTime = System.currentTimeMillis()
        field.createTime = currentTime
        field.updateTime = currentTime
        field.modifyTime = currentTime
        insertField(field)
    } else {
        val currentTime = System.currentTimeMillis()
        field.updateTime = currentTime
        field.modifyTime = currentTime
        updateField(field)
    }
}

/**
 * Each leg is matched by legCode and written one at a time, so an empty array makes no database
 * calls.
 */
suspend fun LegDao.insertOrUpdate(legs: Array<Leg>) {
    for (leg in legs) {
        if (getLegByCode(leg.legCode) == null) {
            insertLegs(leg)
        } else {
            updateLeg(leg)
        }
    }
}

/**
 * Same lookup-then-write pattern keyed by missionId; Mission objects are written without touching
 * any timestamps.
 */
suspend fun MissionDao.insertOrUpdate(missions: Array<Mission>) {
    for (mission in missions) {
        if (getMissionById(mission.missionId) == null) {
            insertMission(mission)
        } else {
            updateMission(mission)
        }
    }
}

suspend fun RequirementDao.insertOrUpdate(requirement: Requirement) {
    if (getRequirement(requirement.requirementId) == null) {
        val currentTime = System.currentTimeMillis()
        requirement.createTime = currentTime
        requirement.updateTime = currentTime
        requirement.modifyTime = currentTime
        insertRequirement(requirement)
    } else {
        val currentTime = System.currentTimeMillis()
        requirement.updateTime = currentTime
        requirement.modifyTime = currentTime
        updateRequirement(requirement)
    }
}

/**
 * Keyed by taskCode; tasks are written exactly as passed.
 */
suspend fun TaskDao.insertOrUpdate(tasks: Array<Task>) {
    for (task in tasks) {
        if (getTask(task.taskCode) == null) {
            insertTask(task)
        } else {
            updateTask(task)
        }
    }
}

/**
 * insertPersonalInfo uses REPLACE, so a duplicate key does not throw. The update branch runs only
 * when the insert fails for another reason, and an exception from the update itself propagates to
 * the caller.
 */
fun PersonalInfoDao.insertOrUpdate(personalInfo: PersonalInfo) {
    try {
        insertPersonalInfo(personalInfo)
    } catch (e: Exception) {
        updatePersonalInfo(personalInfo)
    }

}

/**
 * List form of the Field helper. The clock is read once per element, so timestamps across one list
 * may differ by a few milliseconds.
 */
suspend fun FieldDao.insertOrUpdates(fields: List<Field>) {
    for (field in fields) {
        if (getField(field.fieldId) == null) {
            val currentTime = System.currentTimeMillis()
            field.createTime = currentTime
            field.updateTime = currentTime
            field.modifyTime = currentTime
            insertField(field)
        } else {
            val currentTime = System.currentTimeMillis()
            field.updateTime = currentTime
            field.modifyTime = currentTime
            updateField(field)
        }
    }
}

/**
 * List form of the Requirement helper, with the same per-element clock reads and createTime
 * handling.
 */
suspend fun RequirementDao.insertOrUpdates(requirements: List<Requirement>) {
    for (requirement in requirements) {
        if (getRequirement(requirement.requirementId) == null) {
            val currentTime = System.currentTimeMillis()
            requirement.createTime = currentTime
            requirement.updateTime = currentTime
            requirement.modifyTime = currentTime
            insertRequirement(requirement)
        } else {
            val currentTime = System.currentTimeMillis()
            requirement.updateTime = currentTime
            requirement.modifyTime = currentTime
            updateRequirement(requirement)
        }
    }
}
