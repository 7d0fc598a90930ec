/*
 * Stores Task objects in the SQLite table `Task` through Room and rebuilds them from it. On
 * writes, each Task property is bound to a numbered placeholder in the column order of the SQL
 * text, and three converter fields turn the path plan, flight parameters and task state into
 * strings. On reads, column indexes are looked up by name and one Task is filled per row through
 * its setters, with the same converters turning strings back into objects. updateTask suspends and
 * runs on Room's coroutine machinery; every other method blocks the calling thread and first
 * asserts it is not inside a suspending transaction. Every write runs inside a begin/success/end
 * transaction, and pooled statements and queries are handed back in finally blocks.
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

import app.task.convert.FlightParamsConverter;
import app.task.convert.RoutePlanConverter;
import app.task.convert.WorkStatusConverter;

import com.galronix.gs.online.lib.repository.model.Task;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskDaoImpl implements TaskDao {
  /**
   * The database that every adapter and shared statement is built on. It also supplies the
   * transactions, the suspension check and the query entry point used by every method below.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole Task as one row. Because the SQL uses INSERT OR REPLACE, a row that collides on
   * a uniqueness constraint is removed and the new one takes its place, instead of the insert
   * failing with a conflict error.
   */
  public final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  /**
   * Removes one row chosen by the task_code of the Task handed to it. Only that key is bound; no
   * other property of the Task affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Task> __deletionAdapterOfTask;

  /**
   * Overwrites all 24 columns of the row whose task_code equals the Task's own task_code. The
   * conflict clause is REPLACE, so a constraint clash removes the other row rather than aborting.
   */
  public final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the same statement out on
   * acquire(). Callers must pair every acquire() with release() so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTaskByTaskCode;

  /**
   * Moves every row from one field_id to another and stamps modify_time, all in one statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFieldId;

  /**
   * Same remapping as the field statement, applied to requirement_id.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateRequirementId;

  /**
   * Converts the path plan property to the text stored in path_plan_data and back. The same
   * instance is used by both the insert and update binders and by every read method.
   */
  public final RoutePlanConverter pathPlanConverter = new RoutePlanConverter();

  /**
   * Converts the flight parameters to the text in the column fly_params, whose name differs from
   * the Java property name. Queries must use the column name.
   */
  public final FlightParamsConverter flightParamsConverter = new FlightParamsConverter();

  /**
   * Converts the task state to the text stored in task_state. getTasksByState compares its
   * argument against that stored text, so callers must pass the string form this converter writes,
   * not some other spelling of the state.
   */
  public final WorkStatusConverter taskStateConverter = new WorkStatusConverter();

  /**
   * Builds all adapters and shared statements up front against one database. None of them compiles
   * or runs SQL until first used.
   */
  public TaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // 24 columns and 24 placeholders. The bind method below fills index 1 with task_code
        // through index 24 with is_uploaded, so adding or moving a column means changing the list,
        // the placeholders and every bind index together.
        return "INSERT OR REPLACE INTO `Task` (`task_code`,`requirement_id`,`field_id`,`field_code`,`imei`,`report_time`,`path_plan_data`,`start_at`,`finish_at`,`fly_params`,`task_state`,`gs_version`,`ref_border`,`takeoff_point`,`is_added`,`error_code`,`device_code`,`uav_type_id`,`work_mode`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // Nullable strings go through bindNull, because binding a null through bindString is
        // rejected by the statement. A Task with no task code is therefore written with NULL in
        // that column.
        if (value.getTaskCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTaskCode());
        }
        // requirement_id and field_id come from primitive getters, so they are never NULL in rows
        // written here and are bound straight as longs.
        stmt.bindLong(2, value.getRequirementId());
        stmt.bindLong(3, value.getFieldId());
        if (value.getFieldCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFieldCode());
        }
        if (value.getImei() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImei());
        }
        stmt.bindLong(6, value.getReportTime());
        // The converter decides the stored text. If it returns null, the column gets SQL NULL, and
        // on read the converter's fromJson is handed that null.
        final String _tmp = pathPlanConverter.toJson(value.getPathPlanData());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // startAt is a boxed Long. A null value is kept as NULL, not 0, so the read side can tell
        // "not started" apart from a zero timestamp through its isNull check.
        if (value.getStartAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getStartAt());
        }
        // finishAt follows the same null-preserving rule as startAt.
        if (value.getFinishAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFinishAt());
        }
        // Flight parameters are bound at index 10, matching fly_params in the column list.
        final String _tmp_1 = flightParamsConverter.toJson(value.getFlightParams());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // The stored task_state text is exactly what getTasksByState will later match against with
        // plain equality.
        final String _tmp_2 = taskStateConverter.toJson(value.getTaskState());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getGsVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGsVersion());
        }
        if (value.getRefBorder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRefBorder());
        }
        if (value.getTakeoffPoint() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTakeoffPoint());
        }
        // SQLite has no boolean type, so is_added is stored as 1 for true and 0 for false. The
        // readers turn any nonzero integer back into true.
        final int _tmp_3 = value.isAdded() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getErrorCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getErrorCode());
        }
        // These int getters are widened to long for binding. Every int value fits, so nothing is
        // lost.
        stmt.bindLong(17, value.getDeviceCode());
        stmt.bindLong(18, value.getUavTypeId());
        stmt.bindLong(19, value.getWorkMode());
        stmt.bindLong(20, value.getUserId());
        stmt.bindLong(21, value.getCreateTime());
        stmt.bindLong(22, value.getUpdateTime());
        stmt.bindLong(23, value.getModifyTime());
        // is_uploaded uses the same 1/0 encoding. getTasksByUploaded depends on it, since it binds
        // 1 or 0 and compares with equality.
        final int _tmp_4 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
      }
    };
    // The DELETE has one placeholder, the task_code. A null code binds NULL, and `task_code =
    // NULL` matches no row, so nothing is deleted.
    this.__deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Task` WHERE `task_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        if (value.getTaskCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTaskCode());
        }
      }
    };
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // 25 placeholders: 24 in the SET list and one in the WHERE clause. task_code is both set
        // and matched, and both take the same value from the Task, so the row keeps its code and
        // this method cannot rename a task.
        return "UPDATE OR REPLACE `Task` SET `task_code` = ?,`requirement_id` = ?,`field_id` = ?,`field_code` = ?,`imei` = ?,`report_time` = ?,`path_plan_data` = ?,`start_at` = ?,`finish_at` = ?,`fly_params` = ?,`task_state` = ?,`gs_version` = ?,`ref_border` = ?,`takeoff_point` = ?,`is_added` = ?,`error_code` = ?,`device_code` = ?,`uav_type_id` = ?,`work_mode` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `task_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // Indexes 1 to 24 mirror the insert binder exactly. Any column change must be made in both
        // binders.
        if (value.getTaskCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTaskCode());
        }
        stmt.bindLong(2, value.getRequirementId());
        stmt.bindLong(3, value.getFieldId());
        if (value.getFieldCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFieldCode());
        }
        if (value.getImei() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImei());
        }
        stmt.bindLong(6, value.getReportTime());
        final String _tmp = pathPlanConverter.toJson(value.getPathPlanData());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getStartAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getStartAt());
        }
        if (value.getFinishAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFinishAt());
        }
        final String _tmp_1 = flightParamsConverter.toJson(value.getFlightParams());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = taskStateConverter.toJson(value.getTaskState());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getGsVersion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGsVersion());
        }
        if (value.getRefBorder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRefBorder());
        }
        if (value.getTakeoffPoint() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTakeoffPoint());
        }
        final int _tmp_3 = value.isAdded() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getErrorCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getErrorCode());
        }
        stmt.bindLong(17, value.getDeviceCode());
        stmt.bindLong(18, value.getUavTypeId());
        stmt.bindLong(19, value.getWorkMode());
        stmt.bindLong(20, value.getUserId());
        stmt.bindLong(21, value.getCreateTime());
        stmt.bindLong(22, value.getUpdateTime());
        stmt.bindLong(23, value.getModifyTime());
        final int _tmp_4 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        // Index 25 is the WHERE key. A Task whose code matches no row updates nothing and raises
        // no error. A null code matches nothing, because NULL never compares equal.
        if (value.getTaskCode() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTaskCode());
        }
      }
    };
    this.__preparedStmtOfDeleteTaskByTaskCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with the given code in one statement. The caller binds the single
        // placeholder.
        final String _query = "delete from Task where task_code = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFieldId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order are the new field_id, the modify time, then the old field_id. For
        // example, with old 5, time 1000 and new 9, every row with field_id 5 gets field_id 9 and
        // modify_time 1000; rows with other field ids are untouched, and if none has 5 nothing
        // changes.
        final String _query = "update Task set field_id = ?,modify_time = ?  where field_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRequirementId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same three-placeholder order for requirement_id: new id, time, old id. Old and new both
        // equal to 3 leaves the id as it is but still stamps modify_time on those rows.
        final String _query = "update Task set requirement_id = ?,modify_time = ? where requirement_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTask(final Task task) {
    // Fails fast if called from inside a suspending Room transaction, where this blocking call on
    // the current thread is not allowed.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the single insert atomic. If insert() throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(task);
      // This only marks the transaction as good; the commit itself happens in endTransaction in
      // the finally block.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateTask(final Task task, Continuation<? super Unit> arg1) {
    // The true flag asks CoroutinesRoom to run the Callable on Room's transaction dispatcher. The
    // caller suspends until it finishes, and the returned Object is the coroutine result or the
    // suspension marker, per Kotlin's continuation convention.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() binds the Task through the update adapter and runs it. The count of changed
          // rows it produces is not used, so callers cannot tell whether any row matched.
          __updateAdapterOfTask.handle(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public void updateFieldId(final int oldId, final long modifyTime, final int newId) {
    __db.assertNotSuspendingTransaction();
    // acquire() returns the shared compiled statement, or a fresh one if another caller holds it.
    // The release() in the finally block must run even on failure so the shared one becomes free
    // again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldId.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the SET value, so it gets newId, not oldId.
    _stmt.bindLong(_argIndex, newId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, modifyTime);
    _argIndex = 3;
    // Placeholder 3 is the WHERE value that selects the rows to change.
    _stmt.bindLong(_argIndex, oldId);
    // The values are bound before the transaction starts; only the execution is inside it. A throw
    // from executeUpdateDelete rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, so it is not handed to
      // another caller while this one may still be using it.
      __preparedStmtOfUpdateFieldId.release(_stmt);
    }
  }

  @Override
  public void updateRequirementId(final int oldId, final long modifyTime, final int newId) {
    __db.assertNotSuspendingTransaction();
    // Acquired from the requirement statement's own slot, and released in this method's finally
    // block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRequirementId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, modifyTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, oldId);
    __db.beginTransaction();
    try {
      // Updates every row whose requirement_id equals oldId in one statement. If none match,
      // nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRequirementId.release(_stmt);
    }
  }

  @Override
  public Task getTask(final String taskCode) {
    final String _sql = "select * from Task where task_code = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It goes back to
    // the pool through release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null taskCode is bound as NULL, and `task_code = NULL` is never true in SQL, so
    // getTask(null) always returns null.
    if (taskCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskCode);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag returns the live cursor rather than a copy, and the null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, not position, so a change in column order from `select *`
      // does not break reading. A missing column throws here, before any row is read.
      final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfFieldCode = CursorUtil.getColumnIndexOrThrow(_cursor, "field_code");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
      final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
      final int _cursorIndexOfPathPlanData = CursorUtil.getColumnIndexOrThrow(_cursor, "path_plan_data");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "start_at");
      final int _cursorIndexOfFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_at");
      final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "fly_params");
      final int _cursorIndexOfTaskState = CursorUtil.getColumnIndexOrThrow(_cursor, "task_state");
      final int _cursorIndexOfGsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gs_version");
      final int _cursorIndexOfRefBorder = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_border");
      final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
      final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_added");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
      final int _cursorIndexOfWorkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "work_mode");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final Task _result;
      // Only the first row is read. An empty result leaves _result null, which becomes the
      // method's return value.
      if(_cursor.moveToFirst()) {
        _result = new Task();
        final String _tmpTaskCode;
        // getString yields null for a NULL column, so a missing code or other text field comes
        // back as null, not as an empty string.
        _tmpTaskCode = _cursor.getString(_cursorIndexOfTaskCode);
        _result.setTaskCode(_tmpTaskCode);
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _result.setRequirementId(_tmpRequirementId);
        final int _tmpFieldId;
        _tmpFieldId = _cursor.getInt(_cursorIndexOfFieldId);
        _result.setFieldId(_tmpFieldId);
        final String _tmpFieldCode;
        _tmpFieldCode = _cursor.getString(_cursorIndexOfFieldCode);
        _result.setFieldCode(_tmpFieldCode);
        final String _tmpImei;
        _tmpImei = _cursor.getString(_cursorIndexOfImei);
        _result.setImei(_tmpImei);
        final long _tmpReportTime;
        _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
        _result.setReportTime(_tmpReportTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPathPlanData);
        // The raw column text, possibly null, goes through the same converter that wrote it, so
        // the stored text and the object must stay compatible across both directions.
        _result.setPathPlanData(pathPlanConverter.fromJson(_tmp));
        final Long _tmpStartAt;
        // Checked with isNull before getLong, so a NULL start time stays null instead of turning
        // into 0.
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmpStartAt = null;
        } else {
          _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        }
        _result.setStartAt(_tmpStartAt);
        final Long _tmpFinishAt;
        if (_cursor.isNull(_cursorIndexOfFinishAt)) {
          _tmpFinishAt = null;
        } else {
          _tmpFinishAt = _cursor.getLong(_cursorIndexOfFinishAt);
        }
        _result.setFinishAt(_tmpFinishAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFlightParams);
        _result.setFlightParams(flightParamsConverter.fromJson(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTaskState);
        _result.setTaskState(taskStateConverter.fromJson(_tmp_2));
        final String _tmpGsVersion;
        _tmpGsVersion = _cursor.getString(_cursorIndexOfGsVersion);
        _result.setGsVersion(_tmpGsVersion);
        final String _tmpRefBorder;
        _tmpRefBorder = _cursor.getString(_cursorIndexOfRefBorder);
        _result.setRefBorder(_tmpRefBorder);
        final String _tmpTakeoffPoint;
        _tmpTakeoffPoint = _cursor.getString(_cursorIndexOfTakeoffPoint);
        _result.setTakeoffPoint(_tmpTakeoffPoint);
        final boolean _tmpIsAdded;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsAdded);
        // Any nonzero stored integer counts as true. The writers only ever store 1 or 0.
        _tmpIsAdded = _tmp_3 != 0;
        _result.setAdded(_tmpIsAdded);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final int _tmpDeviceCode;
        _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
        _result.setDeviceCode(_tmpDeviceCode);
        final int _tmpUavTypeId;
        _tmpUavTypeId = _cursor.getInt(_cursorIndexOfUavTypeId);
        _result.setUavTypeId(_tmpUavTypeId);
        final int _tmpWorkMode;
        _tmpWorkMode = _cursor.getInt(_cursorIndexOfWorkMode);
        _result.setWorkMode(_tmpWorkMode);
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
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        _result.setUploaded(_tmpIsUploaded);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both happen on every path, including an exception from a converter: the cursor is closed
      // and the pooled query object is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> getTasksByState(final String state) {
    final String _sql = "select * from Task where task_state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfFieldCode = CursorUtil.getColumnIndexOrThrow(_cursor, "field_code");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
      final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
      final int _cursorIndexOfPathPlanData = CursorUtil.getColumnIndexOrThrow(_cursor, "path_plan_data");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "start_at");
      final int _cursorIndexOfFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_at");
      final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "fly_params");
      final int _cursorIndexOfTaskState = CursorUtil.getColumnIndexOrThrow(_cursor, "task_state");
      final int _cursorIndexOfGsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gs_version");
      final int _cursorIndexOfRefBorder = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_border");
      final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
      final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_added");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
      final int _cursorIndexOfWorkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "work_mode");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // The list capacity is taken from the cursor's row count, so the loop adds rows without the
      // list having to grow.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      // A new cursor sits before the first row, so moveToNext visits every row once. No rows means
      // the returned list is empty, never null.
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        final String _tmpTaskCode;
        _tmpTaskCode = _cursor.getString(_cursorIndexOfTaskCode);
        _item.setTaskCode(_tmpTaskCode);
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _item.setRequirementId(_tmpRequirementId);
        final int _tmpFieldId;
        _tmpFieldId = _cursor.getInt(_cursorIndexOfFieldId);
        _item.setFieldId(_tmpFieldId);
        final String _tmpFieldCode;
        _tmpFieldCode = _cursor.getString(_cursorIndexOfFieldCode);
        _item.setFieldCode(_tmpFieldCode);
        final String _tmpImei;
        _tmpImei = _cursor.getString(_cursorIndexOfImei);
        _item.setImei(_tmpImei);
        final long _tmpReportTime;
        _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
        _item.setReportTime(_tmpReportTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPathPlanData);
        _item.setPathPlanData(pathPlanConverter.fromJson(_tmp));
        final Long _tmpStartAt;
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmpStartAt = null;
        } else {
          _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        }
        _item.setStartAt(_tmpStartAt);
        final Long _tmpFinishAt;
        if (_cursor.isNull(_cursorIndexOfFinishAt)) {
          _tmpFinishAt = null;
        } else {
          _tmpFinishAt = _cursor.getLong(_cursorIndexOfFinishAt);
        }
        _item.setFinishAt(_tmpFinishAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFlightParams);
        _item.setFlightParams(flightParamsConverter.fromJson(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTaskState);
        // Each row's state text is turned back into an object one row at a time. A converter
        // failure on any row aborts the whole call after the finally block closes the cursor.
        _item.setTaskState(taskStateConverter.fromJson(_tmp_2));
        final String _tmpGsVersion;
        _tmpGsVersion = _cursor.getString(_cursorIndexOfGsVersion);
        _item.setGsVersion(_tmpGsVersion);
        final String _tmpRefBorder;
        _tmpRefBorder = _cursor.getString(_cursorIndexOfRefBorder);
        _item.setRefBorder(_tmpRefBorder);
        final String _tmpTakeoffPoint;
        _tmpTakeoffPoint = _cursor.getString(_cursorIndexOfTakeoffPoint);
        _item.setTakeoffPoint(_tmpTakeoffPoint);
        final boolean _tmpIsAdded;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsAdded);
        _tmpIsAdded = _tmp_3 != 0;
        _item.setAdded(_tmpIsAdded);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final int _tmpDeviceCode;
        _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
        _item.setDeviceCode(_tmpDeviceCode);
        final int _tmpUavTypeId;
        _tmpUavTypeId = _cursor.getInt(_cursorIndexOfUavTypeId);
        _item.setUavTypeId(_tmpUavTypeId);
        final int _tmpWorkMode;
        _tmpWorkMode = _cursor.getInt(_cursorIndexOfWorkMode);
        _item.setWorkMode(_tmpWorkMode);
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
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        _item.setUploaded(_tmpIsUploaded);
        // Rows are added in cursor order. The SQL has no ORDER BY, so that order is not
        // guaranteed.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, so the query object is never
      // reused while its cursor is still open.
      _statement.release();
    }
  }

  @Override
  public Task findByFieldId(final int fieldId) {
    final String _sql = "select * from Task where field_id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int field id is widened to long to bind. Equality then matches rows whose field_id was
    // written as the same int through the insert or update binders.
    _statement.bindLong(_argIndex, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfFieldCode = CursorUtil.getColumnIndexOrThrow(_cursor, "field_code");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
      final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
      final int _cursorIndexOfPathPlanData = CursorUtil.getColumnIndexOrThrow(_cursor, "path_plan_data");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "start_at");
      final int _cursorIndexOfFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_at");
      final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "fly_params");
      final int _cursorIndexOfTaskState = CursorUtil.getColumnIndexOrThrow(_cursor, "task_state");
      final int _cursorIndexOfGsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gs_version");
      final int _cursorIndexOfRefBorder = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_border");
      final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
      final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_added");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
      final int _cursorIndexOfWorkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "work_mode");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final Task _result;
      // At most one row can come back because of LIMIT 1, so moveToFirst either finds it or
      // signals an empty result.
      if(_cursor.moveToFirst()) {
        _result = new Task();
        final String _tmpTaskCode;
        _tmpTaskCode = _cursor.getString(_cursorIndexOfTaskCode);
        _result.setTaskCode(_tmpTaskCode);
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _result.setRequirementId(_tmpRequirementId);
        final int _tmpFieldId;
        _tmpFieldId = _cursor.getInt(_cursorIndexOfFieldId);
        _result.setFieldId(_tmpFieldId);
        final String _tmpFieldCode;
        _tmpFieldCode = _cursor.getString(_cursorIndexOfFieldCode);
        _result.setFieldCode(_tmpFieldCode);
        final String _tmpImei;
        _tmpImei = _cursor.getString(_cursorIndexOfImei);
        _result.setImei(_tmpImei);
        final long _tmpReportTime;
        _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
        _result.setReportTime(_tmpReportTime);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPathPlanData);
        // Converted the same way as in getTask. Every read method must use the same three
        // converters as the writers.
        _result.setPathPlanData(pathPlanConverter.fromJson(_tmp));
        final Long _tmpStartAt;
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmpStartAt = null;
        } else {
          _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        }
        _result.setStartAt(_tmpStartAt);
        final Long _tmpFinishAt;
        if (_cursor.isNull(_cursorIndexOfFinishAt)) {
          _tmpFinishAt = null;
        } else {
          _tmpFinishAt = _cursor.getLong(_cursorIndexOfFinishAt);
        }
        _result.setFinishAt(_tmpFinishAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFlightParams);
        _result.setFlightParams(flightParamsConverter.fromJson(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTaskState);
        _result.setTaskState(taskStateConverter.fromJson(_tmp_2));
        final String _tmpGsVersion;
        _tmpGsVersion = _cursor.getString(_cursorIndexOfGsVersion);
        _result.setGsVersion(_tmpGsVersion);
        final String _tmpRefBorder;
        _tmpRefBorder = _cursor.getString(_cursorIndexOfRefBorder);
        _result.setRefBorder(_tmpRefBorder);
        final String _tmpTakeoffPoint;
        _tmpTakeoffPoint = _cursor.getString(_cursorIndexOfTakeoffPoint);
        _result.setTakeoffPoint(_tmpTakeoffPoint);
        final boolean _tmpIsAdded;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsAdded);
        _tmpIsAdded = _tmp_3 != 0;
        _result.setAdded(_tmpIsAdded);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final int _tmpDeviceCode;
        _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
        _result.setDeviceCode(_tmpDeviceCode);
        final int _tmpUavTypeId;
        _tmpUavTypeId = _cursor.getInt(_cursorIndexOfUavTypeId);
        _result.setUavTypeId(_tmpUavTypeId);
        final int _tmpWorkMode;
        _tmpWorkMode = _cursor.getInt(_cursorIndexOfWorkMode);
        _result.setWorkMode(_tmpWorkMode);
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
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        _result.setUploaded(_tmpIsUploaded);
      } else {
        _result = null;
      }
      // Returns null when nothing matched, so callers must check before use.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> getTasksByUploaded(final boolean isUpdated) {
    final String _sql = "select * from Task where is_uploaded = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Must use the same 1/0 mapping as the insert binder; with any other encoding the equality in
    // the WHERE clause would match nothing.
    final int _tmp = isUpdated ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // Read on the calling thread and returned as a plain list. Nothing here updates the list if
    // the table changes later.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfFieldCode = CursorUtil.getColumnIndexOrThrow(_cursor, "field_code");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
      final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "report_time");
      final int _cursorIndexOfPathPlanData = CursorUtil.getColumnIndexOrThrow(_cursor, "path_plan_data");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "start_at");
      final int _cursorIndexOfFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_at");
      final int _cursorIndexOfFlightParams = CursorUtil.getColumnIndexOrThrow(_cursor, "fly_params");
      final int _cursorIndexOfTaskState = CursorUtil.getColumnIndexOrThrow(_cursor, "task_state");
      final int _cursorIndexOfGsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "gs_version");
      final int _cursorIndexOfRefBorder = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_border");
      final int _cursorIndexOfTakeoffPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "takeoff_point");
      final int _cursorIndexOfIsAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_added");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
      final int _cursorIndexOfWorkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "work_mode");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // The list is built in full from the cursor before returning. A large table means all
      // matching Task objects are held in memory at once.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        final String _tmpTaskCode;
        _tmpTaskCode = _cursor.getString(_cursorIndexOfTaskCode);
        _item.setTaskCode(_tmpTaskCode);
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _item.setRequirementId(_tmpRequirementId);
        final int _tmpFieldId;
        _tmpFieldId = _cursor.getInt(_cursorIndexOfFieldId);
        _item.setFieldId(_tmpFieldId);
        final String _tmpFieldCode;
        _tmpFieldCode = _cursor.getString(_cursorIndexOfFieldCode);
        _item.setFieldCode(_tmpFieldCode);
        final String _tmpImei;
        _tmpImei = _cursor.getString(_cursorIndexOfImei);
        _item.setImei(_tmpImei);
        final long _tmpReportTime;
        _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
        _item.setReportTime(_tmpReportTime);
        // The temporaries here are numbered from _tmp_1 because _tmp already holds the bound flag.
        // They map to the same columns as in the other readers.
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPathPlanData);
        _item.setPathPlanData(pathPlanConverter.fromJson(_tmp_1));
        final Long _tmpStartAt;
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmpStartAt = null;
        } else {
          _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        }
        _item.setStartAt(_tmpStartAt);
        final Long _tmpFinishAt;
        if (_cursor.isNull(_cursorIndexOfFinishAt)) {
          _tmpFinishAt = null;
        } else {
          _tmpFinishAt = _cursor.getLong(_cursorIndexOfFinishAt);
        }
        _item.setFinishAt(_tmpFinishAt);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfFlightParams);
        _item.setFlightParams(flightParamsConverter.fromJson(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfTaskState);
        _item.setTaskState(taskStateConverter.fromJson(_tmp_3));
        final String _tmpGsVersion;
        _tmpGsVersion = _cursor.getString(_cursorIndexOfGsVersion);
        _item.setGsVersion(_tmpGsVersion);
        final String _tmpRefBorder;
        _tmpRefBorder = _cursor.getString(_cursorIndexOfRefBorder);
        _item.setRefBorder(_tmpRefBorder);
        final String _tmpTakeoffPoint;
        _tmpTakeoffPoint = _cursor.getString(_cursorIndexOfTakeoffPoint);
        _item.setTakeoffPoint(_tmpTakeoffPoint);
        final boolean _tmpIsAdded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAdded);
        _tmpIsAdded = _tmp_4 != 0;
        _item.setAdded(_tmpIsAdded);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final int _tmpDeviceCode;
        _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
        _item.setDeviceCode(_tmpDeviceCode);
        final int _tmpUavTypeId;
        _tmpUavTypeId = _cursor.getInt(_cursorIndexOfUavTypeId);
        _item.setUavTypeId(_tmpUavTypeId);
        final int _tmpWorkMode;
        _tmpWorkMode = _cursor.getInt(_cursorIndexOfWorkMode);
        _item.setWorkMode(_tmpWorkMode);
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
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_5 != 0;
        // The flag read back matches the argument for every row, because the WHERE clause filtered
        // on this very column.
        _item.setUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the pooled query happen whether reading succeeded or a
      // converter threw partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }
}
