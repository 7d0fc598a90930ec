/*
 * Builds a version-1 database file by stripping the current schema and marking it version 1. It
 * then checks that opening it with the six migrations reaches version 7 and keeps the old field
 * row. Next it checks that SyncDbServiceImpl moves the local (negative) ids of one requirement and
 * one field to server ids, and that it carries those ids into the referencing fields and tasks. A
 * second requirement, field and task must keep their local ids.
 */
package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.dao.insertOrUpdate
import app.db.migration.DatabaseMigrations
import app.repository.api.SyncDbServiceImpl
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Requirement
import com.galronix.gs.online.lib.repository.model.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Every open uses the same file name "db", so the database made by createVersion1 is the one
     * the test reopens. The chain has to cover every step from 1 to 7, or Room cannot open the
     * version-1 file.
     */
    private fun open() = Room.databaseBuilder(context, AppDatabase::class.java, "db")
        .addMigrations(
            DatabaseMigrations.migration1To2, DatabaseMigrations.migration2To3, DatabaseMigrations.migration3To4,
            DatabaseMigrations.migration4To5, DatabaseMigrations.migration5To6, DatabaseMigrations.migration6To7
        )
        .allowMainThreadQueries()
        .build()

    /** Today's tables less what the migrations 1 -> 7 add: a version-1 database with one field. */
    private fun createVersion1() {
        // Opening the writable database once makes Room create the file with the current schema,
        // which is then cut back below.
        open().apply { openHelper.writableDatabase; close() }
        // The file is reopened through plain SQLite so that the changes bypass Room's own checks.
        SQLiteDatabase.openDatabase(context.getDatabasePath("db").path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            listOf("PersonalInfo" to "use_client_type", "Field" to "update_at", "Field" to "handDrawnRouteJson",
                "Field" to "layerName", "Mission" to "extra_info", "Task" to "work_mode", "UavPosition" to "spot")
                .forEach { (table, column) -> execSQL("ALTER TABLE $table DROP COLUMN $column") }
            execSQL("DROP TABLE BasestationPosition")
            // This removes the table in which Room records the schema identity, so the file keeps
            // no record of the current schema.
            execSQL("DROP TABLE room_master_table")
            // The old row uses local ids: field -5 under requirement -1, for user 7. The sync step
            // later moves both of these ids.
            execSQL("INSERT INTO Field (field_id, field_code, requirement_id, field_name, bind_time, border_data, estimate_area, barrier_area, ch_type, barrier_path, geofence_path, is_bind, combine_poly, contract_id, slope, slope_rate, distance, latitude, longitude, coordinate_system, use_state, user_id, create_time, update_time, modify_time, is_uploaded) VALUES (-5, 'fc', -1, 'old', 0, '', 1.5, 0, '', '', '', 0, 0, '0', 0, 0, 0, 0, 0, 1, 0, 7, 0, 0, 0, 0)")
            // Setting the SQLite user version to 1 makes the next Room open run every migration
            // from 1 up to 7.
            version = 1
            close()
        }
    }

    @Test
    fun version1OpensAs7AndSyncMovesLocalIdsToServerIds() = runBlocking {
        createVersion1()
        val db = open()
        assertEquals(7, db.openHelper.writableDatabase.version)
        assertEquals("old", db.fieldDao().getField(-5)!!.fieldName)

        // Two parallel chains are built. R1 with field -5 and task T1 is the one to sync. R2 with
        // field -6 and task T2 is the control that must stay untouched.
        db.requirementDao().insertOrUpdate(Requirement().apply { requirementId = -1; requirementCode = "R1"; userId = 7 })
        db.requirementDao().insertOrUpdate(Requirement().apply { requirementId = -2; requirementCode = "R2"; userId = 7 })
        db.fieldDao().insertOrUpdate(Field().apply { fieldId = -6; requirementId = -2; fieldName = "other" })
        db.taskDao().insertOrUpdate(arrayOf(
            Task().apply { taskCode = "T1"; requirementId = -1; fieldId = -5 },
            Task().apply { taskCode = "T2"; requirementId = -2; fieldId = -6 }))

        val sync = SyncDbServiceImpl(db)
        // R1 moves from -1 to 100, and 42 is passed along with it. The asserts show that the field
        // under R1 ends up with requirement 100 and contractId "42".
        sync.updateRequirementId("R1", 100, 42)
        // This runs after the requirement update, so field -5 already carries requirement 100 when
        // it is moved to id 500.
        sync.updateFieldId(-5, 500)

        assertEquals(100, db.requirementDao().getRequirementByCode("R1")!!.requirementId)
        assertEquals(-2, db.requirementDao().getRequirementByCode("R2")!!.requirementId)
        // The old id no longer resolves, so the row was moved and not copied.
        assertNull(db.fieldDao().getField(-5))
        db.fieldDao().getField(500)!!.let { assertEquals(100, it.requirementId); assertEquals("42", it.contractId) }
        assertEquals(-2, db.fieldDao().getField(-6)!!.requirementId)
        // T1 follows both moves because it referenced -1 and -5. T2 keeps -2 and -6 because its
        // ids were never synced.
        db.taskDao().getTask("T1")!!.let { assertEquals(100, it.requirementId); assertEquals(500, it.fieldId) }
        db.taskDao().getTask("T2")!!.let { assertEquals(-2, it.requirementId); assertEquals(-6, it.fieldId) }
        db.close()
    }
}
