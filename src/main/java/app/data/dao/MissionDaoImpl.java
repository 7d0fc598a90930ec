/*
 * Stores Mission objects in the SQLite table `mission` through the Room library and reads them
 * back. Two adapters are built once in the constructor: an insert adapter and an update adapter.
 * Both bind the same 28 columns in the same order, and nested objects pass through three JSON
 * converters on the way in. Each read method binds its arguments to a pooled query, looks up every
 * column index by name, and fills one new Mission per row, testing nullable numeric columns with
 * isNull. Blocking methods first assert they are not inside a suspending transaction.
 * updateMission instead runs as a coroutine inside a transaction.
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
import app.task.convert.MissionSummaryConverter;
import app.task.convert.WorkPositionConverter;

import com.galronix.gs.online.lib.repository.model.Mission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements MissionDao against one RoomDatabase. All fields are final and are set either by their
 * declarations or by the constructor, so after construction nothing is reassigned. The same
 * adapter and converter instances are shared by every call, and each query method acquires and
 * releases its own statement.
 */
@SuppressWarnings("unchecked")
public final class MissionDaoImpl implements MissionDao {
    /**
     * The database every method queries or opens transactions on. The constructor also hands it to
     * both adapters, so reads and writes go to the same database.
     */
    public final RoomDatabase __db;

    /**
     * Writes whole Mission rows with INSERT OR REPLACE. insertMission is the only method here that
     * calls it, always inside an explicit transaction.
     */
    public final EntityInsertionAdapter<Mission> __insertionAdapterOfMission;

    /**
     * Serialises point objects to JSON text and back. One instance serves two columns,
     * start_resume_point and b_point, in both the write binders and all four read methods.
     */
    public final BPointConverter __pointConverter = new BPointConverter();

    /**
     * Converts the last work position to and from JSON for column last_work_position. Both binders
     * and every read method use this one instance.
     */
    public final WorkPositionConverter __positionConverter = new WorkPositionConverter();

    /**
     * Converts the mission summary for the column named extra_info, not one named after the field.
     * Renaming that column means changing both write statements and the "extra_info" lookup in all
     * four read methods.
     */
    public final MissionSummaryConverter __summaryConverter = new MissionSummaryConverter();

    /**
     * Used here only for updates, through updateMission. Its statement ends in WHERE mission_id =
     * ?, so its binder fills 29 placeholders, one more than the insert binder.
     */
    public final EntityDeletionOrUpdateAdapter<Mission> __deletionOrUpdateAdapterOfMission;

    /**
     * The converter fields are initialised before this body runs, because Java runs field
     * initialisers first, so every bind method below can use them.
     */
    public MissionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Room asks this anonymous subclass for its SQL through createQuery and calls bind once
        // per Mission to fill the placeholders before executing.
        this.__insertionAdapterOfMission = new EntityInsertionAdapter<Mission>(__db) {
            @Override
            public String createQuery() {
                // The order of this column list fixes each placeholder position, and bind must use
                // the matching index. For example, b_point is the 13th column, so its JSON goes to
                // index 13. With OR REPLACE, a row that would break a uniqueness constraint is
                // deleted and this one inserted, so every column of the old row is overwritten.
                return "INSERT OR REPLACE INTO `Mission` (`mission_id`,`leg_code`,`task_code`,`sortie_code`,`device_code`,`uav_type_id`,`mission_type`,`leg_point_start_index`,`mission_complete_point_index`,`mission_progress`,`start_resume_point`,`report_time`,`b_point`,`enter_work`,`last_work_position`,`fault_time`,`fault_code`,`fault_group`,`fault_type`,`field_index`,`obstacle_index`,`point_index`,`extra_info`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 28 from the Mission's getters. Nullable values become SQL
            // NULL, and nested objects become JSON strings.
            @Override
            public void bind(SupportSQLiteStatement stmt, Mission value) {
                // mission_id is bound without a null check, unlike the string and boxed numeric
                // columns that follow.
                stmt.bindLong(1, value.getMissionId());
                // Strings are null-checked before binding because bindString rejects a null
                // argument. A missing leg code is therefore stored as SQL NULL and comes back as
                // null when read.
                if (value.getLegCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLegCode());
                }
                if (value.getTaskCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTaskCode());
                }
                if (value.getSortieCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSortieCode());
                }
                // Columns 5 to 8 are bound directly with no null branch. The read methods likewise
                // use getInt for them with no isNull test.
                stmt.bindLong(5, value.getDeviceCode());
                stmt.bindLong(6, value.getUavTypeId());
                stmt.bindLong(7, value.getMissionType());
                stmt.bindLong(8, value.getLegPointStartIndex());
                // This boxed index may be null. Testing it first avoids an unboxing
                // NullPointerException and stores NULL, which the readers turn back into null
                // rather than 0.
                if (value.getMissionCompletePointIndex() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getMissionCompletePointIndex());
                }
                stmt.bindLong(10, value.getMissionProgress());
                // The start/resume point is turned into JSON by the shared point converter. Only a
                // null string from the converter causes NULL to be bound; any other text is stored
                // as is.
                final String _tmp = __pointConverter.toJson(value.getStartResumePoint());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                stmt.bindLong(12, value.getReportTime());
                // The same point converter handles the B point for column 13. A change to that
                // converter's format affects both point columns at once.
                final String _tmp_1 = __pointConverter.toJson(value.getBPoint());
                if (_tmp_1 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_1);
                }
                stmt.bindLong(14, value.getEnterWork());
                // The last work position's JSON goes to column 15. Reads hand the stored text,
                // which may be null, straight back to the same converter.
                final String _tmp_2 = __positionConverter.toJson(value.getLastWorkPosition());
                if (_tmp_2 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_2);
                }
                // Columns 16 to 22 all follow one rule: null is stored as NULL, and any other
                // value as an integer. The fault time is read back as a Long, and columns 17 to 22
                // as Integers.
                if (value.getFaultTime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getFaultTime());
                }
                if (value.getFaultCode() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getFaultCode());
                }
                if (value.getFaultGroup() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getFaultGroup());
                }
                if (value.getFaultType() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getFaultType());
                }
                if (value.getFieldIndex() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getFieldIndex());
                }
                if (value.getObstacleIndex() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getObstacleIndex());
                }
                if (value.getPointIndex() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getPointIndex());
                }
                // The mission summary is stored as JSON in column 23, extra_info, the column the
                // readers look up for this field.
                final String _tmp_3 = __summaryConverter.toJson(value.getMissionSummary());
                if (_tmp_3 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_3);
                }
                // The user id and the three timestamps in columns 24 to 27 are bound with no null
                // branch. getLatestMission orders on the last of these, modify_time.
                stmt.bindLong(24, value.getUserId());
                stmt.bindLong(25, value.getCreateTime());
                stmt.bindLong(26, value.getUpdateTime());
                stmt.bindLong(27, value.getModifyTime());
                // SQLite has no boolean type, so the upload flag is stored as 1 or 0. The readers
                // treat any non-zero value as true; for example, a stored 1 reads as true and 0 as
                // false.
                final int _tmp_4 = value.isUploaded() ? 1 : 0;
                stmt.bindLong(28, _tmp_4);
            }
        };
        // The update adapter shares the insert binder's column order for indices 1 to 28, then
        // adds the key for the WHERE clause.
        this.__deletionOrUpdateAdapterOfMission = new EntityDeletionOrUpdateAdapter<Mission>(__db) {
            @Override
            public String createQuery() {
                // Every column is overwritten, including mission_id itself, on the row whose
                // mission_id equals the 29th argument. If no row matches, nothing changes and no
                // row is inserted. OR REPLACE only matters if the new values clash with another
                // row's unique key; that row is then removed.
                return "UPDATE OR REPLACE `Mission` SET `mission_id` = ?,`leg_code` = ?,`task_code` = ?,`sortie_code` = ?,`device_code` = ?,`uav_type_id` = ?,`mission_type` = ?,`leg_point_start_index` = ?,`mission_complete_point_index` = ?,`mission_progress` = ?,`start_resume_point` = ?,`report_time` = ?,`b_point` = ?,`enter_work` = ?,`last_work_position` = ?,`fault_time` = ?,`fault_code` = ?,`fault_group` = ?,`fault_type` = ?,`field_index` = ?,`obstacle_index` = ?,`point_index` = ?,`extra_info` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `mission_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Mission value) {
                // Indices 1 to 28 mirror the insert binder one for one. When a column is added,
                // both binders, both SQL strings and the readers must change together, or values
                // shift into the wrong columns.
                stmt.bindLong(1, value.getMissionId());
                if (value.getLegCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLegCode());
                }
                if (value.getTaskCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTaskCode());
                }
                if (value.getSortieCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSortieCode());
                }
                stmt.bindLong(5, value.getDeviceCode());
                stmt.bindLong(6, value.getUavTypeId());
                stmt.bindLong(7, value.getMissionType());
                stmt.bindLong(8, value.getLegPointStartIndex());
                if (value.getMissionCompletePointIndex() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getMissionCompletePointIndex());
                }
                stmt.bindLong(10, value.getMissionProgress());
                // The same shared point converter is used here, so an inserted mission and an
                // updated one store points in identical JSON form.
                final String _tmp = __pointConverter.toJson(value.getStartResumePoint());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                stmt.bindLong(12, value.getReportTime());
                final String _tmp_1 = __pointConverter.toJson(value.getBPoint());
                if (_tmp_1 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_1);
                }
                stmt.bindLong(14, value.getEnterWork());
                final String _tmp_2 = __positionConverter.toJson(value.getLastWorkPosition());
                if (_tmp_2 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_2);
                }
                if (value.getFaultTime() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getFaultTime());
                }
                if (value.getFaultCode() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getFaultCode());
                }
                if (value.getFaultGroup() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getFaultGroup());
                }
                if (value.getFaultType() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getFaultType());
                }
                if (value.getFieldIndex() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getFieldIndex());
                }
                if (value.getObstacleIndex() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getObstacleIndex());
                }
                if (value.getPointIndex() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getPointIndex());
                }
                // The summary goes to extra_info again, keeping the update in line with the insert
                // and the readers.
                final String _tmp_3 = __summaryConverter.toJson(value.getMissionSummary());
                if (_tmp_3 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_3);
                }
                stmt.bindLong(24, value.getUserId());
                stmt.bindLong(25, value.getCreateTime());
                stmt.bindLong(26, value.getUpdateTime());
                stmt.bindLong(27, value.getModifyTime());
                // The flag is encoded as 1 or 0 here too, matching the insert binder, so an
                // updated row reads back the same way as an inserted one.
                final int _tmp_4 = value.isUploaded() ? 1 : 0;
                stmt.bindLong(28, _tmp_4);
                // The 29th placeholder feeds WHERE mission_id = ?. It gets the same id as index 1,
                // so the matched row keeps its id; a Mission whose id matches no row updates
                // nothing.
                stmt.bindLong(29, value.getMissionId());
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from mission where mission_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from mission where leg_code = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from mission where task_code = ?";
                return _query;
            }
        };
    }

    /**
     * Loads one mission by id, blocking the calling thread. It returns null when no row matches.
     */
    @Override
    public Mission getMissionById(final long missionId) {
        // Selecting * means values are found by column name, not position, so reordering the
        // table's columns does not affect this reader.
        final String _sql = "select * from mission where mission_id = ?";
        // The statement comes from Room's pool sized for one argument, matching the single
        // placeholder. It is returned to the pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, missionId);
        // Room throws here if this blocking read is made inside a suspending transaction, before
        // any query runs.
        __db.assertNotSuspendingTransaction();
        // Runs the query. The returned cursor belongs to this method until the finally block
        // closes it, on success or on exception.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every index is looked up once, before the first row is read. getColumnIndexOrThrow
            // throws if a name is absent, so a renamed column fails here even when the result is
            // empty.
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_type");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfMissionCompletePointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_complete_point_index");
            final int _cursorIndexOfMissionProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_progress");
            final int _cursorIndexOfStartResumePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "start_resume_point");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfBPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "b_point");
            final int _cursorIndexOfEnterWork = CursorUtil.getColumnIndexOrThrow(_cursor, "enter_work");
            final int _cursorIndexOfLastWorkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_position");
            final int _cursorIndexOfFaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_time");
            final int _cursorIndexOfFaultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_code");
            final int _cursorIndexOfFaultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_group");
            final int _cursorIndexOfFaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_type");
            final int _cursorIndexOfFieldIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "field_index");
            final int _cursorIndexOfObstacleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "obstacle_index");
            final int _cursorIndexOfPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "point_index");
            // The summary field is read from extra_info, the column the binders write it to.
            final int _cursorIndexOfMissionSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_info");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final Mission _result;
            // moveToFirst returns false when there are no rows, which leads to null. If several
            // rows matched, only the first would be turned into a Mission.
            if (_cursor.moveToFirst()) {
                _result = new Mission();
                _result.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _result.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _result.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _result.setSortieCode(_cursor.getString(_cursorIndexOfSortieCode));
                _result.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _result.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _result.setMissionType(_cursor.getInt(_cursorIndexOfMissionType));
                _result.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                // isNull is tested first because getInt cannot return null. Without the test, a
                // stored NULL completion index would come back as 0 and could not be told apart
                // from a real index 0.
                final Integer _tmpMissionCompletePointIndex;
                if (_cursor.isNull(_cursorIndexOfMissionCompletePointIndex)) {
                    _tmpMissionCompletePointIndex = null;
                } else {
                    _tmpMissionCompletePointIndex = _cursor.getInt(_cursorIndexOfMissionCompletePointIndex);
                }
                _result.setMissionCompletePointIndex(_tmpMissionCompletePointIndex);
                _result.setMissionProgress(_cursor.getInt(_cursorIndexOfMissionProgress));
                // The JSON text is read with getString, which may yield null for a NULL column. It
                // is handed unchanged to the point converter, which decides what a null or
                // malformed string becomes.
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfStartResumePoint);
                _result.setStartResumePoint(__pointConverter.fromJson(_tmp));
                _result.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfBPoint);
                _result.setBPoint(__pointConverter.fromJson(_tmp_1));
                _result.setEnterWork(_cursor.getInt(_cursorIndexOfEnterWork));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastWorkPosition);
                _result.setLastWorkPosition(__positionConverter.fromJson(_tmp_2));
                // The fault time uses getLong because it was stored from a Long. Columns 17 to 22
                // below use getInt and are Integers on the Mission.
                final Long _tmpFaultTime;
                if (_cursor.isNull(_cursorIndexOfFaultTime)) {
                    _tmpFaultTime = null;
                } else {
                    _tmpFaultTime = _cursor.getLong(_cursorIndexOfFaultTime);
                }
                _result.setFaultTime(_tmpFaultTime);
                final Integer _tmpFaultCode;
                if (_cursor.isNull(_cursorIndexOfFaultCode)) {
                    _tmpFaultCode = null;
                } else {
                    _tmpFaultCode = _cursor.getInt(_cursorIndexOfFaultCode);
                }
                _result.setFaultCode(_tmpFaultCode);
                final Integer _tmpFaultGroup;
                if (_cursor.isNull(_cursorIndexOfFaultGroup)) {
                    _tmpFaultGroup = null;
                } else {
                    _tmpFaultGroup = _cursor.getInt(_cursorIndexOfFaultGroup);
                }
                _result.setFaultGroup(_tmpFaultGroup);
                final Integer _tmpFaultType;
                if (_cursor.isNull(_cursorIndexOfFaultType)) {
                    _tmpFaultType = null;
                } else {
                    _tmpFaultType = _cursor.getInt(_cursorIndexOfFaultType);
                }
                _result.setFaultType(_tmpFaultType);
                final Integer _tmpFieldIndex;
                if (_cursor.isNull(_cursorIndexOfFieldIndex)) {
                    _tmpFieldIndex = null;
                } else {
                    _tmpFieldIndex = _cursor.getInt(_cursorIndexOfFieldIndex);
                }
                _result.setFieldIndex(_tmpFieldIndex);
                final Integer _tmpObstacleIndex;
                if (_cursor.isNull(_cursorIndexOfObstacleIndex)) {
                    _tmpObstacleIndex = null;
                } else {
                    _tmpObstacleIndex = _cursor.getInt(_cursorIndexOfObstacleIndex);
                }
                _result.setObstacleIndex(_tmpObstacleIndex);
                final Integer _tmpPointIndex;
                if (_cursor.isNull(_cursorIndexOfPointIndex)) {
                    _tmpPointIndex = null;
                } else {
                    _tmpPointIndex = _cursor.getInt(_cursorIndexOfPointIndex);
                }
                _result.setPointIndex(_tmpPointIndex);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMissionSummary);
                _result.setMissionSummary(__summaryConverter.fromJson(_tmp_3));
                _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                // The stored upload flag is turned back into a boolean: 0 becomes false and any
                // other integer true.
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUploaded);
                _result.setUploaded(_tmp_4 != 0);
            } else {
                // No matching row gives null rather than an empty Mission, so callers must check
                // before using the result.
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the pooled statement happens even if a
            // converter or column lookup throws. This keeps the pooled statement from leaking.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts or replaces one mission as a blocking call. The row id returned by the adapter is
     * not passed on to the caller.
     */
    @Override
    public void insertMission(final Mission mission) {
        // The same guard as in the readers: this blocking write is refused inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // Opens a transaction so the write either commits whole or not at all. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
            // Binds all 28 columns through the insert adapter. Because of OR REPLACE, a Mission
            // whose key already exists replaces the stored row instead of failing.
            __insertionAdapterOfMission.insert(mission);
            // Marks the transaction to commit. It must follow the insert; if it ran earlier, a
            // failed insert would still commit.
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction in every case, committing only when it was marked successful
            // above.
            __db.endTransaction();
        }
    }

    /**
     * Finds the single most recently modified mission for one device and UAV type. It returns null
     * when there is none.
     */
    @Override
    public Mission getLatestMission(final int deviceId, final int uavTypeId) {
        // Rows are sorted by modify_time, newest first, and only the first is kept. For example,
        // three matching rows with modify times 100, 250 and 180 give the row with 250. Rows with
        // equal modify times come out in no defined order.
        final String _sql = "select * from mission where device_code = ? and uav_type_id = ? order by modify_time desc limit 1";
        // Two placeholders need an acquire count of 2. The int arguments are widened to long when
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceId);
        // Position 2 is uav_type_id. Swapping the two bindings would filter the device code by the
        // UAV type id and the reverse.
        _argIndex = 2;
        _statement.bindLong(_argIndex, uavTypeId);
        __db.assertNotSuspendingTransaction();
        // The cursor holds at most one row because of LIMIT 1, and the finally block below closes
        // it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_type");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfMissionCompletePointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_complete_point_index");
            final int _cursorIndexOfMissionProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_progress");
            final int _cursorIndexOfStartResumePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "start_resume_point");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfBPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "b_point");
            final int _cursorIndexOfEnterWork = CursorUtil.getColumnIndexOrThrow(_cursor, "enter_work");
            final int _cursorIndexOfLastWorkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_position");
            final int _cursorIndexOfFaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_time");
            final int _cursorIndexOfFaultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_code");
            final int _cursorIndexOfFaultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_group");
            final int _cursorIndexOfFaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_type");
            final int _cursorIndexOfFieldIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "field_index");
            final int _cursorIndexOfObstacleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "obstacle_index");
            final int _cursorIndexOfPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "point_index");
            // As in the other readers, the summary is looked up under extra_info.
            final int _cursorIndexOfMissionSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_info");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final Mission _result;
            // The row is mapped exactly as in getMissionById, including the isNull tests that keep
            // NULL fault fields as null.
            if (_cursor.moveToFirst()) {
                _result = new Mission();
                _result.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _result.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _result.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _result.setSortieCode(_cursor.getString(_cursorIndexOfSortieCode));
                _result.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _result.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _result.setMissionType(_cursor.getInt(_cursorIndexOfMissionType));
                _result.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                final Integer _tmpMissionCompletePointIndex;
                if (_cursor.isNull(_cursorIndexOfMissionCompletePointIndex)) {
                    _tmpMissionCompletePointIndex = null;
                } else {
                    _tmpMissionCompletePointIndex = _cursor.getInt(_cursorIndexOfMissionCompletePointIndex);
                }
                _result.setMissionCompletePointIndex(_tmpMissionCompletePointIndex);
                _result.setMissionProgress(_cursor.getInt(_cursorIndexOfMissionProgress));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfStartResumePoint);
                _result.setStartResumePoint(__pointConverter.fromJson(_tmp));
                _result.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfBPoint);
                _result.setBPoint(__pointConverter.fromJson(_tmp_1));
                _result.setEnterWork(_cursor.getInt(_cursorIndexOfEnterWork));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastWorkPosition);
                _result.setLastWorkPosition(__positionConverter.fromJson(_tmp_2));
                final Long _tmpFaultTime;
                if (_cursor.isNull(_cursorIndexOfFaultTime)) {
                    _tmpFaultTime = null;
                } else {
                    _tmpFaultTime = _cursor.getLong(_cursorIndexOfFaultTime);
                }
                _result.setFaultTime(_tmpFaultTime);
                final Integer _tmpFaultCode;
                if (_cursor.isNull(_cursorIndexOfFaultCode)) {
                    _tmpFaultCode = null;
                } else {
                    _tmpFaultCode = _cursor.getInt(_cursorIndexOfFaultCode);
                }
                _result.setFaultCode(_tmpFaultCode);
                final Integer _tmpFaultGroup;
                if (_cursor.isNull(_cursorIndexOfFaultGroup)) {
                    _tmpFaultGroup = null;
                } else {
                    _tmpFaultGroup = _cursor.getInt(_cursorIndexOfFaultGroup);
                }
                _result.setFaultGroup(_tmpFaultGroup);
                final Integer _tmpFaultType;
                if (_cursor.isNull(_cursorIndexOfFaultType)) {
                    _tmpFaultType = null;
                } else {
                    _tmpFaultType = _cursor.getInt(_cursorIndexOfFaultType);
                }
                _result.setFaultType(_tmpFaultType);
                final Integer _tmpFieldIndex;
                if (_cursor.isNull(_cursorIndexOfFieldIndex)) {
                    _tmpFieldIndex = null;
                } else {
                    _tmpFieldIndex = _cursor.getInt(_cursorIndexOfFieldIndex);
                }
                _result.setFieldIndex(_tmpFieldIndex);
                final Integer _tmpObstacleIndex;
                if (_cursor.isNull(_cursorIndexOfObstacleIndex)) {
                    _tmpObstacleIndex = null;
                } else {
                    _tmpObstacleIndex = _cursor.getInt(_cursorIndexOfObstacleIndex);
                }
                _result.setObstacleIndex(_tmpObstacleIndex);
                final Integer _tmpPointIndex;
                if (_cursor.isNull(_cursorIndexOfPointIndex)) {
                    _tmpPointIndex = null;
                } else {
                    _tmpPointIndex = _cursor.getInt(_cursorIndexOfPointIndex);
                }
                _result.setPointIndex(_tmpPointIndex);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMissionSummary);
                _result.setMissionSummary(__summaryConverter.fromJson(_tmp_3));
                _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUploaded);
                _result.setUploaded(_tmp_4 != 0);
            } else {
                // Null when no mission has this device and UAV type pair.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This suspending update returns Object in line with Kotlin's continuation calling convention:
     * either Unit on completion or a suspension marker that the caller's coroutine machinery
     * handles.
     */
    @Override
    public Object updateMission(final Mission mission, Continuation<? super Unit> continuation) {
        // Passing true asks Room to run the callable as a transaction from a coroutine. The
        // continuation is resumed with the callable's result, or with its exception.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit begin and end keep the update all-or-nothing, the same scheme
                // insertMission uses.
                __db.beginTransaction();
                try {
                    // handle binds the 29 values and runs the UPDATE. The number of rows it
                    // changed is not used, so the caller cannot tell whether any row matched.
                    __deletionOrUpdateAdapterOfMission.handle(mission);
                    __db.setTransactionSuccessful();
                    // Kotlin's Unit is the value a Unit-returning suspend function completes with.
                    return Unit.INSTANCE;
                } finally {
                    // Always reached. If handle threw, the transaction was never marked
                    // successful, so it rolls back and the exception reaches the coroutine.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Lists one user's missions that are not yet uploaded but whose sortie has been uploaded, as a
     * blocking call.
     */
    @Override
    public List<Mission> getLocalMissions(final int userId) {
        // Each mission is joined to sortie rows with the same sortie_code. For example, a mission
        // with upload flag 0 whose sortie has flag 1 is returned, while the same mission under a
        // sortie with flag 0 is not. Selecting mission.* keeps the cursor to mission columns, so
        // names such as sortie_code and is_uploaded below mean the mission's own columns.
        final String _sql = "select mission.* from mission,sortie on mission.sortie_code = sortie.sortie_code where mission.user_id = ? and sortie.is_uploaded = 1 and mission.is_uploaded = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The one argument is the user id, compared with mission.user_id only, not with any sortie
        // column.
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        // The query runs on the calling thread. The cursor may hold any number of rows, including
        // none.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_type");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfMissionCompletePointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_complete_point_index");
            final int _cursorIndexOfMissionProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_progress");
            final int _cursorIndexOfStartResumePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "start_resume_point");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfBPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "b_point");
            final int _cursorIndexOfEnterWork = CursorUtil.getColumnIndexOrThrow(_cursor, "enter_work");
            final int _cursorIndexOfLastWorkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_position");
            final int _cursorIndexOfFaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_time");
            final int _cursorIndexOfFaultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_code");
            final int _cursorIndexOfFaultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_group");
            final int _cursorIndexOfFaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_type");
            final int _cursorIndexOfFieldIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "field_index");
            final int _cursorIndexOfObstacleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "obstacle_index");
            final int _cursorIndexOfPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "point_index");
            final int _cursorIndexOfMissionSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_info");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            // The list is sized from the cursor's row count. An empty result gives an empty list,
            // never null.
            final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once and then
            // returns false.
            while (_cursor.moveToNext()) {
                final Mission _item;
                _item = new Mission();
                _item.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _item.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _item.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _item.setSortieCode(_cursor.getString(_cursorIndexOfSortieCode));
                _item.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _item.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _item.setMissionType(_cursor.getInt(_cursorIndexOfMissionType));
                _item.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                final Integer _tmpMissionCompletePointIndex;
                if (_cursor.isNull(_cursorIndexOfMissionCompletePointIndex)) {
                    _tmpMissionCompletePointIndex = null;
                } else {
                    _tmpMissionCompletePointIndex = _cursor.getInt(_cursorIndexOfMissionCompletePointIndex);
                }
                _item.setMissionCompletePointIndex(_tmpMissionCompletePointIndex);
                _item.setMissionProgress(_cursor.getInt(_cursorIndexOfMissionProgress));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfStartResumePoint);
                _item.setStartResumePoint(__pointConverter.fromJson(_tmp));
                _item.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfBPoint);
                _item.setBPoint(__pointConverter.fromJson(_tmp_1));
                _item.setEnterWork(_cursor.getInt(_cursorIndexOfEnterWork));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastWorkPosition);
                _item.setLastWorkPosition(__positionConverter.fromJson(_tmp_2));
                final Long _tmpFaultTime;
                if (_cursor.isNull(_cursorIndexOfFaultTime)) {
                    _tmpFaultTime = null;
                } else {
                    _tmpFaultTime = _cursor.getLong(_cursorIndexOfFaultTime);
                }
                _item.setFaultTime(_tmpFaultTime);
                final Integer _tmpFaultCode;
                if (_cursor.isNull(_cursorIndexOfFaultCode)) {
                    _tmpFaultCode = null;
                } else {
                    _tmpFaultCode = _cursor.getInt(_cursorIndexOfFaultCode);
                }
                _item.setFaultCode(_tmpFaultCode);
                final Integer _tmpFaultGroup;
                if (_cursor.isNull(_cursorIndexOfFaultGroup)) {
                    _tmpFaultGroup = null;
                } else {
                    _tmpFaultGroup = _cursor.getInt(_cursorIndexOfFaultGroup);
                }
                _item.setFaultGroup(_tmpFaultGroup);
                final Integer _tmpFaultType;
                if (_cursor.isNull(_cursorIndexOfFaultType)) {
                    _tmpFaultType = null;
                } else {
                    _tmpFaultType = _cursor.getInt(_cursorIndexOfFaultType);
                }
                _item.setFaultType(_tmpFaultType);
                final Integer _tmpFieldIndex;
                if (_cursor.isNull(_cursorIndexOfFieldIndex)) {
                    _tmpFieldIndex = null;
                } else {
                    _tmpFieldIndex = _cursor.getInt(_cursorIndexOfFieldIndex);
                }
                _item.setFieldIndex(_tmpFieldIndex);
                final Integer _tmpObstacleIndex;
                if (_cursor.isNull(_cursorIndexOfObstacleIndex)) {
                    _tmpObstacleIndex = null;
                } else {
                    _tmpObstacleIndex = _cursor.getInt(_cursorIndexOfObstacleIndex);
                }
                _item.setObstacleIndex(_tmpObstacleIndex);
                final Integer _tmpPointIndex;
                if (_cursor.isNull(_cursorIndexOfPointIndex)) {
                    _tmpPointIndex = null;
                } else {
                    _tmpPointIndex = _cursor.getInt(_cursorIndexOfPointIndex);
                }
                _item.setPointIndex(_tmpPointIndex);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMissionSummary);
                _item.setMissionSummary(__summaryConverter.fromJson(_tmp_3));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUploaded);
                _item.setUploaded(_tmp_4 != 0);
                // Missions are appended in cursor order. The query has no ORDER BY, so that order
                // is not defined.
                _result.add(_item);
            }
            // The list is built completely before the cursor is closed, so the caller gets plain
            // objects that do not depend on the cursor.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every mission belonging to one task code as a blocking call. No match gives an empty
     * list.
     */
    @Override
    public List<Mission> getTaskMissions(final String taskCode) {
        // Filters on task_code alone, so missions from all devices, users and upload states are
        // included.
        final String _sql = "select * from mission where task_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null task code is bound as NULL. In SQL, task_code = NULL is never true, so a null
        // argument returns an empty list even if rows with NULL task_code exist.
        if (taskCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, taskCode);
        }
        // The blocking-read guard runs after binding and before any query is executed.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_type");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfMissionCompletePointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_complete_point_index");
            final int _cursorIndexOfMissionProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_progress");
            final int _cursorIndexOfStartResumePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "start_resume_point");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfBPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "b_point");
            final int _cursorIndexOfEnterWork = CursorUtil.getColumnIndexOrThrow(_cursor, "enter_work");
            final int _cursorIndexOfLastWorkPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_work_position");
            final int _cursorIndexOfFaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_time");
            final int _cursorIndexOfFaultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_code");
            final int _cursorIndexOfFaultGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_group");
            final int _cursorIndexOfFaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "fault_type");
            final int _cursorIndexOfFieldIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "field_index");
            final int _cursorIndexOfObstacleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "obstacle_index");
            final int _cursorIndexOfPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "point_index");
            final int _cursorIndexOfMissionSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_info");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            // The list is presized from the cursor count, as in getLocalMissions, so an empty
            // result is an empty list.
            final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
            // Each row passes through the same field-by-field mapping as the other readers, so a
            // change to a column needs the same edit in all four methods.
            while (_cursor.moveToNext()) {
                final Mission _item;
                _item = new Mission();
                _item.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _item.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _item.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _item.setSortieCode(_cursor.getString(_cursorIndexOfSortieCode));
                _item.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _item.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _item.setMissionType(_cursor.getInt(_cursorIndexOfMissionType));
                _item.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                final Integer _tmpMissionCompletePointIndex;
                if (_cursor.isNull(_cursorIndexOfMissionCompletePointIndex)) {
                    _tmpMissionCompletePointIndex = null;
                } else {
                    _tmpMissionCompletePointIndex = _cursor.getInt(_cursorIndexOfMissionCompletePointIndex);
                }
                _item.setMissionCompletePointIndex(_tmpMissionCompletePointIndex);
                _item.setMissionProgress(_cursor.getInt(_cursorIndexOfMissionProgress));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfStartResumePoint);
                _item.setStartResumePoint(__pointConverter.fromJson(_tmp));
                _item.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfBPoint);
                _item.setBPoint(__pointConverter.fromJson(_tmp_1));
                _item.setEnterWork(_cursor.getInt(_cursorIndexOfEnterWork));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastWorkPosition);
                _item.setLastWorkPosition(__positionConverter.fromJson(_tmp_2));
                final Long _tmpFaultTime;
                if (_cursor.isNull(_cursorIndexOfFaultTime)) {
                    _tmpFaultTime = null;
                } else {
                    _tmpFaultTime = _cursor.getLong(_cursorIndexOfFaultTime);
                }
                _item.setFaultTime(_tmpFaultTime);
                final Integer _tmpFaultCode;
                if (_cursor.isNull(_cursorIndexOfFaultCode)) {
                    _tmpFaultCode = null;
                } else {
                    _tmpFaultCode = _cursor.getInt(_cursorIndexOfFaultCode);
                }
                _item.setFaultCode(_tmpFaultCode);
                final Integer _tmpFaultGroup;
                if (_cursor.isNull(_cursorIndexOfFaultGroup)) {
                    _tmpFaultGroup = null;
                } else {
                    _tmpFaultGroup = _cursor.getInt(_cursorIndexOfFaultGroup);
                }
                _item.setFaultGroup(_tmpFaultGroup);
                final Integer _tmpFaultType;
                if (_cursor.isNull(_cursorIndexOfFaultType)) {
                    _tmpFaultType = null;
                } else {
                    _tmpFaultType = _cursor.getInt(_cursorIndexOfFaultType);
                }
                _item.setFaultType(_tmpFaultType);
                final Integer _tmpFieldIndex;
                if (_cursor.isNull(_cursorIndexOfFieldIndex)) {
                    _tmpFieldIndex = null;
                } else {
                    _tmpFieldIndex = _cursor.getInt(_cursorIndexOfFieldIndex);
                }
                _item.setFieldIndex(_tmpFieldIndex);
                final Integer _tmpObstacleIndex;
                if (_cursor.isNull(_cursorIndexOfObstacleIndex)) {
                    _tmpObstacleIndex = null;
                } else {
                    _tmpObstacleIndex = _cursor.getInt(_cursorIndexOfObstacleIndex);
                }
                _item.setObstacleIndex(_tmpObstacleIndex);
                final Integer _tmpPointIndex;
                if (_cursor.isNull(_cursorIndexOfPointIndex)) {
                    _tmpPointIndex = null;
                } else {
                    _tmpPointIndex = _cursor.getInt(_cursorIndexOfPointIndex);
                }
                _item.setPointIndex(_tmpPointIndex);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMissionSummary);
                // The summary text from extra_info goes through the summary converter, which
                // receives null when the column is NULL.
                _item.setMissionSummary(__summaryConverter.fromJson(_tmp_3));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUploaded);
                _item.setUploaded(_tmp_4 != 0);
                // Each filled Mission is appended once per cursor row.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released once the list is complete or a
            // mapping step throws.
            _cursor.close();
            _statement.release();
        }
    }
}
