/*
 * Stores Leg objects in the leg table of a Room SQLite database and reads them back. The
 * constructor builds two statement adapters that bind the same 29 columns in the same order: an
 * insert that replaces any row it conflicts with, and an update that finds its row by task code
 * and leg code. Three converter fields turn the point list, the state and the break point into
 * JSON text on the way in and back into objects on the way out. The three queries run on the
 * calling thread, read each column by name into a new Leg, and close the cursor and release the
 * query in a finally block. updateLeg instead suspends its caller and runs through Room's
 * coroutine helper.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.task.convert.BPointConverter;
import app.task.convert.LegPointListConverter;
import app.task.convert.WorkStatusConverter;

import com.galronix.gs.online.lib.repository.model.Leg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method goes through the one database passed to the constructor. The insert, the update and
 * all three readers name the same 29 columns, so a schema change has to be made in each of them
 * together.
 */
public final class LegDaoImpl implements LegDao {
    /**
     * Every transaction and query runs against this database, and both adapters are built against
     * it, so their statements are compiled on this same connection pool.
     */
    public final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement. insert(legs) binds each element through bind below
     * and runs the statement once per leg.
     */
    public final EntityInsertionAdapter<Leg> insertionAdapter;

    /**
     * Holds the UPDATE OR REPLACE statement. handle(leg) binds one leg, including its two key
     * values for the WHERE clause, and runs the statement.
     */
    public final EntityDeletionOrUpdateAdapter<Leg> updateAdapter;

    /**
     * legPoints 转换
     */
    public final LegPointListConverter pointsConverter = new LegPointListConverter();

    /**
     * state 转换
     */
    public final WorkStatusConverter stateConverter = new WorkStatusConverter();

    /**
     * breakPoint 转换
     */
    public final BPointConverter breakPointConverter = new BPointConverter();

    /**
     * Field initialisers run before this body, so the three converters already exist when the
     * adapters are created and when they later bind values.
     */
    public LegDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Leg>(database) {
            @Override
            public String createQuery() {
                // The 29 placeholders follow the column list position by position, and bind below
                // must use the same numbers. For example, leg_point_array is the 7th column, so
                // the point JSON goes to index 7. Because the statement is INSERT OR REPLACE, a
                // leg that breaks a unique or primary-key constraint makes SQLite delete the
                // existing row first and then insert this one. Repeating an insert of the same leg
                // therefore overwrites the row and does not fail.
                return "INSERT OR REPLACE INTO `Leg` (`leg_code`,`report_time`,`task_code`,`device_code`,`uav_type_id`,`leg_order`,`leg_point_array`,`leg_name`,`leg_state`,`route_start_index`,`route_end_index`,`sweep_type`,`sweep_orientation`,`sweep_space`,`sweep_speed`,`leg_point_complete_index`,`break_point`,`mission_id`,`work_area`,`work_flight_distance`,`work_flight_time`,`work_total_flow`,`gps_type`,`error_code`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Leg value) {
                // A nullable string is stored as SQL NULL through bindNull and is never handed to
                // bindString. The same pattern is used for the task code, leg name, error code and
                // converted JSON below.
                if (value.getLegCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLegCode());
                }
                // Primitive getters cannot return null, so these values are bound directly with no
                // check.
                stmt.bindLong(2, value.getReportTime());
                if (value.getTaskCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTaskCode());
                }
                stmt.bindLong(4, value.getDeviceCode());
                stmt.bindLong(5, value.getUavTypeId());
                stmt.bindLong(6, value.getLegOrder());
                // The point list is stored as the converter's JSON text. If the converter returns
                // null, the column is written as NULL instead.
                final String _tmpLegPoints =
                        pointsConverter.toJson(value.getLegPoints());
                if (_tmpLegPoints == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmpLegPoints);
                }
                if (value.getLegName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLegName());
                }
                // The state is turned into text in the same way as the points, and a null result
                // becomes a NULL column.
                final String _tmpLegState =
                        stateConverter.toJson(value.getLegState());
                if (_tmpLegState == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmpLegState);
                }
                stmt.bindLong(10, value.getRouteStartIndex());
                stmt.bindLong(11, value.getRouteEndIndex());
                stmt.bindLong(12, value.getSweepType());
                stmt.bindLong(13, value.getSweepOrientation());
                // Both sweep values are bound as REAL through bindDouble.
                stmt.bindDouble(14, value.getSweepSpace());
                stmt.bindDouble(15, value.getSweepSpeed());
                // The complete index is a boxed Integer, and null means it was never set. It is
                // unboxed only in the else branch, because unboxing null would throw a
                // NullPointerException.
                if (value.getLegPointCompleteIndex() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getLegPointCompleteIndex());
                }
                // The break point is turned into JSON text, and a null result is stored as NULL.
                final String _tmpBreakPoint =
                        breakPointConverter.toJson(value.getBreakPoint());
                if (_tmpBreakPoint == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmpBreakPoint);
                }
                // From here to the end the values are primitive, apart from the error code, and
                // are bound as INTEGER or REAL with no null check.
                stmt.bindLong(18, value.getMissionId());
                stmt.bindDouble(19, value.getWorkArea());
                stmt.bindDouble(20, value.getWorkFlightDistance());
                stmt.bindLong(21, value.getWorkFlightTime());
                stmt.bindDouble(22, value.getWorkTotalFlow());
                stmt.bindLong(23, value.getGpsType());
                if (value.getErrorCode() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getErrorCode());
                }
                stmt.bindLong(25, value.getUserId());
                stmt.bindLong(26, value.getCreateTime());
                stmt.bindLong(27, value.getUpdateTime());
                stmt.bindLong(28, value.getModifyTime());
                // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers turn
                // any nonzero value back into true.
                final int _tmpIsUploaded = value.isUploaded() ? 1 : 0;
                stmt.bindLong(29, _tmpIsUploaded);
            }
        };
        // The update adapter binds the same 29 values as the insert and then adds the two key
        // values used by the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Leg>(database) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 29 set every column, and 30 and 31 pick the row by task_code
                // and leg_code. The SET values come from the same leg as the WHERE values, so this
                // statement rewrites the matched row but never changes its key. With OR REPLACE,
                // if the new values collide with another row's unique constraint, SQLite deletes
                // that other row instead of failing.
                return "UPDATE OR REPLACE `Leg` SET `leg_code` = ?,`report_time` = ?,`task_code` = ?,`device_code` = ?,`uav_type_id` = ?,`leg_order` = ?,`leg_point_array` = ?,`leg_name` = ?,`leg_state` = ?,`route_start_index` = ?,`route_end_index` = ?,`sweep_type` = ?,`sweep_orientation` = ?,`sweep_space` = ?,`sweep_speed` = ?,`leg_point_complete_index` = ?,`break_point` = ?,`mission_id` = ?,`work_area` = ?,`work_flight_distance` = ?,`work_flight_time` = ?,`work_total_flow` = ?,`gps_type` = ?,`error_code` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `task_code` = ? AND `leg_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Leg value) {
                // Positions 1 to 29 match the insertion adapter's bind one for one. Any change to
                // one of them has to be made to the other as well.
                if (value.getLegCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLegCode());
                }
                stmt.bindLong(2, value.getReportTime());
                if (value.getTaskCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTaskCode());
                }
                stmt.bindLong(4, value.getDeviceCode());
                stmt.bindLong(5, value.getUavTypeId());
                stmt.bindLong(6, value.getLegOrder());
                final String _tmpLegPoints =
                        pointsConverter.toJson(value.getLegPoints());
                if (_tmpLegPoints == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmpLegPoints);
                }
                if (value.getLegName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLegName());
                }
                // The state is converted the same way as on insert, so a row written by either
                // statement reads back through the same fromJson.
                final String _tmpLegState =
                        stateConverter.toJson(value.getLegState());
                if (_tmpLegState == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmpLegState);
                }
                stmt.bindLong(10, value.getRouteStartIndex());
                stmt.bindLong(11, value.getRouteEndIndex());
                stmt.bindLong(12, value.getSweepType());
                stmt.bindLong(13, value.getSweepOrientation());
                stmt.bindDouble(14, value.getSweepSpace());
                stmt.bindDouble(15, value.getSweepSpeed());
                // This check stops a null complete index from being unboxed, just as the insert
                // does.
                if (value.getLegPointCompleteIndex() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getLegPointCompleteIndex());
                }
                final String _tmpBreakPoint =
                        breakPointConverter.toJson(value.getBreakPoint());
                if (_tmpBreakPoint == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmpBreakPoint);
                }
                stmt.bindLong(18, value.getMissionId());
                stmt.bindDouble(19, value.getWorkArea());
                stmt.bindDouble(20, value.getWorkFlightDistance());
                stmt.bindLong(21, value.getWorkFlightTime());
                stmt.bindDouble(22, value.getWorkTotalFlow());
                stmt.bindLong(23, value.getGpsType());
                if (value.getErrorCode() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getErrorCode());
                }
                stmt.bindLong(25, value.getUserId());
                stmt.bindLong(26, value.getCreateTime());
                stmt.bindLong(27, value.getUpdateTime());
                stmt.bindLong(28, value.getModifyTime());
                final int _tmpIsUploaded = value.isUploaded() ? 1 : 0;
                stmt.bindLong(29, _tmpIsUploaded);
                // Position 30 is the WHERE task_code value. If the task code is null, the clause
                // becomes task_code = NULL, which is never true in SQL, so no row is updated.
                if (value.getTaskCode() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getTaskCode());
                }
                // Position 31 is the WHERE leg_code value and comes from the same getter as
                // position 1. The row is matched by the leg's current code.
                if (value.getLegCode() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getLegCode());
                }
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "delete from leg where task_code = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "delete from leg where leg_code = ?";
                return _query;
            }
        };
    }

    /**
     * Writes all given legs in one transaction. An empty call opens and commits a transaction that
     * writes nothing.
     */
    @Override
    public void insertLegs(Leg... legs) {
        // Room's check fails here if this thread is inside a suspending transaction, because this
        // method blocks and does not take part in a coroutine transaction.
        database.assertNotSuspendingTransaction();
        // The single transaction makes the batch all or nothing. If any insert throws,
        // setTransactionSuccessful is skipped and the legs already written in this batch are
        // rolled back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(legs);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction in the finally block commits only when the transaction was marked
            // successful and rolls back otherwise. It runs even when the insert throws.
            database.endTransaction();
        }
    }

    /**
     * This is a Kotlin suspend function as seen from Java: the Continuation is the caller's
     * coroutine, and the Object result is either Unit or the marker that the call has suspended.
     * CoroutinesRoom.execute runs the Callable off the caller's thread and resumes the caller with
     * the Callable's result or its exception.
     */
    @Override
    public Object updateLeg(final Leg leg, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The Callable opens and closes its own transaction around the single update, so a
                // failure inside handle leaves the row untouched.
                database.beginTransaction();
                try {
                    // handle returns the number of rows changed, and that count is dropped here.
                    // An update that matches no row, for example because the key does not exist or
                    // the task code is null, finishes just as quietly as one that succeeds.
                    updateAdapter.handle(leg);
                    database.setTransactionSuccessful();
                    // Unit.INSTANCE is the value the suspended caller resumes with. The return
                    // runs before the finally block, so the commit has already happened when the
                    // caller sees it.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the first leg whose leg_code equals the argument, or null when none matches. The
     * query runs on the calling thread.
     */
    @Override
    public Leg getLegByCode(String legCode) {
        final String _sql = "select * from leg where leg_code = ?";
        // acquire takes a query object with room for one argument from Room's shared pool. The
        // finally block hands it back through release, whether reading succeeds or throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code is bound as NULL, and leg_code = NULL matches no row, so a null argument
        // always returns null.
        if (legCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, legCode);
        }
        database.assertNotSuspendingTransaction();
        // The false flag takes the cursor as the database returns it, without a copy. The null
        // means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each column index is looked up once by name before any row is read, so the order of
            // the columns in select * does not matter. If a column is missing,
            // getColumnIndexOrThrow throws before any Leg is built.
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfLegOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_order");
            final int _cursorIndexOfLegPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_array");
            final int _cursorIndexOfLegName = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_name");
            final int _cursorIndexOfLegState = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_state");
            final int _cursorIndexOfRouteStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "route_start_index");
            final int _cursorIndexOfRouteEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "route_end_index");
            final int _cursorIndexOfSweepType = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_type");
            final int _cursorIndexOfSweepOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_orientation");
            final int _cursorIndexOfSweepSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_space");
            final int _cursorIndexOfSweepSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_speed");
            final int _cursorIndexOfLegPointCompleteIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_complete_index");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfWorkArea = CursorUtil.getColumnIndexOrThrow(_cursor, "work_area");
            final int _cursorIndexOfWorkFlightDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "work_flight_distance");
            final int _cursorIndexOfWorkFlightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "work_flight_time");
            final int _cursorIndexOfWorkTotalFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "work_total_flow");
            final int _cursorIndexOfGpsType = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_type");
            final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final Leg _result;
            // moveToFirst is false for an empty result, and that leads to the null below. If
            // several rows share the same leg code, only the first one the cursor returns is used.
            if (_cursor.moveToFirst()) {
                _result = new Leg();
                final String _tmpLegCode;
                // getString gives null for a NULL text column, so the leg code, task code, leg
                // name and error code can come back null.
                _tmpLegCode = _cursor.getString(_cursorIndexOfLegCode);
                _result.setLegCode(_tmpLegCode);
                final long _tmpReportTime;
                _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
                _result.setReportTime(_tmpReportTime);
                final String _tmpTaskCode;
                _tmpTaskCode = _cursor.getString(_cursorIndexOfTaskCode);
                _result.setTaskCode(_tmpTaskCode);
                final int _tmpDeviceCode;
                // The int and long columns are read with no null check. A NULL in any of them
                // comes back as whatever the cursor returns for NULL, which is 0 for a SQLite
                // cursor.
                _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
                _result.setDeviceCode(_tmpDeviceCode);
                final int _tmpUavTypeId;
                _tmpUavTypeId = _cursor.getInt(_cursorIndexOfUavTypeId);
                _result.setUavTypeId(_tmpUavTypeId);
                final int _tmpLegOrder;
                _tmpLegOrder = _cursor.getInt(_cursorIndexOfLegOrder);
                _result.setLegOrder(_tmpLegOrder);
                final String _tmpLegPointsJson;
                // The raw JSON text, which may be null for a NULL column, is passed straight to
                // the converter. The result depends entirely on fromJson.
                _tmpLegPointsJson = _cursor.getString(_cursorIndexOfLegPoints);
                _result.setLegPoints(pointsConverter.fromJson(_tmpLegPointsJson));
                final String _tmpLegName;
                _tmpLegName = _cursor.getString(_cursorIndexOfLegName);
                _result.setLegName(_tmpLegName);
                final String _tmpLegStateJson;
                _tmpLegStateJson = _cursor.getString(_cursorIndexOfLegState);
                // The state is rebuilt by the same converter that wrote it in either adapter.
                _result.setLegState(stateConverter.fromJson(_tmpLegStateJson));
                final int _tmpRouteStartIndex;
                _tmpRouteStartIndex = _cursor.getInt(_cursorIndexOfRouteStartIndex);
                _result.setRouteStartIndex(_tmpRouteStartIndex);
                final int _tmpRouteEndIndex;
                _tmpRouteEndIndex = _cursor.getInt(_cursorIndexOfRouteEndIndex);
                _result.setRouteEndIndex(_tmpRouteEndIndex);
                final int _tmpSweepType;
                _tmpSweepType = _cursor.getInt(_cursorIndexOfSweepType);
                _result.setSweepType(_tmpSweepType);
                final int _tmpSweepOrientation;
                _tmpSweepOrientation = _cursor.getInt(_cursorIndexOfSweepOrientation);
                _result.setSweepOrientation(_tmpSweepOrientation);
                final double _tmpSweepSpace;
                _tmpSweepSpace = _cursor.getDouble(_cursorIndexOfSweepSpace);
                _result.setSweepSpace(_tmpSweepSpace);
                final float _tmpSweepSpeed;
                _tmpSweepSpeed = _cursor.getFloat(_cursorIndexOfSweepSpeed);
                _result.setSweepSpeed(_tmpSweepSpeed);
                final Integer _tmpLegPointCompleteIndex;
                // getInt cannot report NULL, so the column is tested first. That way a NULL stays
                // null and does not become a number the caller cannot tell apart from a real
                // index.
                if (_cursor.isNull(_cursorIndexOfLegPointCompleteIndex)) {
                    _tmpLegPointCompleteIndex = null;
                } else {
                    _tmpLegPointCompleteIndex = _cursor.getInt(_cursorIndexOfLegPointCompleteIndex);
                }
                _result.setLegPointCompleteIndex(_tmpLegPointCompleteIndex);
                final String _tmpBreakPointJson;
                _tmpBreakPointJson = _cursor.getString(_cursorIndexOfBreakPoint);
                // The break point is rebuilt from its stored JSON text, which is null if the
                // column is NULL.
                _result.setBreakPoint(breakPointConverter.fromJson(_tmpBreakPointJson));
                final long _tmpMissionId;
                _tmpMissionId = _cursor.getLong(_cursorIndexOfMissionId);
                _result.setMissionId(_tmpMissionId);
                final float _tmpWorkArea;
                _tmpWorkArea = _cursor.getFloat(_cursorIndexOfWorkArea);
                _result.setWorkArea(_tmpWorkArea);
                final float _tmpWorkFlightDistance;
                _tmpWorkFlightDistance = _cursor.getFloat(_cursorIndexOfWorkFlightDistance);
                _result.setWorkFlightDistance(_tmpWorkFlightDistance);
                final long _tmpWorkFlightTime;
                _tmpWorkFlightTime = _cursor.getLong(_cursorIndexOfWorkFlightTime);
                _result.setWorkFlightTime(_tmpWorkFlightTime);
                final float _tmpWorkTotalFlow;
                _tmpWorkTotalFlow = _cursor.getFloat(_cursorIndexOfWorkTotalFlow);
                _result.setWorkTotalFlow(_tmpWorkTotalFlow);
                final int _tmpGpsType;
                _tmpGpsType = _cursor.getInt(_cursorIndexOfGpsType);
                _result.setGpsType(_tmpGpsType);
                final String _tmpErrorCode;
                _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
                _result.setErrorCode(_tmpErrorCode);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpModifyTime;
                _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _result.setModifyTime(_tmpModifyTime);
                final boolean _tmpIsUploaded;
                final int _tmpIsUploadedInt;
                _tmpIsUploadedInt = _cursor.getInt(_cursorIndexOfIsUploaded);
                // Any nonzero value counts as uploaded. For example, a stored 1 gives true and a
                // stored 0 gives false, matching the 1 and 0 written on insert.
                _tmpIsUploaded = _tmpIsUploadedInt != 0;
                _result.setUploaded(_tmpIsUploaded);
            } else {
                // No matching row leads here, so callers must expect null and not an exception.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool. Both steps run even
            // if a converter or a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the legs of one user that are not yet uploaded and whose task is uploaded. For
     * example, with task T at is_uploaded 1 and user 5's legs L1 at 0 and L2 at 1, only L1 comes
     * back. A leg whose task row is missing is left out by the join.
     */
    @Override
    public List<Leg> getLocalLegs(int userId) {
        // The comma join with ON works as an inner join on task_code. If two task rows had the
        // same task_code and were both uploaded, a matching leg would appear once for each of
        // them.
        final String _sql = "SELECT leg.* FROM leg,task on leg.task_code = task.task_code where leg.user_id = ? and leg.is_uploaded = 0 and task.is_uploaded = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // userId is a primitive int, so it is always bound as an integer and never as NULL.
        _statement.bindLong(_argIndex, userId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // leg.* returns only the leg table's columns, so the name task_code finds the leg's
            // own column here and not the task table's column.
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfLegOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_order");
            final int _cursorIndexOfLegPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_array");
            final int _cursorIndexOfLegName = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_name");
            final int _cursorIndexOfLegState = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_state");
            final int _cursorIndexOfRouteStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "route_start_index");
            final int _cursorIndexOfRouteEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "route_end_index");
            final int _cursorIndexOfSweepType = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_type");
            final int _cursorIndexOfSweepOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_orientation");
            final int _cursorIndexOfSweepSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_space");
            final int _cursorIndexOfSweepSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_speed");
            final int _cursorIndexOfLegPointCompleteIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_complete_index");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfWorkArea = CursorUtil.getColumnIndexOrThrow(_cursor, "work_area");
            final int _cursorIndexOfWorkFlightDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "work_flight_distance");
            final int _cursorIndexOfWorkFlightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "work_flight_time");
            final int _cursorIndexOfWorkTotalFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "work_total_flow");
            final int _cursorIndexOfGpsType = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_type");
            final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            // The list is sized to the row count in advance. An empty result gives an empty list
            // and never null.
            final List<Leg> _result = new ArrayList<Leg>(_cursor.getCount());
            // moveToNext starts from before the first row, so each row is read exactly once. The
            // query has no ORDER BY, so the order of the list is whatever SQLite returns.
            while (_cursor.moveToNext()) {
                final Leg _item;
                _item = new Leg();
                final String _tmpLegCode;
                _tmpLegCode = _cursor.getString(_cursorIndexOfLegCode);
                _item.setLegCode(_tmpLegCode);
                final long _tmpReportTime;
                _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
                _item.setReportTime(_tmpReportTime);
                final String _tmpTaskCode;
                _tmpTaskCode = _cursor.getString(_cursorIndexOfTaskCode);
                _item.setTaskCode(_tmpTaskCode);
                final int _tmpDeviceCode;
                _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
                _item.setDeviceCode(_tmpDeviceCode);
                final int _tmpUavTypeId;
                _tmpUavTypeId = _cursor.getInt(_cursorIndexOfUavTypeId);
                _item.setUavTypeId(_tmpUavTypeId);
                final int _tmpLegOrder;
                _tmpLegOrder = _cursor.getInt(_cursorIndexOfLegOrder);
                _item.setLegOrder(_tmpLegOrder);
                final String _tmpLegPointsJson;
                _tmpLegPointsJson = _cursor.getString(_cursorIndexOfLegPoints);
                // The points are decoded per row, so a converter failure on one bad row throws out
                // of the whole call, and the finally block still closes the cursor.
                _item.setLegPoints(pointsConverter.fromJson(_tmpLegPointsJson));
                final String _tmpLegName;
                _tmpLegName = _cursor.getString(_cursorIndexOfLegName);
                _item.setLegName(_tmpLegName);
                final String _tmpLegStateJson;
                _tmpLegStateJson = _cursor.getString(_cursorIndexOfLegState);
                _item.setLegState(stateConverter.fromJson(_tmpLegStateJson));
                final int _tmpRouteStartIndex;
                _tmpRouteStartIndex = _cursor.getInt(_cursorIndexOfRouteStartIndex);
                _item.setRouteStartIndex(_tmpRouteStartIndex);
                final int _tmpRouteEndIndex;
                _tmpRouteEndIndex = _cursor.getInt(_cursorIndexOfRouteEndIndex);
                _item.setRouteEndIndex(_tmpRouteEndIndex);
                final int _tmpSweepType;
                _tmpSweepType = _cursor.getInt(_cursorIndexOfSweepType);
                _item.setSweepType(_tmpSweepType);
                final int _tmpSweepOrientation;
                _tmpSweepOrientation = _cursor.getInt(_cursorIndexOfSweepOrientation);
                _item.setSweepOrientation(_tmpSweepOrientation);
                final double _tmpSweepSpace;
                _tmpSweepSpace = _cursor.getDouble(_cursorIndexOfSweepSpace);
                _item.setSweepSpace(_tmpSweepSpace);
                final float _tmpSweepSpeed;
                _tmpSweepSpeed = _cursor.getFloat(_cursorIndexOfSweepSpeed);
                _item.setSweepSpeed(_tmpSweepSpeed);
                final Integer _tmpLegPointCompleteIndex;
                // The NULL check here keeps an unset complete index as null in the result, just as
                // getLegByCode does.
                if (_cursor.isNull(_cursorIndexOfLegPointCompleteIndex)) {
                    _tmpLegPointCompleteIndex = null;
                } else {
                    _tmpLegPointCompleteIndex = _cursor.getInt(_cursorIndexOfLegPointCompleteIndex);
                }
                _item.setLegPointCompleteIndex(_tmpLegPointCompleteIndex);
                final String _tmpBreakPointJson;
                _tmpBreakPointJson = _cursor.getString(_cursorIndexOfBreakPoint);
                _item.setBreakPoint(breakPointConverter.fromJson(_tmpBreakPointJson));
                final long _tmpMissionId;
                _tmpMissionId = _cursor.getLong(_cursorIndexOfMissionId);
                _item.setMissionId(_tmpMissionId);
                final float _tmpWorkArea;
                _tmpWorkArea = _cursor.getFloat(_cursorIndexOfWorkArea);
                _item.setWorkArea(_tmpWorkArea);
                final float _tmpWorkFlightDistance;
                _tmpWorkFlightDistance = _cursor.getFloat(_cursorIndexOfWorkFlightDistance);
                _item.setWorkFlightDistance(_tmpWorkFlightDistance);
                final long _tmpWorkFlightTime;
                _tmpWorkFlightTime = _cursor.getLong(_cursorIndexOfWorkFlightTime);
                _item.setWorkFlightTime(_tmpWorkFlightTime);
                final float _tmpWorkTotalFlow;
                _tmpWorkTotalFlow = _cursor.getFloat(_cursorIndexOfWorkTotalFlow);
                _item.setWorkTotalFlow(_tmpWorkTotalFlow);
                final int _tmpGpsType;
                _tmpGpsType = _cursor.getInt(_cursorIndexOfGpsType);
                _item.setGpsType(_tmpGpsType);
                final String _tmpErrorCode;
                _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
                _item.setErrorCode(_tmpErrorCode);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpModifyTime;
                _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _item.setModifyTime(_tmpModifyTime);
                final boolean _tmpIsUploaded;
                final int _tmpIsUploadedInt;
                _tmpIsUploadedInt = _cursor.getInt(_cursorIndexOfIsUploaded);
                // Any nonzero value counts as uploaded. Given the query filter, this is false for
                // every row returned here.
                _tmpIsUploaded = _tmpIsUploadedInt != 0;
                _item.setUploaded(_tmpIsUploaded);
                // Each row gets its own new Leg, so the items in the list share no state apart
                // from what the converters may return.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object goes back to the pool only after the cursor is closed, whether the
            // loop ends normally or throws.
            _statement.release();
        }
    }

    /**
     * Returns every leg of one task, read on the calling thread with the same per-row mapping as
     * the other two readers. No match or a null task code gives an empty list.
     */
    @Override
    public List<Leg> getTaskLegs(String taskCode) {
        // The query has no ORDER BY, so callers that need legs in leg_order must sort the list
        // themselves.
        final String _sql = "select * from leg where task_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null task code is bound as NULL, and task_code = NULL matches nothing, so the result
        // is then an empty list.
        if (taskCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, taskCode);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfLegOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_order");
            final int _cursorIndexOfLegPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_array");
            final int _cursorIndexOfLegName = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_name");
            final int _cursorIndexOfLegState = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_state");
            final int _cursorIndexOfRouteStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "route_start_index");
            final int _cursorIndexOfRouteEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "route_end_index");
            final int _cursorIndexOfSweepType = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_type");
            final int _cursorIndexOfSweepOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_orientation");
            final int _cursorIndexOfSweepSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_space");
            final int _cursorIndexOfSweepSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "sweep_speed");
            final int _cursorIndexOfLegPointCompleteIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_complete_index");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfWorkArea = CursorUtil.getColumnIndexOrThrow(_cursor, "work_area");
            final int _cursorIndexOfWorkFlightDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "work_flight_distance");
            final int _cursorIndexOfWorkFlightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "work_flight_time");
            final int _cursorIndexOfWorkTotalFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "work_total_flow");
            final int _cursorIndexOfGpsType = CursorUtil.getColumnIndexOrThrow(_cursor, "gps_type");
            final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            // The list is sized to the cursor's row count, and it is empty but not null when the
            // task has no legs.
            final List<Leg> _result = new ArrayList<Leg>(_cursor.getCount());
            // Each pass turns one row into one Leg, reading the columns by the indexes found
            // above.
            while (_cursor.moveToNext()) {
                final Leg _item;
                _item = new Leg();
                final String _tmpLegCode;
                _tmpLegCode = _cursor.getString(_cursorIndexOfLegCode);
                _item.setLegCode(_tmpLegCode);
                final long _tmpReportTime;
                _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
                _item.setReportTime(_tmpReportTime);
                final String _tmpTaskCode;
                _tmpTaskCode = _cursor.getString(_cursorIndexOfTaskCode);
                _item.setTaskCode(_tmpTaskCode);
                final int _tmpDeviceCode;
                _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
                _item.setDeviceCode(_tmpDeviceCode);
                final int _tmpUavTypeId;
                _tmpUavTypeId = _cursor.getInt(_cursorIndexOfUavTypeId);
                _item.setUavTypeId(_tmpUavTypeId);
                final int _tmpLegOrder;
                _tmpLegOrder = _cursor.getInt(_cursorIndexOfLegOrder);
                _item.setLegOrder(_tmpLegOrder);
                final String _tmpLegPointsJson;
                _tmpLegPointsJson = _cursor.getString(_cursorIndexOfLegPoints);
                // The point list is rebuilt through the shared converter, the same one the
                // adapters use to write it.
                _item.setLegPoints(pointsConverter.fromJson(_tmpLegPointsJson));
                final String _tmpLegName;
                _tmpLegName = _cursor.getString(_cursorIndexOfLegName);
                _item.setLegName(_tmpLegName);
                final String _tmpLegStateJson;
                _tmpLegStateJson = _cursor.getString(_cursorIndexOfLegState);
                _item.setLegState(stateConverter.fromJson(_tmpLegStateJson));
                final int _tmpRouteStartIndex;
                _tmpRouteStartIndex = _cursor.getInt(_cursorIndexOfRouteStartIndex);
                _item.setRouteStartIndex(_tmpRouteStartIndex);
                final int _tmpRouteEndIndex;
                _tmpRouteEndIndex = _cursor.getInt(_cursorIndexOfRouteEndIndex);
                _item.setRouteEndIndex(_tmpRouteEndIndex);
                final int _tmpSweepType;
                _tmpSweepType = _cursor.getInt(_cursorIndexOfSweepType);
                _item.setSweepType(_tmpSweepType);
                final int _tmpSweepOrientation;
                _tmpSweepOrientation = _cursor.getInt(_cursorIndexOfSweepOrientation);
                _item.setSweepOrientation(_tmpSweepOrientation);
                final double _tmpSweepSpace;
                _tmpSweepSpace = _cursor.getDouble(_cursorIndexOfSweepSpace);
                _item.setSweepSpace(_tmpSweepSpace);
                final float _tmpSweepSpeed;
                _tmpSweepSpeed = _cursor.getFloat(_cursorIndexOfSweepSpeed);
                _item.setSweepSpeed(_tmpSweepSpeed);
                final Integer _tmpLegPointCompleteIndex;
                // A NULL complete index stays null, as in the other readers. It does not become 0.
                if (_cursor.isNull(_cursorIndexOfLegPointCompleteIndex)) {
                    _tmpLegPointCompleteIndex = null;
                } else {
                    _tmpLegPointCompleteIndex = _cursor.getInt(_cursorIndexOfLegPointCompleteIndex);
                }
                _item.setLegPointCompleteIndex(_tmpLegPointCompleteIndex);
                final String _tmpBreakPointJson;
                _tmpBreakPointJson = _cursor.getString(_cursorIndexOfBreakPoint);
                _item.setBreakPoint(breakPointConverter.fromJson(_tmpBreakPointJson));
                final long _tmpMissionId;
                _tmpMissionId = _cursor.getLong(_cursorIndexOfMissionId);
                _item.setMissionId(_tmpMissionId);
                final float _tmpWorkArea;
                _tmpWorkArea = _cursor.getFloat(_cursorIndexOfWorkArea);
                _item.setWorkArea(_tmpWorkArea);
                final float _tmpWorkFlightDistance;
                _tmpWorkFlightDistance = _cursor.getFloat(_cursorIndexOfWorkFlightDistance);
                _item.setWorkFlightDistance(_tmpWorkFlightDistance);
                final long _tmpWorkFlightTime;
                _tmpWorkFlightTime = _cursor.getLong(_cursorIndexOfWorkFlightTime);
                _item.setWorkFlightTime(_tmpWorkFlightTime);
                final float _tmpWorkTotalFlow;
                _tmpWorkTotalFlow = _cursor.getFloat(_cursorIndexOfWorkTotalFlow);
                _item.setWorkTotalFlow(_tmpWorkTotalFlow);
                final int _tmpGpsType;
                _tmpGpsType = _cursor.getInt(_cursorIndexOfGpsType);
                _item.setGpsType(_tmpGpsType);
                final String _tmpErrorCode;
                _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
                _item.setErrorCode(_tmpErrorCode);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpModifyTime;
                _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
                _item.setModifyTime(_tmpModifyTime);
                final boolean _tmpIsUploaded;
                final int _tmpIsUploadedInt;
                _tmpIsUploadedInt = _cursor.getInt(_cursorIndexOfIsUploaded);
                // Any nonzero value is read as true, matching the 1 and 0 the adapters store.
                _tmpIsUploaded = _tmpIsUploadedInt != 0;
                _item.setUploaded(_tmpIsUploaded);
                _result.add(_item);
            }
            // The caller owns the returned list, since a new ArrayList is built on every call.
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in the finally block frees both even
            // when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
