/*
 * Implements the position DAO against one RoomDatabase. The constructor builds five helpers once:
 * an insertion adapter, a delete adapter and an update adapter that map UavPosition getters onto
 * positional placeholders, plus two shared statements for the bulk deletes. Each interface method
 * first asserts it is not inside a suspending transaction, then opens a transaction, runs its
 * helper, marks success and ends the transaction in finally, so an exception leaves nothing
 * committed. The shared statements are acquired before binding and released after the transaction
 * ends, which lets later calls reuse them.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galronix.gs.online.lib.repository.model.UavPosition;

public final class UavPositionDaoImpl implements UavPositionDao {
    /**
     * The database every helper below is tied to; all transactions in the methods begin and end on
     * it.
     */
    public final RoomDatabase __db;

    /**
     * Builds the 37-column insert and binds one entity per call; used only by insertUavPosition.
     */
    public final EntityInsertionAdapter<UavPosition> __insertionAdapterOfUavPosition;

    /**
     * Removes a single row keyed by id; used only by deleteUavPosition.
     */
    public final EntityDeletionOrUpdateAdapter<UavPosition> __deletionAdapterOfUavPosition;

    /**
     * Rewrites every column of the row carrying the entity's id; used only by updateUavPosition.
     */
    public final EntityDeletionOrUpdateAdapter<UavPosition> __updateAdapterOfUavPosition;

    /**
     * Bulk delete by timestamp and task, handed out by acquire and given back by release in
     * deleteBefore.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    /**
     * Parameterless bulk delete, acquired and released around each call of
     * deleteUnchangedWithoutTask.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteUnchangedWithoutTask;

    /**
     * Builds every helper here against the same database, so the DAO methods only pick one and run
     * it.
     */
    public UavPositionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The insert binds 37 placeholders in the same order as the column list in the query.
        // Adding or moving a column means changing the list, the placeholder count and every bind
        // index below together.
        this.__insertionAdapterOfUavPosition = new EntityInsertionAdapter<UavPosition>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so for an integer primary key SQLite
                // picks the key itself. Any nonzero id is inserted as given. OR ABORT makes a
                // clashing row fail the statement instead of replacing the stored one.
                return "INSERT OR ABORT INTO `UavPosition` (`id`,`device_code`,`uav_type_id`,`boot_counter`,`firmware_version`,`mission_id`,`sortie_code`,`task_code`,`leg_code`,`field_code`,`uav_timestamp`,`gs_timestamp`,`operation_state`,`event`,`mission_progress`,`latitude`,`longitude`,`altitude`,`heading`,`height`,`speed`,`pitch`,`row`,`spray_status`,`flow_rate`,`remain_chemical_level`,`gs_lat`,`gs_lng`,`battery_level`,`leg_point_complete_index`,`enter_work`,`spot`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    UavPosition value) {
                // Index 1 feeds the nullif placeholder, so an id of 0 from this getter gets a key
                // chosen by SQLite, while an id of 42 is written as 42 and aborts if 42 is taken.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getDeviceCode());
                stmt.bindLong(3, value.getUavTypeId());
                // Nullable fields are bound with bindNull when absent. Calling bindLong on a null
                // Integer would throw on unboxing.
                if (value.getBootCounter() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getBootCounter());
                }
                if (value.getFirmwareVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFirmwareVersion());
                }
                stmt.bindLong(6, value.getMissionId());
                if (value.getSortieCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSortieCode());
                }
                if (value.getTaskCode() == null) {
                    stmt.bindNull(8);
                } else {
                    // task_code is the column both bulk deletes test, so writing NULL here makes
                    // the row eligible for deleteUnchangedWithoutTask and for deleteBefore
                    // whatever task is passed.
                    stmt.bindString(8, value.getTaskCode());
                }
                if (value.getLegCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLegCode());
                }
                if (value.getFieldCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFieldCode());
                }
                // Columns 11 to 23 are bound unconditionally, so their getters must always return
                // a value.
                stmt.bindLong(11, value.getUavTimestamp());
                // gs_timestamp is the column deleteBefore compares, so the unit written here must
                // match the value later passed to deleteBefore.
                stmt.bindLong(12, value.getGsTimestamp());
                stmt.bindLong(13, value.getOperationState());
                stmt.bindLong(14, value.getEvent());
                stmt.bindLong(15, value.getMissionProgress());
                // Coordinates are bound as doubles, unlike the integer columns around them, so
                // they keep their fractional part.
                stmt.bindDouble(16, value.getLatitude());
                stmt.bindDouble(17, value.getLongitude());
                stmt.bindDouble(18, value.getAltitude());
                stmt.bindLong(19, value.getHeading());
                stmt.bindLong(20, value.getHeight());
                stmt.bindLong(21, value.getSpeed());
                stmt.bindLong(22, value.getPitch());
                stmt.bindLong(23, value.getRow());
                if (value.getSprayStatus() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getSprayStatus());
                }
                stmt.bindLong(25, value.getFlowRate());
                // The getter is getRemaingChemicalLevel and the column remain_chemical_level; the
                // pairing rests on this bind position, not on the names.
                stmt.bindLong(26, value.getRemaingChemicalLevel());
                // gs_lat and gs_lng take the ground coordinates at positions 27 and 28; swapping
                // these two binds would swap the stored values without any error.
                stmt.bindDouble(27, value.getGsLatitude());
                stmt.bindDouble(28, value.getGsLongitude());
                stmt.bindLong(29, value.getBatteryLevel());
                // An absent index stays NULL rather than 0, so a stored 0 and a missing value
                // remain distinct.
                if (value.getLegPointCompleteIndex() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, value.getLegPointCompleteIndex());
                }
                stmt.bindLong(31, value.getEnterWork());
                stmt.bindLong(32, value.getSpot());
                stmt.bindLong(33, value.getUserId());
                stmt.bindLong(34, value.getCreateTime());
                // update_time and modify_time are written exactly as the entity holds them;
                // deleteUnchangedWithoutTask later compares these two columns for equality.
                stmt.bindLong(35, value.getUpdateTime());
                stmt.bindLong(36, value.getModifyTime());
                // The boolean is stored as 1 for true and 0 for false. Queries on is_uploaded must
                // compare against those integers.
                final int _tmp;
                _tmp = value.isUploaded() ? 1 : 0;
                stmt.bindLong(37, _tmp);
            }
        };
        // Only the id is bound here, so an object carrying just the right id is enough to remove
        // the row.
        this.__deletionAdapterOfUavPosition = new EntityDeletionOrUpdateAdapter<UavPosition>(__db) {
            @Override
            public String createQuery() {
                // This deletes by id only, so the other fields of the passed object do not affect
                // which row goes.
                return "DELETE FROM `UavPosition` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    UavPosition value) {
                // An id that matches no row deletes nothing, and the statement still completes
                // without error.
                stmt.bindLong(1, value.getId());
            }
        };
        // Its binds must stay in step with the insertion adapter; a change to one bind order has
        // to be copied to the other.
        this.__updateAdapterOfUavPosition = new EntityDeletionOrUpdateAdapter<UavPosition>(__db) {
            @Override
            public String createQuery() {
                // The update rewrites all 37 columns, then matches the row through a 38th
                // placeholder for id.
                return "UPDATE OR ABORT `UavPosition` SET `id` = ?,`device_code` = ?,`uav_type_id` = ?,`boot_counter` = ?,`firmware_version` = ?,`mission_id` = ?,`sortie_code` = ?,`task_code` = ?,`leg_code` = ?,`field_code` = ?,`uav_timestamp` = ?,`gs_timestamp` = ?,`operation_state` = ?,`event` = ?,`mission_progress` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ?,`heading` = ?,`height` = ?,`speed` = ?,`pitch` = ?,`row` = ?,`spray_status` = ?,`flow_rate` = ?,`remain_chemical_level` = ?,`gs_lat` = ?,`gs_lng` = ?,`battery_level` = ?,`leg_point_complete_index` = ?,`enter_work` = ?,`spot` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    UavPosition value) {
                // Binds 1 to 37 mirror the insert order exactly. Only the final WHERE bind is new.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getDeviceCode());
                stmt.bindLong(3, value.getUavTypeId());
                if (value.getBootCounter() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getBootCounter());
                }
                if (value.getFirmwareVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFirmwareVersion());
                }
                stmt.bindLong(6, value.getMissionId());
                if (value.getSortieCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSortieCode());
                }
                if (value.getTaskCode() == null) {
                    stmt.bindNull(8);
                } else {
                    // Setting a task here shields the row from deleteUnchangedWithoutTask, and
                    // from deleteBefore whenever that same task is passed.
                    stmt.bindString(8, value.getTaskCode());
                }
                if (value.getLegCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLegCode());
                }
                if (value.getFieldCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFieldCode());
                }
                stmt.bindLong(11, value.getUavTimestamp());
                // gs_timestamp is rewritten too, so moving a position to a later timestamp can
                // take it out of a deleteBefore range it used to fall in.
                stmt.bindLong(12, value.getGsTimestamp());
                stmt.bindLong(13, value.getOperationState());
                stmt.bindLong(14, value.getEvent());
                stmt.bindLong(15, value.getMissionProgress());
                stmt.bindDouble(16, value.getLatitude());
                stmt.bindDouble(17, value.getLongitude());
                stmt.bindDouble(18, value.getAltitude());
                stmt.bindLong(19, value.getHeading());
                stmt.bindLong(20, value.getHeight());
                stmt.bindLong(21, value.getSpeed());
                stmt.bindLong(22, value.getPitch());
                stmt.bindLong(23, value.getRow());
                if (value.getSprayStatus() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getSprayStatus());
                }
                stmt.bindLong(25, value.getFlowRate());
                stmt.bindLong(26, value.getRemaingChemicalLevel());
                stmt.bindDouble(27, value.getGsLatitude());
                stmt.bindDouble(28, value.getGsLongitude());
                stmt.bindLong(29, value.getBatteryLevel());
                if (value.getLegPointCompleteIndex() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, value.getLegPointCompleteIndex());
                }
                stmt.bindLong(31, value.getEnterWork());
                stmt.bindLong(32, value.getSpot());
                stmt.bindLong(33, value.getUserId());
                stmt.bindLong(34, value.getCreateTime());
                stmt.bindLong(35, value.getUpdateTime());
                // Since both times are written as given, an update that makes them differ keeps a
                // task-less row out of deleteUnchangedWithoutTask.
                stmt.bindLong(36, value.getModifyTime());
                final int _tmp;
                _tmp = value.isUploaded() ? 1 : 0;
                stmt.bindLong(37, _tmp);
                // Both the new id and the WHERE id come from the same getter. An update therefore
                // cannot move a row to a different id. An object whose id matches no row changes
                // nothing, and OR ABORT ends the statement on a constraint clash.
                stmt.bindLong(38, value.getId());
            }
        };
        // One helper serves repeated deleteBefore calls; each use must sit between acquire and
        // release.
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This removes rows whose gs_timestamp is at or before the first argument, keeping
                // only rows of the task given as the second argument. The explicit "task_code is
                // null" test is needed because NULL != ? is never true in SQL, so rows without a
                // task would otherwise survive. For example, with arguments (1000, "T1"), a row at
                // 900 with task "T2" or with no task is deleted, while a row at 900 with "T1" or
                // at 1100 is kept.
                String _query = "delete from UavPosition where gs_timestamp <= ? and (task_code is null or task_code != ?)";
                return _query;
            }
        };
        // Like the one above, this is reused across calls and needs no arguments bound.
        this.__preparedStmtOfDeleteUnchangedWithoutTask = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This removes rows with no task whose modify_time still equals update_time. Rows
                // where those two times differ are kept even when task_code is null.
                String _query = "delete from UavPosition where task_code is null and modify_time = update_time";
                return _query;
            }
        };
    }

    /**
     * Runs the insert in its own transaction. An id clash throws out of insert under OR ABORT,
     * skipping setTransactionSuccessful, so endTransaction rolls the insert back.
     */
    @Override
    public void insertUavPosition(final UavPosition uavPosition) {
        // Throws if the calling thread is inside a suspending transaction, which this blocking
        // call must not join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUavPosition.insert(uavPosition);
            // Reached only when insert returned normally; without this mark, endTransaction
            // discards the insert.
            __db.setTransactionSuccessful();
        } finally {
            // The finally clause always runs, so the transaction is closed even on an exception,
            // committing only when marked successful.
            __db.endTransaction();
        }
    }

    /**
     * Uses the same transaction shape as the insert; handle runs the delete by id for the one
     * entity.
     */
    @Override
    public void deleteUavPosition(final UavPosition uavPosition) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfUavPosition.handle(uavPosition);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The row count from handle is not returned, so a caller cannot tell from this method whether
     * any row matched the id.
     */
    @Override
    public void updateUavPosition(final UavPosition uavPosition) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfUavPosition.handle(uavPosition);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Binds the timestamp and the task to keep, then deletes inside a transaction. With a null
     * taskCode the != test is never true, so only task-less rows at or before gsTimestamp are
     * removed.
     */
    @Override
    public void deleteBefore(final long gsTimestamp, final String taskCode) {
        __db.assertNotSuspendingTransaction();
        // Acquired before binding so the arguments set below belong to this call's statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        int _argIndex = 1;
        // Index 1 is the upper timestamp bound and index 2 the task to keep, matching the
        // placeholder order of the query.
        _stmt.bindLong(_argIndex, gsTimestamp);
        _argIndex = 2;
        if (taskCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, taskCode);
        }
        __db.beginTransaction();
        try {
            // Deletes every matching row in one statement; the count it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, inside finally, so the statement can be handed out
            // again even when the delete throws.
            __preparedStmtOfDeleteBefore.release(_stmt);
        }
    }

    /**
     * Follows the same steps as deleteBefore but binds nothing, since the query has no
     * placeholders.
     */
    @Override
    public void deleteUnchangedWithoutTask() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnchangedWithoutTask.acquire();
        __db.beginTransaction();
        try {
            // For example, a task-less row with update_time 500 and modify_time 500 is removed,
            // while one with modify_time 700 is kept.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Given back in finally on every path, including when executeUpdateDelete throws.
            __preparedStmtOfDeleteUnchangedWithoutTask.release(_stmt);
        }
    }
}
