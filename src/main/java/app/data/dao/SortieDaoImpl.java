/*
 * Moves Sortie objects between Java and SQLite through Room. The constructor builds one insert
 * adapter and one update adapter, and both share four JSON converters. insertSorties and
 * updateSortie write through those adapters inside a transaction. The five read methods each bind
 * their arguments to a pooled statement, look up every column position by name and copy each row
 * into a new Sortie. Every method except updateSortie runs synchronously on the caller's thread,
 * and updateSortie suspends while its work runs on Room's transaction executor.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.task.convert.BPointConverter;
import app.task.convert.FlightParamsConverter;
import app.task.convert.TakeOffLandingPointConverter;
import app.task.convert.WorkStatusConverter;

import com.galronix.gs.online.lib.repository.model.Sortie;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-style DAO for the Sortie table. Every write binds 29 columns and every read maps the same
 * 29 columns back by name. Column order in the SQL strings must match the bind indexes exactly,
 * and a column added to one query must be added to all of them.
 */
public final class SortieDaoImpl implements SortieDao {
    /**
     * Supplies transactions, the statement pool and query execution for every method here. Both
     * adapters are constructed against this same instance, so they share its connection and
     * transaction state.
     */
    public final RoomDatabase __db;

    /**
     * One adapter serves every insertSorties call and keeps one prepared statement across the rows
     * of a batch. Its bind() writes all 29 placeholders for each entity, so no value can carry
     * over from the previous Sortie in the list.
     */
    public final EntityInsertionAdapter<Sortie> __insertionAdapterOfSortie;

    /**
     * One instance handles both takeoff_point and land_point, in both adapters and in every read,
     * so a single JSON shape defines both columns. A change to that shape affects rows already
     * stored in either column.
     */
    public final TakeOffLandingPointConverter __takeOffLandingPointConverter = new TakeOffLandingPointConverter();

    /**
     * Turns flight_params to and from JSON text. It is called from whichever thread runs the
     * statement, and during updateSortie that is Room's transaction executor rather than the
     * caller.
     */
    public final FlightParamsConverter __flightParamsConverter = new FlightParamsConverter();

    /**
     * Converter for work_state. The same instance runs on write in both adapters and on read in
     * all five queries, so its toJson output must be accepted by its own fromJson.
     */
    public final WorkStatusConverter __workStatusConverter = new WorkStatusConverter();

    /**
     * Converter for break_point, created once per DAO instance like the other three and reused for
     * every row of every query.
     */
    public final BPointConverter __bPointConverter = new BPointConverter();

    /**
     * Used only by updateSortie through handle(). Its statement takes 30 parameters, 29 SET values
     * followed by the row key. handle() returns how many rows changed, but updateSortie does not
     * look at that count.
     */
    public final EntityDeletionOrUpdateAdapter<Sortie> __deletionAdapterOfSortie;

    /**
     * Builds both adapters against the given database. Neither compiles its SQL here, because an
     * adapter asks for createQuery() only when it first needs a statement.
     */
    public SortieDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter captures this DAO, which lets bind() reach the converter fields.
        // Java runs those field initializers before the constructor body, so the converters exist
        // before either adapter is created.
        this.__insertionAdapterOfSortie = new EntityInsertionAdapter<Sortie>(__db) {
            // The order of the backticked column names fixes the bind order. The Nth name takes
            // placeholder N in bind() below, so inserting a column in the middle shifts every
            // index after it.
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that inserting a Sortie whose key already exists deletes
                // the old row and writes the new one. This is not a merge, so any column the
                // caller left at its default overwrites the stored value.
                return "INSERT OR REPLACE INTO `Sortie` (`sortie_code`,`report_time`,`device_code`,`uav_type_id`,`boot_counter`,`base_id`,`base_lat`,`base_lng`,`task_code`,`leg_code`,`mission_id`,`transition_point`,`takeoff_point`,`takeoff_time`,`land_point`,`land_time`,`flight_params`,`work_state`,`offline`,`night`,`bs_mode`,`visual_avoid`,`break_point`,`leg_point_start_index`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Room calls this once per Sortie in the list passed to insert(). Nullable references
            // and boxed values get an explicit NULL branch, while primitive-valued getters such as
            // the coordinates are bound directly.
            @Override
            public void bind(SupportSQLiteStatement stmt, Sortie value) {
                // sortieCode is bound straight from the field while the other values come from
                // getters. A null here binds SQL NULL, and the row is still written.
                if (value.sortieCode == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.sortieCode);
                }
                // report_time is later read back with getLong, and device_code through base_id
                // with getInt. The read side therefore fixes how wide each of these numbers can
                // usefully be.
                stmt.bindLong(2, value.getReportTime());
                stmt.bindLong(3, value.getDeviceCode());
                stmt.bindLong(4, value.getUavTypeId());
                stmt.bindLong(5, value.getBootCounter());
                stmt.bindLong(6, value.getBaseStationId());
                // The coordinates are stored with bindDouble and read back with getDouble. A NULL
                // in either column would come back as 0.0, not as a missing value.
                stmt.bindDouble(7, value.getBaseStationLatitude());
                stmt.bindDouble(8, value.getBaseStationLongitude());
                // task_code is the column getTaskSorties filters on. A row stored with NULL here
                // can never be returned by that query, whatever code is passed in.
                if (value.getTaskCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTaskCode());
                }
                // leg_code is the join key to the leg table in getLocalSorties. A NULL here keeps
                // the sortie out of that list regardless of its upload flags.
                if (value.getLegCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLegCode());
                }
                // mission_id is always written, with no null branch, and getSortieByMissionId
                // matches on it.
                stmt.bindLong(11, value.getMissionId());
                // transition_point is stored as plain text with no converter, unlike the point
                // columns that follow.
                if (value.getTransitionPoint() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTransitionPoint());
                }
                // Takeoff and landing points, flight params, work state and break point are stored
                // as JSON text. A null from a converter binds NULL, and on read the same
                // converter's fromJson receives that null, so both directions must handle it.
                final String _tmp = __takeOffLandingPointConverter.toJson(value.getTakeoffPoint());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                // takeoffTime is a boxed Long, so it can be absent and is stored as NULL.
                // landTime, at index 16, is primitive and is always written, with 0 when unset.
                if (value.getTakeoffTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getTakeoffTime());
                }
                // Placeholder 15 comes after takeoff_time at 14, matching the column list.
                // Swapping the two indexes would put the JSON string into the time column, and
                // SQLite's loose typing would store it without complaint.
                final String _tmp_1 = __takeOffLandingPointConverter.toJson(value.getLandPoint());
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_1);
                }
                stmt.bindLong(16, value.getLandTime());
                // Whatever the converter returns, null or JSON text, is stored unchanged. No
                // validation happens here.
                final String _tmp_2 = __flightParamsConverter.toJson(value.getFlightParams());
                if (_tmp_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_2);
                }
                final String _tmp_3 = __workStatusConverter.toJson(value.getWorkState());
                if (_tmp_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_3);
                }
                // offline and night are bound with no null branch, so each column always holds a
                // number. On read they come back as ints, not booleans.
                stmt.bindLong(19, value.getOffline());
                stmt.bindLong(20, value.getInNight());
                // bsModel and visualAvoid are nullable Integers stored as NULL when absent. They
                // unbox only after the null check, so the null case cannot reach intValue().
                if (value.getBsModel() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getBsModel().intValue());
                }
                if (value.getVisualAvoid() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getVisualAvoid().intValue());
                }
                // break_point is the last converter-backed column, and its value follows the same
                // null-to-NULL rule as the other JSON columns.
                final String _tmp_4 = __bPointConverter.toJson(value.getBreakPoint());
                if (_tmp_4 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_4);
                }
                // Columns 24 to 28 have no null branch either, so each always holds a number and
                // the reads fetch them without isNull checks.
                stmt.bindLong(24, value.getLegPointStartIndex());
                stmt.bindLong(25, value.getUserId());
                stmt.bindLong(26, value.getCreateTime());
                stmt.bindLong(27, value.getUpdateTime());
                stmt.bindLong(28, value.getModifyTime());
                // The boolean is stored as 1 or 0. Every read maps any non-zero value back to
                // true.
                stmt.bindLong(29, value.isUploaded() ? 1 : 0);
            }
        };
        // Built against the same database as the insert adapter. Its statement is compiled on
        // first use and then reused across updateSortie calls.
        this.__deletionAdapterOfSortie = new EntityDeletionOrUpdateAdapter<Sortie>(__db) {
            @Override
            public String createQuery() {
                // This is named a deletion adapter, but the statement is a full-row UPDATE keyed
                // on sortie_code. Calling handle() rewrites every column of the row whose code
                // matches. "OR REPLACE" lets SQLite drop any other row that would clash on a
                // unique constraint instead of aborting the update.
                return "UPDATE OR REPLACE `Sortie` SET `sortie_code` = ?,`report_time` = ?,`device_code` = ?,`uav_type_id` = ?,`boot_counter` = ?,`base_id` = ?,`base_lat` = ?,`base_lng` = ?,`task_code` = ?,`leg_code` = ?,`mission_id` = ?,`transition_point` = ?,`takeoff_point` = ?,`takeoff_time` = ?,`land_point` = ?,`land_time` = ?,`flight_params` = ?,`work_state` = ?,`offline` = ?,`night` = ?,`bs_mode` = ?,`visual_avoid` = ?,`break_point` = ?,`leg_point_start_index` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `sortie_code` = ?";
            }

            // Binds the same 29 SET values in the same order as the insert adapter's bind(), then
            // the key at 30. A change to one of the two bind() methods must be copied into the
            // other, or the update will shift values into the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, Sortie value) {
                // Placeholder 1 writes sortie_code with the same value that placeholder 30
                // matches, so the key column is set to itself and the row keeps its identity.
                if (value.sortieCode == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.sortieCode);
                }
                stmt.bindLong(2, value.getReportTime());
                stmt.bindLong(3, value.getDeviceCode());
                stmt.bindLong(4, value.getUavTypeId());
                stmt.bindLong(5, value.getBootCounter());
                stmt.bindLong(6, value.getBaseStationId());
                stmt.bindDouble(7, value.getBaseStationLatitude());
                stmt.bindDouble(8, value.getBaseStationLongitude());
                if (value.getTaskCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTaskCode());
                }
                if (value.getLegCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLegCode());
                }
                stmt.bindLong(11, value.getMissionId());
                if (value.getTransitionPoint() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTransitionPoint());
                }
                // The converters run again here, so an update serializes every JSON column anew,
                // even when the caller changed only one plain field.
                final String _tmp = __takeOffLandingPointConverter.toJson(value.getTakeoffPoint());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                if (value.getTakeoffTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getTakeoffTime());
                }
                final String _tmp_1 = __takeOffLandingPointConverter.toJson(value.getLandPoint());
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_1);
                }
                stmt.bindLong(16, value.getLandTime());
                final String _tmp_2 = __flightParamsConverter.toJson(value.getFlightParams());
                if (_tmp_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_2);
                }
                final String _tmp_3 = __workStatusConverter.toJson(value.getWorkState());
                if (_tmp_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_3);
                }
                stmt.bindLong(19, value.getOffline());
                stmt.bindLong(20, value.getInNight());
                if (value.getBsModel() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getBsModel().intValue());
                }
                if (value.getVisualAvoid() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getVisualAvoid().intValue());
                }
                final String _tmp_4 = __bPointConverter.toJson(value.getBreakPoint());
                if (_tmp_4 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmp_4);
                }
                stmt.bindLong(24, value.getLegPointStartIndex());
                stmt.bindLong(25, value.getUserId());
                stmt.bindLong(26, value.getCreateTime());
                stmt.bindLong(27, value.getUpdateTime());
                stmt.bindLong(28, value.getModifyTime());
                // This is the last SET value. The WHERE key follows at 30, which is why the
                // statement was acquired with 30 placeholders rather than 29.
                stmt.bindLong(29, value.isUploaded() ? 1 : 0);
                // WHERE clause key
                if (value.sortieCode == null) {
                    // Parameter 30 is the WHERE key and reuses sortieCode. If sortieCode is null,
                    // "sortie_code = NULL" never matches in SQL, so the update touches zero rows
                    // and fails silently.
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.sortieCode);
                }
            }
        };
    }

    /**
     * 新增
     * @param sorties
     */
    @Override
    public void insertSorties(List<Sortie> sorties) {
        // Synchronous write. It must not run while a coroutine transaction is suspended on this
        // database, so the assertion fails fast instead of risking a deadlock.
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction. If any row throws, none of the batch is
        // kept. An empty list commits with nothing written.
        __db.beginTransaction();
        // Everything inside the transaction runs on the calling thread and blocks it until the
        // last row is written.
        try {
            // insert() walks the list in order, binding and executing the shared statement once
            // per Sortie. If two entries clash on a unique key, only the later one survives,
            // because each insert replaces the row written before it.
            __insertionAdapterOfSortie.insert(sorties);
            // Reached only after the last row is written. An exception from insert() jumps
            // straight to the finally and skips this flag.
            __db.setTransactionSuccessful();
        }finally {
            // endTransaction in finally commits only when setTransactionSuccessful was reached.
            // Otherwise it rolls back.
            __db.endTransaction();
        }
    }

    /**
     * 获取最近一次执行的架次
     */
    @Override
    public Sortie getLatestSortie(int deviceCode, int uavTypeId) {
        // Returns the row most recently modified for this device and UAV type. If modify_time
        // values tie, which row wins is undefined.
        final String _sql = "SELECT * FROM Sortie where device_code =? and uav_type_id = ? order by modify_time desc limit 1";
        // The acquired statement is pooled, and it is released in the finally block after the
        // cursor closes. Skipping the release would leak pool entries.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The first placeholder takes deviceCode and the second takes uavTypeId, in the order they
        // appear in the WHERE clause. For example, rows for device 7 and type 2 with modify_time
        // 100 and 250 return the one with 250.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceCode);
        int _argIndex2 = 2;
        _statement.bindLong(_argIndex2, uavTypeId);
        // The same suspended-transaction check as in insertSorties. Here it comes after the
        // arguments are bound but before the query runs.
        __db.assertNotSuspendingTransaction();
        // maybeCopy is false, so the live cursor is read directly instead of a copied window. The
        // null cancellation signal means the query cannot be cancelled partway.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are resolved by name once, before any row is read, because SELECT * gives
            // no fixed column order. A renamed or dropped column throws IllegalArgumentException
            // here rather than misreading data.
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfBootCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_counter");
            final int _cursorIndexOfBaseStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_id");
            final int _cursorIndexOfBaseStationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lat");
            final int _cursorIndexOfBaseStationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lng");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfTransitionPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_point");
            final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
            final int _cursorIndexOfTakeoffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_time");
            final int _cursorIndexOfLandPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "land_point");
            final int _cursorIndexOfLandTime = CursorUtil.getColumnIndexOrThrow(_cursor, "land_time");
            final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_params");
            final int _cursorIndexOfWorkState = CursorUtil.getColumnIndexOrThrow(_cursor, "work_state");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
            final int _cursorIndexOfInNight = CursorUtil.getColumnIndexOrThrow(_cursor, "night");
            final int _cursorIndexOfBsModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_mode");
            final int _cursorIndexOfVisualAvoid = CursorUtil.getColumnIndexOrThrow(_cursor, "visual_avoid");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final Sortie _result;
            // Only the first row is read. No match returns null rather than an empty Sortie.
            if (_cursor.moveToFirst()) {
                // Fields are filled in column order, mostly through setters. sortieCode alone is
                // assigned directly to the field, which mirrors how both bind() methods read it.
                _result = new Sortie();
                _result.sortieCode = _cursor.getString(_cursorIndexOfSortieCode);
                _result.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                // Read with getInt, matching the int parameters this method filters on.
                _result.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _result.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _result.setBootCounter(_cursor.getInt(_cursorIndexOfBootCounter));
                _result.setBaseStationId(_cursor.getInt(_cursorIndexOfBaseStationId));
                _result.setBaseStationLatitude(_cursor.getDouble(_cursorIndexOfBaseStationLatitude));
                _result.setBaseStationLongitude(_cursor.getDouble(_cursorIndexOfBaseStationLongitude));
                _result.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _result.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                // mission_id is read as a long, matching the long parameter of
                // getSortieByMissionId.
                _result.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _result.setTransitionPoint(_cursor.getString(_cursorIndexOfTransitionPoint));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTakeoffPoint);
                _result.setTakeoffPoint(__takeOffLandingPointConverter.fromJson(_tmp));
                final java.lang.Long _tmp_1;
                // Checking isNull before getLong keeps a NULL from being read as 0. Columns read
                // with plain getInt or getLong, such as land_time, turn NULL into 0.
                if (_cursor.isNull(_cursorIndexOfTakeoffTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTakeoffTime);
                }
                _result.setTakeoffTime(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLandPoint);
                _result.setLandPoint(__takeOffLandingPointConverter.fromJson(_tmp_2));
                _result.setLandTime(_cursor.getLong(_cursorIndexOfLandTime));
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFlightParams);
                _result.setFlightParams(__flightParamsConverter.fromJson(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfWorkState);
                _result.setWorkState(__workStatusConverter.fromJson(_tmp_4));
                // offline and night stay raw ints, unlike is_uploaded below, which becomes a
                // boolean.
                _result.setOffline(_cursor.getInt(_cursorIndexOfIsOffline));
                _result.setInNight(_cursor.getInt(_cursorIndexOfInNight));
                // bs_mode and visual_avoid round-trip null. bind() writes NULL for a null Integer,
                // and the isNull check here turns it back into null.
                final java.lang.Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBsModel)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfBsModel);
                }
                _result.setBsModel(_tmp_5);
                final java.lang.Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfVisualAvoid)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfVisualAvoid);
                }
                _result.setVisualAvoid(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfBreakPoint);
                _result.setBreakPoint(__bPointConverter.fromJson(_tmp_7));
                // These five columns are read without null checks, matching bind(), which always
                // writes them as numbers.
                _result.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                // A NULL in is_uploaded reads as 0 through getInt and so becomes false.
                _result.setUploaded(_cursor.getInt(_cursorIndexOfIsUploaded) != 0);
            } else {
                _result = null;
            }
            // Callers get either a fully populated Sortie or null. An error while reading a column
            // throws through the finally, so no half-filled object escapes.
            return _result;
        } finally {
            // The cursor is closed before the statement is released, on both the success path and
            // the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * 更新
     */
    @Override
    public Object updateSortie(Sortie sortie, Continuation<? super Unit> continuation) {
        // A suspend function exposed to Java. The update runs on Room's transaction executor
        // inside its own transaction, and the Unit result goes to the continuation.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            // This body is the blocking database work that CoroutinesRoom runs away from the
            // caller's coroutine. An exception thrown here resumes the suspended caller with that
            // exception.
            @Override
            public Unit call() throws Exception {
                // The transaction is opened here, on the executor thread, and the finally ends it
                // on that same thread.
                __db.beginTransaction();
                try {
                    // Updates the row matching sortie.sortieCode. Zero matched rows is not an
                    // error.
                    __deletionAdapterOfSortie.handle(sortie);
                    // Reached only when handle() returns normally, whether it changed one row or
                    // none.
                    __db.setTransactionSuccessful();
                    // The suspending caller receives this value on success.
                    return Unit.INSTANCE;
                } finally {
                    // Runs on every path. Without the success flag the update rolls back, and the
                    // exception carries on to the continuation.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * 根据sortie_code获取sortie
     */
    @Override
    public Sortie getSortieByCode(String sortieCode) {
        // Passing null binds NULL, which matches nothing, so the method returns null.
        final String _sql = "select * from Sortie where sortie_code = ?";
        // One placeholder for the code, taken from the same statement pool as the other queries.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sortieCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sortieCode);
        }
        // Same check as the other synchronous reads, made after binding and before querying.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are looked up again on every call rather than cached, so each call works
            // from the live result columns.
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfBootCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_counter");
            final int _cursorIndexOfBaseStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_id");
            final int _cursorIndexOfBaseStationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lat");
            final int _cursorIndexOfBaseStationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lng");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfTransitionPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_point");
            final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
            final int _cursorIndexOfTakeoffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_time");
            final int _cursorIndexOfLandPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "land_point");
            final int _cursorIndexOfLandTime = CursorUtil.getColumnIndexOrThrow(_cursor, "land_time");
            final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_params");
            final int _cursorIndexOfWorkState = CursorUtil.getColumnIndexOrThrow(_cursor, "work_state");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
            final int _cursorIndexOfInNight = CursorUtil.getColumnIndexOrThrow(_cursor, "night");
            final int _cursorIndexOfBsModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_mode");
            final int _cursorIndexOfVisualAvoid = CursorUtil.getColumnIndexOrThrow(_cursor, "visual_avoid");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final Sortie _result;
            // A code with no matching row returns null. Otherwise only the first row is mapped.
            if (_cursor.moveToFirst()) {
                _result = new Sortie();
                // This mapping is identical to the one in getLatestSortie. A column added there
                // must be added here and in the other three reads too.
                _result.sortieCode = _cursor.getString(_cursorIndexOfSortieCode);
                _result.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                _result.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _result.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _result.setBootCounter(_cursor.getInt(_cursorIndexOfBootCounter));
                _result.setBaseStationId(_cursor.getInt(_cursorIndexOfBaseStationId));
                _result.setBaseStationLatitude(_cursor.getDouble(_cursorIndexOfBaseStationLatitude));
                _result.setBaseStationLongitude(_cursor.getDouble(_cursorIndexOfBaseStationLongitude));
                _result.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _result.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _result.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _result.setTransitionPoint(_cursor.getString(_cursorIndexOfTransitionPoint));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTakeoffPoint);
                _result.setTakeoffPoint(__takeOffLandingPointConverter.fromJson(_tmp));
                // Long here and java.lang.Long in getLatestSortie name the same boxed type.
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTakeoffTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTakeoffTime);
                }
                _result.setTakeoffTime(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLandPoint);
                _result.setLandPoint(__takeOffLandingPointConverter.fromJson(_tmp_2));
                _result.setLandTime(_cursor.getLong(_cursorIndexOfLandTime));
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFlightParams);
                _result.setFlightParams(__flightParamsConverter.fromJson(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfWorkState);
                _result.setWorkState(__workStatusConverter.fromJson(_tmp_4));
                _result.setOffline(_cursor.getInt(_cursorIndexOfIsOffline));
                _result.setInNight(_cursor.getInt(_cursorIndexOfInNight));
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBsModel)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfBsModel);
                }
                _result.setBsModel(_tmp_5);
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfVisualAvoid)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfVisualAvoid);
                }
                _result.setVisualAvoid(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfBreakPoint);
                _result.setBreakPoint(__bPointConverter.fromJson(_tmp_7));
                _result.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _result.setUploaded(_cursor.getInt(_cursorIndexOfIsUploaded) != 0);
            } else {
                _result = null;
            }
            // Either a populated Sortie or null. The finally still runs after this return.
            return _result;
        } finally {
            // Closed before the statement is released, in the same order as the other reads.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * missionId is a long, so the full 64-bit value is compared against mission_id.
     */
    @Override
    public Sortie getSortieByMissionId(long missionId) {
        // mission_id is not declared unique here. If several sorties share it, the first row
        // SQLite yields is returned, in no set order.
        final String _sql = "SELECT * FROM Sortie WHERE mission_id = ?";
        // One placeholder, bound from the primitive argument, so there is no null case to handle
        // here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, missionId);
        __db.assertNotSuspendingTransaction();
        // The live cursor is read in place, as in the other reads.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfBootCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_counter");
            final int _cursorIndexOfBaseStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_id");
            final int _cursorIndexOfBaseStationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lat");
            final int _cursorIndexOfBaseStationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lng");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfTransitionPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_point");
            final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
            final int _cursorIndexOfTakeoffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_time");
            final int _cursorIndexOfLandPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "land_point");
            final int _cursorIndexOfLandTime = CursorUtil.getColumnIndexOrThrow(_cursor, "land_time");
            final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_params");
            final int _cursorIndexOfWorkState = CursorUtil.getColumnIndexOrThrow(_cursor, "work_state");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
            final int _cursorIndexOfInNight = CursorUtil.getColumnIndexOrThrow(_cursor, "night");
            final int _cursorIndexOfBsModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_mode");
            final int _cursorIndexOfVisualAvoid = CursorUtil.getColumnIndexOrThrow(_cursor, "visual_avoid");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            final Sortie _result;
            // Zero matches returns null, the same as in the other single-row reads.
            if (_cursor.moveToFirst()) {
                _result = new Sortie();
                _result.sortieCode = _cursor.getString(_cursorIndexOfSortieCode);
                _result.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                _result.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _result.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _result.setBootCounter(_cursor.getInt(_cursorIndexOfBootCounter));
                _result.setBaseStationId(_cursor.getInt(_cursorIndexOfBaseStationId));
                _result.setBaseStationLatitude(_cursor.getDouble(_cursorIndexOfBaseStationLatitude));
                _result.setBaseStationLongitude(_cursor.getDouble(_cursorIndexOfBaseStationLongitude));
                _result.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _result.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _result.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _result.setTransitionPoint(_cursor.getString(_cursorIndexOfTransitionPoint));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTakeoffPoint);
                _result.setTakeoffPoint(__takeOffLandingPointConverter.fromJson(_tmp));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTakeoffTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTakeoffTime);
                }
                _result.setTakeoffTime(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLandPoint);
                _result.setLandPoint(__takeOffLandingPointConverter.fromJson(_tmp_2));
                _result.setLandTime(_cursor.getLong(_cursorIndexOfLandTime));
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFlightParams);
                _result.setFlightParams(__flightParamsConverter.fromJson(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfWorkState);
                _result.setWorkState(__workStatusConverter.fromJson(_tmp_4));
                _result.setOffline(_cursor.getInt(_cursorIndexOfIsOffline));
                _result.setInNight(_cursor.getInt(_cursorIndexOfInNight));
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBsModel)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfBsModel);
                }
                _result.setBsModel(_tmp_5);
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfVisualAvoid)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfVisualAvoid);
                }
                _result.setVisualAvoid(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfBreakPoint);
                _result.setBreakPoint(__bPointConverter.fromJson(_tmp_7));
                _result.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _result.setUploaded(_cursor.getInt(_cursorIndexOfIsUploaded) != 0);
            } else {
                _result = null;
            }
            // The statement goes back to the pool in the finally even on this successful return.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Sortie> getLocalSorties(int userId) {
        // Implicit inner join. It returns this user's sorties that are not yet uploaded and whose
        // leg has been uploaded. A sortie with no matching leg row is left out. If several leg
        // rows share a leg_code, the sortie appears once per match.
        final String _sql = "SELECT sortie.* FROM sortie,leg on sortie.leg_code = leg.leg_code where sortie.user_id = ? and leg.is_uploaded = 1 and sortie.is_uploaded = 0";
        // One placeholder for the user id. The two upload flags are literals in the SQL and cannot
        // be changed by the caller.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread. The join is evaluated entirely inside SQLite before any row
        // reaches Java.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, and the names are unqualified. The leg table's own
            // columns are not in the result because only sortie.* is selected. A missing column
            // throws.
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfBootCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_counter");
            final int _cursorIndexOfBaseStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_id");
            final int _cursorIndexOfBaseStationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lat");
            final int _cursorIndexOfBaseStationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lng");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfTransitionPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_point");
            final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
            final int _cursorIndexOfTakeoffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_time");
            final int _cursorIndexOfLandPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "land_point");
            final int _cursorIndexOfLandTime = CursorUtil.getColumnIndexOrThrow(_cursor, "land_time");
            final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_params");
            final int _cursorIndexOfWorkState = CursorUtil.getColumnIndexOrThrow(_cursor, "work_state");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
            final int _cursorIndexOfInNight = CursorUtil.getColumnIndexOrThrow(_cursor, "night");
            final int _cursorIndexOfBsModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_mode");
            final int _cursorIndexOfVisualAvoid = CursorUtil.getColumnIndexOrThrow(_cursor, "visual_avoid");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            // The list is pre-sized from the row count. No rows gives an empty list, never null.
            final List<Sortie> _result = new ArrayList<Sortie>(_cursor.getCount());
            // Starting before the first row, moveToNext visits each row exactly once. Rows arrive
            // in whatever order SQLite yields them, because the query has no ORDER BY.
            while (_cursor.moveToNext()) {
                final Sortie _item;
                _item = new Sortie();
                // Each row becomes a new Sortie, so list entries are separate objects even when
                // the join returns the same sortie more than once.
                _item.sortieCode = _cursor.getString(_cursorIndexOfSortieCode);
                _item.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                _item.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _item.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _item.setBootCounter(_cursor.getInt(_cursorIndexOfBootCounter));
                _item.setBaseStationId(_cursor.getInt(_cursorIndexOfBaseStationId));
                _item.setBaseStationLatitude(_cursor.getDouble(_cursorIndexOfBaseStationLatitude));
                _item.setBaseStationLongitude(_cursor.getDouble(_cursorIndexOfBaseStationLongitude));
                _item.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _item.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _item.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _item.setTransitionPoint(_cursor.getString(_cursorIndexOfTransitionPoint));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTakeoffPoint);
                _item.setTakeoffPoint(__takeOffLandingPointConverter.fromJson(_tmp));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTakeoffTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTakeoffTime);
                }
                _item.setTakeoffTime(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLandPoint);
                _item.setLandPoint(__takeOffLandingPointConverter.fromJson(_tmp_2));
                _item.setLandTime(_cursor.getLong(_cursorIndexOfLandTime));
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFlightParams);
                _item.setFlightParams(__flightParamsConverter.fromJson(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfWorkState);
                _item.setWorkState(__workStatusConverter.fromJson(_tmp_4));
                _item.setOffline(_cursor.getInt(_cursorIndexOfIsOffline));
                _item.setInNight(_cursor.getInt(_cursorIndexOfInNight));
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBsModel)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfBsModel);
                }
                _item.setBsModel(_tmp_5);
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfVisualAvoid)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfVisualAvoid);
                }
                _item.setVisualAvoid(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfBreakPoint);
                _item.setBreakPoint(__bPointConverter.fromJson(_tmp_7));
                _item.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _item.setUploaded(_cursor.getInt(_cursorIndexOfIsUploaded) != 0);
                // Added only after every field is set. An exception partway through a row discards
                // the whole list, because the return is never reached.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor is closed, on the empty-list path as well.
            _statement.release();
        }
    }

    /**
     * Returns every sortie stored under one task code, possibly many rows.
     */
    @Override
    public List<Sortie> getTaskSorties(String taskCode) {
        // A null taskCode binds NULL and returns an empty list, because "= NULL" matches no rows.
        final String _sql = "select * from Sortie where task_code = ?";
        // One placeholder. Unlike getLocalSorties, this query does not filter on upload state or
        // user.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (taskCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, taskCode);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The same by-name lookup as the other reads. Any of the 29 names missing from the
            // table throws here before any row is read.
            final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
            final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
            final int _cursorIndexOfBootCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_counter");
            final int _cursorIndexOfBaseStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_id");
            final int _cursorIndexOfBaseStationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lat");
            final int _cursorIndexOfBaseStationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "base_lng");
            final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
            final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
            final int _cursorIndexOfTransitionPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "transition_point");
            final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
            final int _cursorIndexOfTakeoffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_time");
            final int _cursorIndexOfLandPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "land_point");
            final int _cursorIndexOfLandTime = CursorUtil.getColumnIndexOrThrow(_cursor, "land_time");
            final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_params");
            final int _cursorIndexOfWorkState = CursorUtil.getColumnIndexOrThrow(_cursor, "work_state");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "offline");
            final int _cursorIndexOfInNight = CursorUtil.getColumnIndexOrThrow(_cursor, "night");
            final int _cursorIndexOfBsModel = CursorUtil.getColumnIndexOrThrow(_cursor, "bs_mode");
            final int _cursorIndexOfVisualAvoid = CursorUtil.getColumnIndexOrThrow(_cursor, "visual_avoid");
            final int _cursorIndexOfBreakPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "break_point");
            final int _cursorIndexOfLegPointStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_point_start_index");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
            // Sized from the row count before iteration. Zero matches gives an empty list, never
            // null.
            final List<Sortie> _result = new ArrayList<Sortie>(_cursor.getCount());
            // Walks every row. Without an ORDER BY, the list order is whatever SQLite returns.
            while (_cursor.moveToNext()) {
                final Sortie _item;
                _item = new Sortie();
                _item.sortieCode = _cursor.getString(_cursorIndexOfSortieCode);
                _item.setReportTime(_cursor.getLong(_cursorIndexOfReportTime));
                _item.setDeviceCode(_cursor.getInt(_cursorIndexOfDeviceCode));
                _item.setUavTypeId(_cursor.getInt(_cursorIndexOfUavTypeId));
                _item.setBootCounter(_cursor.getInt(_cursorIndexOfBootCounter));
                _item.setBaseStationId(_cursor.getInt(_cursorIndexOfBaseStationId));
                _item.setBaseStationLatitude(_cursor.getDouble(_cursorIndexOfBaseStationLatitude));
                _item.setBaseStationLongitude(_cursor.getDouble(_cursorIndexOfBaseStationLongitude));
                _item.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
                _item.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
                _item.setMissionId(_cursor.getLong(_cursorIndexOfMissionId));
                _item.setTransitionPoint(_cursor.getString(_cursorIndexOfTransitionPoint));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTakeoffPoint);
                _item.setTakeoffPoint(__takeOffLandingPointConverter.fromJson(_tmp));
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTakeoffTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfTakeoffTime);
                }
                _item.setTakeoffTime(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLandPoint);
                _item.setLandPoint(__takeOffLandingPointConverter.fromJson(_tmp_2));
                _item.setLandTime(_cursor.getLong(_cursorIndexOfLandTime));
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfFlightParams);
                _item.setFlightParams(__flightParamsConverter.fromJson(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfWorkState);
                _item.setWorkState(__workStatusConverter.fromJson(_tmp_4));
                _item.setOffline(_cursor.getInt(_cursorIndexOfIsOffline));
                _item.setInNight(_cursor.getInt(_cursorIndexOfInNight));
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBsModel)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfBsModel);
                }
                _item.setBsModel(_tmp_5);
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfVisualAvoid)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfVisualAvoid);
                }
                _item.setVisualAvoid(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfBreakPoint);
                // The break point is rebuilt by the same converter that wrote it, so the same null
                // handling applies on this side.
                _item.setBreakPoint(__bPointConverter.fromJson(_tmp_7));
                _item.setLegPointStartIndex(_cursor.getInt(_cursorIndexOfLegPointStartIndex));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _item.setUploaded(_cursor.getInt(_cursorIndexOfIsUploaded) != 0);
                // Each fully mapped Sortie is appended in cursor order.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement returns to the pool only after the cursor is closed, whether the loop
            // finished or threw.
            _statement.release();
        }
    }
}
