/*
 * Declares the Room database of twelve entity tables and gives out one DAO getter per table. Room
 * generates the concrete class, so callers build an instance through Room and then reach each
 * table only through these getters.
 */
package com.galronix.gs.online.lib.repository.model

import androidx.room.Database
import androidx.room.RoomDatabase

import com.galronix.gs.online.lib.repository.bean.PairRecord

import app.data.dao.BaseStationPositionDao
import app.data.dao.FieldDao
import app.data.dao.LegDao
import app.data.dao.MissionDao
import app.data.dao.PairRecordDao
import app.data.dao.PersonalInfoDao
import app.data.dao.RequirementDao
import app.data.dao.SortieDao
import app.data.dao.TaskDao
import app.data.dao.UavPacketDao
import app.data.dao.UavPositionDao
import app.data.dao.UserDao

/**
 * Room checks the stored schema against these entities when the database opens, so changing any
 * listed entity's columns means raising version above 7. exportSchema writes each version's schema
 * as JSON when a schema location is configured.
 */
@Database(
    entities = [User::class, PersonalInfo::class, Requirement::class,
        Field::class, Task::class, Leg::class, Sortie::class, Mission::class,
        UavPosition::class, UavPacket::class, PairRecord::class, BaseStationPosition::class],
    exportSchema = true,
    version = 7
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun personalInfoDao(): PersonalInfoDao
    abstract fun uavPositionDao(): UavPositionDao
    abstract fun requirementDao(): RequirementDao
    abstract fun fieldDao(): FieldDao
    abstract fun taskDao(): TaskDao
    abstract fun legDao(): LegDao
    abstract fun sortieDao(): SortieDao
    abstract fun missionDao(): MissionDao
    abstract fun uavPacketDao(): UavPacketDao
    abstract fun pairRecordDao(): PairRecordDao
    abstract fun baseStationPositionPacketDao(): BaseStationPositionDao
}
