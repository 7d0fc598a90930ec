/*
 * Maps Field objects to and from rows of the Field table using Room's SQLite API. The constructor
 * builds reusable write statements: an insert-or-replace adapter, an update adapter keyed on
 * field_id, and two shared UPDATE statements that rewrite ids in place. All of them share the crop
 * and terrain converters, which turn those two properties into JSON text and back. The blocking
 * writes open their own transaction on the caller's thread, while the three suspend-style writes
 * hand a Callable to CoroutinesRoom.execute. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, copies cursor columns into new Field objects, and closes the cursor and
 * releases the query in a finally block.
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

import app.task.convert.CropTypeConverter;
import app.task.convert.TerrainTypeConverter;

import com.galronix.gs.online.lib.repository.model.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements FieldDao against one RoomDatabase. The adapters and shared statements below hold
 * compiled SQL that is reused across calls, so each one-off query here is built fresh per call,
 * while repeated writes reuse the same compiled statement.
 */
@SuppressWarnings("unchecked")
public final class FieldDaoImpl implements FieldDao {
  /**
   * The database that every method runs against. It supplies the transactions, the thread checks
   * and the query execution, and it owns the statements the adapters compile.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole Field with INSERT OR REPLACE, so inserting a Field whose unique key matches an
   * existing row deletes that row and stores the new one rather than failing.
   */
  public final EntityInsertionAdapter<Field> __insertionAdapterOfField;

  /**
   * One converter instance is shared by the insert adapter, the update adapter and all three
   * full-row reads, so crop types written and read here always pass through the same
   * toJson/fromJson pair.
   */
  public final CropTypeConverter __cropTypeConverter = new CropTypeConverter();

  /**
   * Shared the same way as the crop converter. If this converter's toJson and fromJson do not
   * round-trip, a stored Field comes back with a different terrain type.
   */
  public final TerrainTypeConverter __terrainTypeConverter = new TerrainTypeConverter();

  /**
   * Rewrites every column of the row whose field_id equals the entity's own field_id. It is used
   * for single updates through handle and for batches through handleMultiple.
   */
  public final EntityDeletionOrUpdateAdapter<Field> __updateAdapterOfField;

  /**
   * Compiled once and then borrowed with acquire and returned with release on each call, so
   * concurrent callers do not bind into the same statement at the same time.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFieldIdAndModifyTime;

  /**
   * Shared statement behind updateRequirementAndContract. It changes every row that carries a
   * given requirement_id, not just one row.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateRequirementAndContract;

  /**
   * Only compiles SQL lazily through the adapters; constructing this DAO does not touch the table.
   */
  public FieldDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery and bind must stay in step. The column list has 34 names and 34 placeholders,
    // and bind fills indices 1 to 34 in the same order. Adding a column means changing both, or
    // the values shift into the wrong columns.
    this.__insertionAdapterOfField = new EntityInsertionAdapter<Field>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Field` (`field_id`,`field_code`,`requirement_id`,`field_name`,`bind_time`,`border_data`,`estimate_area`,`barrier_area`,`ch_type`,`barrier_path`,`geofence_path`,`crop_type`,`terrain_type`,`is_bind`,`combine_poly`,`compoly_json`,`contract_id`,`slope`,`slope_rate`,`distance`,`param_json`,`latitude`,`longitude`,`handDrawnRouteJson`,`source`,`coordinate_system`,`use_state`,`layerName`,`update_at`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 1-based placeholders from the entity's getters. Primitive getters are bound
      // directly. Reference-typed values are checked first and bound as SQL NULL when absent, so
      // the column keeps no value instead of a placeholder string.
      @Override
      public void bind(SupportSQLiteStatement stmt, Field value) {
        stmt.bindLong(1, value.getFieldId());
        if (value.getFieldCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFieldCode());
        }
        // requirement_id is bound as a plain number, with no null branch, so every inserted row
        // gets a concrete requirement id.
        stmt.bindLong(3, value.getRequirementId());
        if (value.getFieldName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFieldName());
        }
        stmt.bindLong(5, value.getBindTime());
        if (value.getBorderData() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBorderData());
        }
        // Area, distance, latitude and longitude go in as doubles. The reads below take the area
        // and distance columns back with getFloat, so those values return at float precision.
        stmt.bindDouble(7, value.getEstimateArea());
        stmt.bindDouble(8, value.getBarrierAreaTotal());
        if (value.getChType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChType());
        }
        if (value.getBarrierPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBarrierPath());
        }
        if (value.getGeofencePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGeofencePath());
        }
        // The crop type is serialised to JSON before binding. A null result from the converter
        // stores NULL in crop_type, and the reads later pass that NULL back into fromJson.
        final String _tmp = __cropTypeConverter.toJson(value.getCropType());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        final String _tmp_1 = __terrainTypeConverter.toJson(value.getTerrainType());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        // SQLite has no boolean type, so is_bind is stored as 1 or 0. The reads turn any non-zero
        // value back into true.
        final int _tmp_2 = value.isBind()?1:0;
        stmt.bindLong(14, _tmp_2);
        // combine_poly, slope and slope_rate are numeric columns bound with bindLong. The int
        // values widen to long without loss.
        stmt.bindLong(15, value.getCombinePoly());
        if (value.getCompolyJson() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCompolyJson());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getContractId());
        }
        stmt.bindLong(18, value.getSlope());
        stmt.bindLong(19, value.getSlopeRate());
        stmt.bindDouble(20, value.getDistance());
        if (value.getParamJson() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getParamJson());
        }
        stmt.bindDouble(22, value.getLatitude());
        stmt.bindDouble(23, value.getLongitude());
        if (value.getHandDrawnRouteJson() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getHandDrawnRouteJson());
        }
        // source is the only boxed Integer property here. Its null branch keeps an absent source
        // as NULL, and the reads below check isNull so NULL does not come back as 0.
        if (value.getSource() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getSource());
        }
        // The remaining numeric properties are bound without null checks; their getters return
        // primitives.
        stmt.bindLong(26, value.getCoordinateSystem());
        stmt.bindLong(27, value.getUseState());
        if (value.getLayerName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLayerName());
        }
        stmt.bindLong(29, value.getUpdateAt());
        stmt.bindLong(30, value.getUserId());
        stmt.bindLong(31, value.getCreateTime());
        stmt.bindLong(32, value.getUpdateTime());
        stmt.bindLong(33, value.getModifyTime());
        // is_uploaded uses the same 1/0 encoding as is_bind. findByUploadedFlag depends on this,
        // because it matches the column against exactly 1 or 0.
        final int _tmp_3 = value.isUploaded()?1:0;
        stmt.bindLong(34, _tmp_3);
      }
    };
    // Built but not kept; no method of this DAO deletes by entity.
    new EntityDeletionOrUpdateAdapter<Field>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Field` WHERE `field_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Field value) {
        stmt.bindLong(1, value.getFieldId());
      }
    };
    // The UPDATE OR REPLACE form means that if the new column values clash with another row's
    // unique constraint, that other row is deleted so the update can proceed.
    this.__updateAdapterOfField = new EntityDeletionOrUpdateAdapter<Field>(__db) {
      @Override
      public String createQuery() {
        // This has 35 placeholders: 34 for the SET list, in the same order as the insert, plus one
        // more for the WHERE clause.
        return "UPDATE OR REPLACE `Field` SET `field_id` = ?,`field_code` = ?,`requirement_id` = ?,`field_name` = ?,`bind_time` = ?,`border_data` = ?,`estimate_area` = ?,`barrier_area` = ?,`ch_type` = ?,`barrier_path` = ?,`geofence_path` = ?,`crop_type` = ?,`terrain_type` = ?,`is_bind` = ?,`combine_poly` = ?,`compoly_json` = ?,`contract_id` = ?,`slope` = ?,`slope_rate` = ?,`distance` = ?,`param_json` = ?,`latitude` = ?,`longitude` = ?,`handDrawnRouteJson` = ?,`source` = ?,`coordinate_system` = ?,`use_state` = ?,`layerName` = ?,`update_at` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `field_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Field value) {
        // Indices 1 to 34 repeat the insert binding exactly. Keep the two bind methods identical
        // when columns change.
        stmt.bindLong(1, value.getFieldId());
        if (value.getFieldCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFieldCode());
        }
        stmt.bindLong(3, value.getRequirementId());
        if (value.getFieldName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFieldName());
        }
        stmt.bindLong(5, value.getBindTime());
        if (value.getBorderData() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBorderData());
        }
        stmt.bindDouble(7, value.getEstimateArea());
        stmt.bindDouble(8, value.getBarrierAreaTotal());
        if (value.getChType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChType());
        }
        if (value.getBarrierPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBarrierPath());
        }
        if (value.getGeofencePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGeofencePath());
        }
        // The converters run again here on every update, so an updated Field stores its crop and
        // terrain types in the same JSON form as an inserted one.
        final String _tmp = __cropTypeConverter.toJson(value.getCropType());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        final String _tmp_1 = __terrainTypeConverter.toJson(value.getTerrainType());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final int _tmp_2 = value.isBind()?1:0;
        stmt.bindLong(14, _tmp_2);
        stmt.bindLong(15, value.getCombinePoly());
        if (value.getCompolyJson() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCompolyJson());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getContractId());
        }
        stmt.bindLong(18, value.getSlope());
        stmt.bindLong(19, value.getSlopeRate());
        stmt.bindDouble(20, value.getDistance());
        if (value.getParamJson() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getParamJson());
        }
        stmt.bindDouble(22, value.getLatitude());
        stmt.bindDouble(23, value.getLongitude());
        if (value.getHandDrawnRouteJson() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getHandDrawnRouteJson());
        }
        if (value.getSource() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getSource());
        }
        stmt.bindLong(26, value.getCoordinateSystem());
        stmt.bindLong(27, value.getUseState());
        if (value.getLayerName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLayerName());
        }
        stmt.bindLong(29, value.getUpdateAt());
        stmt.bindLong(30, value.getUserId());
        stmt.bindLong(31, value.getCreateTime());
        stmt.bindLong(32, value.getUpdateTime());
        stmt.bindLong(33, value.getModifyTime());
        final int _tmp_3 = value.isUploaded()?1:0;
        stmt.bindLong(34, _tmp_3);
        // The WHERE key comes from the same getFieldId as index 1, so this update finds a row by
        // the entity's current id and cannot move it to a new id. updateFieldIdAndModifyTime
        // exists for that.
        stmt.bindLong(35, value.getFieldId());
      }
    };
    // Built but not kept; no method of this DAO uses it.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from Field where field_name = ?";
        return _query;
      }
    };
    // The SET and WHERE clauses both name field_id, so this statement renames a row's key in place
    // while stamping modify_time.
    this.__preparedStmtOfUpdateFieldIdAndModifyTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is new id, then modify time, then old id. This differs from the
        // method's parameter order, so the binding code reorders them.
        final String _query = "update Field set field_id = ?,modify_time = ? where field_id = ?";
        return _query;
      }
    };
    // Moves every Field of one requirement to another requirement and contract, and stamps each
    // changed row with the same modify_time.
    this.__preparedStmtOfUpdateRequirementAndContract = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Field set requirement_id = ?, contract_id = ?,modify_time = ? where requirement_id =?";
        return _query;
      }
    };
    // Built but not kept; no method of this DAO uses it.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Field where user_id = ?";
        return _query;
      }
    };
  }

  /**
   * Stores one Field synchronously. It must not be called on a thread where Room forbids blocking
   * database work.
   */
  @Override
  public void insertField(final Field field) {
    // Throws if the caller is inside a suspending transaction. A blocking transaction started from
    // that context could not join the coroutine-bound one.
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction, so the row is written fully or, if insert
    // throws, not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfField.insert(field);
      // Marks the transaction to commit. If insert throws, this line is skipped and endTransaction
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths, so the transaction is always closed and the database is not left
      // locked by this call.
      __db.endTransaction();
    }
  }

  /**
   * Suspend-style write. It returns whatever CoroutinesRoom.execute returns for the continuation
   * rather than completing synchronously. Example: oldFieldId 5, newFieldId 12 turns the row keyed
   * 5 into a row keyed 12. If no row has id 5, nothing changes and no error is raised.
   */
  @Override
  public Object updateFieldIdAndModifyTime(final int oldFieldId, final long modifyTime,
      final int newFieldId, Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the Callable as a transaction-scoped call on its own
    // executor, off the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrows the shared compiled statement. It must be handed back in the finally block
        // below, or later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFieldIdAndModifyTime.acquire();
        // Binding happens before beginTransaction. Only the executeUpdateDelete call needs the
        // transaction.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newFieldId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, modifyTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, oldFieldId);
        // The transaction gives the single UPDATE commit-or-rollback behaviour when the statement
        // throws.
        __db.beginTransaction();
        try {
          // The count of changed rows is discarded, so callers cannot tell whether any row matched
          // oldFieldId.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release follows endTransaction in the same finally block, so the statement is returned
          // even when the update throws.
          __preparedStmtOfUpdateFieldIdAndModifyTime.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Suspend-style update of a single Field, matched by its own field_id. A Field with no matching
   * row changes nothing.
   */
  @Override
  public Object updateField(final Field field, Continuation<? super Unit> continuation) {
    // Uses the same transactional execute path as the other suspend writes, so this runs off the
    // calling thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the Field into the update adapter and runs it once. Its row count is
          // ignored here.
          __updateAdapterOfField.handle(field);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns every Field whose upload flag equals the argument, as a new list that is empty when
   * nothing matches.
   */
  @Override
  public List<Field> findByUploadedFlag(final boolean isUploaded) {
    // No ORDER BY clause, so callers should not rely on the order of the returned list.
    final String _sql = "select * from Field where is_uploaded = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Converts the boolean to the same 1/0 encoding the writers use. Passing true matches only
    // rows stored as exactly 1.
    final int _tmp = isUploaded?1:0;
    _statement.bindLong(_argIndex, _tmp);
    // This is a blocking read, so it is refused inside a suspending transaction, as in
    // insertField.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread. false and null pass no copy request and no
    // cancellation signal, so the live cursor is read below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A renamed or missing column
      // throws here, before any row is read.
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfFieldCode = CursorUtil.getColumnIndexOrThrow(_cursor, "field_code");
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "field_name");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_time");
      final int _cursorIndexOfBorderData = CursorUtil.getColumnIndexOrThrow(_cursor, "border_data");
      final int _cursorIndexOfEstimateArea = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_area");
      final int _cursorIndexOfBarrierAreaTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "barrier_area");
      final int _cursorIndexOfChType = CursorUtil.getColumnIndexOrThrow(_cursor, "ch_type");
      final int _cursorIndexOfBarrierPath = CursorUtil.getColumnIndexOrThrow(_cursor, "barrier_path");
      final int _cursorIndexOfGeofencePath = CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_path");
      final int _cursorIndexOfCropType = CursorUtil.getColumnIndexOrThrow(_cursor, "crop_type");
      final int _cursorIndexOfTerrainType = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain_type");
      final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bind");
      final int _cursorIndexOfCombinePoly = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_poly");
      final int _cursorIndexOfCompolyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "compoly_json");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_id");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
      final int _cursorIndexOfSlopeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "slope_rate");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfParamJson = CursorUtil.getColumnIndexOrThrow(_cursor, "param_json");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHandDrawnRouteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "handDrawnRouteJson");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_system");
      final int _cursorIndexOfUseState = CursorUtil.getColumnIndexOrThrow(_cursor, "use_state");
      final int _cursorIndexOfLayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "layerName");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // The list is pre-sized to the row count so adding each row does not need a regrowth.
      final List<Field> _result = new ArrayList<Field>(_cursor.getCount());
      // One new Field per row, filled through setters in the table's column order.
      while(_cursor.moveToNext()) {
        final Field _item;
        _item = new Field();
        _item.setFieldId(_cursor.getInt(_cursorIndexOfFieldId));
        _item.setFieldCode(_cursor.getString(_cursorIndexOfFieldCode));
        _item.setRequirementId(_cursor.getInt(_cursorIndexOfRequirementId));
        _item.setFieldName(_cursor.getString(_cursorIndexOfFieldName));
        _item.setBindTime(_cursor.getLong(_cursorIndexOfBindTime));
        _item.setBorderData(_cursor.getString(_cursorIndexOfBorderData));
        // Area is read with getFloat even though it was bound as a double, so precision beyond a
        // float is lost on the way back.
        _item.setEstimateArea(_cursor.getFloat(_cursorIndexOfEstimateArea));
        _item.setBarrierAreaTotal(_cursor.getFloat(_cursorIndexOfBarrierAreaTotal));
        _item.setChType(_cursor.getString(_cursorIndexOfChType));
        _item.setBarrierPath(_cursor.getString(_cursorIndexOfBarrierPath));
        _item.setGeofencePath(_cursor.getString(_cursorIndexOfGeofencePath));
        // The crop column text is handed straight to the converter. A NULL column reaches fromJson
        // as a null string.
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCropType);
        _item.setCropType(__cropTypeConverter.fromJson(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTerrainType);
        _item.setTerrainType(__terrainTypeConverter.fromJson(_tmp_2));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfBind);
        // Any non-zero stored value becomes true, matching the 1/0 encoding used by the writers.
        _item.setBind(_tmp_3 != 0);
        _item.setCombinePoly(_cursor.getInt(_cursorIndexOfCombinePoly));
        _item.setCompolyJson(_cursor.getString(_cursorIndexOfCompolyJson));
        _item.setContractId(_cursor.getString(_cursorIndexOfContractId));
        _item.setSlope(_cursor.getInt(_cursorIndexOfSlope));
        _item.setSlopeRate(_cursor.getInt(_cursorIndexOfSlopeRate));
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _item.setParamJson(_cursor.getString(_cursorIndexOfParamJson));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setHandDrawnRouteJson(_cursor.getString(_cursorIndexOfHandDrawnRouteJson));
        // Checking isNull first keeps a stored NULL as a null Integer rather than letting it read
        // as a number.
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        _item.setSource(_tmpSource);
        _item.setCoordinateSystem(_cursor.getInt(_cursorIndexOfCoordinateSystem));
        _item.setUseState(_cursor.getInt(_cursorIndexOfUseState));
        _item.setLayerName(_cursor.getString(_cursorIndexOfLayerName));
        _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
        // The upload flag uses the same non-zero-is-true rule as is_bind.
        final boolean _tmpIsUploaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_4 != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      // The list is returned before finally runs, and the cursor is not needed after that because
      // every value has been copied into Field objects.
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the pooled RoomSQLiteQuery for
      // reuse. This runs even when a column lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspend-style bulk change. Example: oldRequirementId 3, newRequirementId 8 and contractId 40
   * move every row with requirement_id 3 to 8, set contract_id to 40 and give them all the same
   * modify time. If no rows match, nothing changes.
   */
  @Override
  public Object updateRequirementAndContract(final int oldRequirementId, final int newRequirementId,
      final long modifyTime, final int contractId, Continuation<? super Unit> continuation) {
    // Runs on Room's transaction path like the other suspend writes, so all matching rows change
    // in one commit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrowed from the shared holder. The finally block below returns it in every case.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRequirementAndContract.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newRequirementId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, contractId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, modifyTime);
        _argIndex = 4;
        // The old requirement id goes last because it fills the WHERE placeholder, even though it
        // comes first in the parameter list.
        _stmt.bindLong(_argIndex, oldRequirementId);
        __db.beginTransaction();
        try {
          // A single statement updates every matching row. The affected-row count is dropped.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returned after the transaction ends, whether the update succeeded or threw.
          __preparedStmtOfUpdateRequirementAndContract.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Blocking batch update. Every Field in the list is written inside one transaction, so either
   * all of the updates commit or, if any throws, none do.
   */
  @Override
  public void updateFields(final List<Field> fields) {
    // Same guard as insertField: a blocking transaction cannot be opened from inside a suspending
    // one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element, each matched by that element's own
      // field_id. An empty list still opens and commits an empty transaction.
      __updateAdapterOfField.handleMultiple(fields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the smallest field_id in the table, or null when the table has no rows. Example: ids
   * 7, 3 and 9 give 3.
   */
  @Override
  public Integer getFirstFieldId() {
    // Ascending order with limit 1 yields the minimum without reading the whole column into
    // memory.
    final String _sql = "select field_id from Field order by field_id ASC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // moveToFirst fails on an empty result, and that case returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // The column is read by position 0 because the query selects only field_id. The isNull
        // check keeps a stored NULL from being returned as a number.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one Field by id. It returns null when no row has that id, and uses only the first row
   * if several match.
   */
  @Override
  public Field getField(final int fieldId) {
    // Uses the same select-all column mapping as findByUploadedFlag, and the same column lookup
    // throws if the table is missing a column.
    final String _sql = "select * from Field where field_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfFieldCode = CursorUtil.getColumnIndexOrThrow(_cursor, "field_code");
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "field_name");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_time");
      final int _cursorIndexOfBorderData = CursorUtil.getColumnIndexOrThrow(_cursor, "border_data");
      final int _cursorIndexOfEstimateArea = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_area");
      final int _cursorIndexOfBarrierAreaTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "barrier_area");
      final int _cursorIndexOfChType = CursorUtil.getColumnIndexOrThrow(_cursor, "ch_type");
      final int _cursorIndexOfBarrierPath = CursorUtil.getColumnIndexOrThrow(_cursor, "barrier_path");
      final int _cursorIndexOfGeofencePath = CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_path");
      final int _cursorIndexOfCropType = CursorUtil.getColumnIndexOrThrow(_cursor, "crop_type");
      final int _cursorIndexOfTerrainType = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain_type");
      final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bind");
      final int _cursorIndexOfCombinePoly = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_poly");
      final int _cursorIndexOfCompolyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "compoly_json");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_id");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
      final int _cursorIndexOfSlopeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "slope_rate");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfParamJson = CursorUtil.getColumnIndexOrThrow(_cursor, "param_json");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHandDrawnRouteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "handDrawnRouteJson");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_system");
      final int _cursorIndexOfUseState = CursorUtil.getColumnIndexOrThrow(_cursor, "use_state");
      final int _cursorIndexOfLayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "layerName");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final Field _result;
      // Only the first row is read. An empty result leaves the method returning null rather than a
      // default Field.
      if (_cursor.moveToFirst()) {
        _result = new Field();
        _result.setFieldId(_cursor.getInt(_cursorIndexOfFieldId));
        _result.setFieldCode(_cursor.getString(_cursorIndexOfFieldCode));
        _result.setRequirementId(_cursor.getInt(_cursorIndexOfRequirementId));
        _result.setFieldName(_cursor.getString(_cursorIndexOfFieldName));
        _result.setBindTime(_cursor.getLong(_cursorIndexOfBindTime));
        _result.setBorderData(_cursor.getString(_cursorIndexOfBorderData));
        // As in the list reads, area and distance come back through getFloat and lose double
        // precision.
        _result.setEstimateArea(_cursor.getFloat(_cursorIndexOfEstimateArea));
        _result.setBarrierAreaTotal(_cursor.getFloat(_cursorIndexOfBarrierAreaTotal));
        _result.setChType(_cursor.getString(_cursorIndexOfChType));
        _result.setBarrierPath(_cursor.getString(_cursorIndexOfBarrierPath));
        _result.setGeofencePath(_cursor.getString(_cursorIndexOfGeofencePath));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCropType);
        _result.setCropType(__cropTypeConverter.fromJson(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTerrainType);
        _result.setTerrainType(__terrainTypeConverter.fromJson(_tmp_1));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBind);
        _result.setBind(_tmp_2 != 0);
        _result.setCombinePoly(_cursor.getInt(_cursorIndexOfCombinePoly));
        _result.setCompolyJson(_cursor.getString(_cursorIndexOfCompolyJson));
        _result.setContractId(_cursor.getString(_cursorIndexOfContractId));
        _result.setSlope(_cursor.getInt(_cursorIndexOfSlope));
        _result.setSlopeRate(_cursor.getInt(_cursorIndexOfSlopeRate));
        _result.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _result.setParamJson(_cursor.getString(_cursorIndexOfParamJson));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setHandDrawnRouteJson(_cursor.getString(_cursorIndexOfHandDrawnRouteJson));
        // The boxed source gets the same isNull handling as the other reads, so a missing source
        // stays null.
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        _result.setSource(_tmpSource);
        _result.setCoordinateSystem(_cursor.getInt(_cursorIndexOfCoordinateSystem));
        _result.setUseState(_cursor.getInt(_cursorIndexOfUseState));
        _result.setLayerName(_cursor.getString(_cursorIndexOfLayerName));
        _result.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
        final boolean _tmpIsUploaded;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_3 != 0;
        _result.setUploaded(_tmpIsUploaded);
      } else {
        // The final variable is assigned on both branches, so callers must check for null before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every Field attached to one requirement id, or an empty list when none are attached.
   * The rows come back in no set order.
   */
  @Override
  public List<Field> getFields(final int requirementId) {
    // The single requirement id is the only bound argument, so the pooled query is acquired with
    // one slot.
    final String _sql = "select * from Field  WHERE requirement_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, requirementId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, so a change to the table's columns fails here
      // before any row is built.
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfFieldCode = CursorUtil.getColumnIndexOrThrow(_cursor, "field_code");
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "field_name");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_time");
      final int _cursorIndexOfBorderData = CursorUtil.getColumnIndexOrThrow(_cursor, "border_data");
      final int _cursorIndexOfEstimateArea = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_area");
      final int _cursorIndexOfBarrierAreaTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "barrier_area");
      final int _cursorIndexOfChType = CursorUtil.getColumnIndexOrThrow(_cursor, "ch_type");
      final int _cursorIndexOfBarrierPath = CursorUtil.getColumnIndexOrThrow(_cursor, "barrier_path");
      final int _cursorIndexOfGeofencePath = CursorUtil.getColumnIndexOrThrow(_cursor, "geofence_path");
      final int _cursorIndexOfCropType = CursorUtil.getColumnIndexOrThrow(_cursor, "crop_type");
      final int _cursorIndexOfTerrainType = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain_type");
      final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bind");
      final int _cursorIndexOfCombinePoly = CursorUtil.getColumnIndexOrThrow(_cursor, "combine_poly");
      final int _cursorIndexOfCompolyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "compoly_json");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_id");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
      final int _cursorIndexOfSlopeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "slope_rate");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfParamJson = CursorUtil.getColumnIndexOrThrow(_cursor, "param_json");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHandDrawnRouteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "handDrawnRouteJson");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfCoordinateSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate_system");
      final int _cursorIndexOfUseState = CursorUtil.getColumnIndexOrThrow(_cursor, "use_state");
      final int _cursorIndexOfLayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "layerName");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // Sized from the cursor's row count. If no row matches, the list is empty rather than null.
      final List<Field> _result = new ArrayList<Field>(_cursor.getCount());
      // Each row is mapped with the same setter sequence and converters as the other full-row
      // reads. A change to the mapping has to be repeated in all three reads.
      while(_cursor.moveToNext()) {
        final Field _item;
        _item = new Field();
        _item.setFieldId(_cursor.getInt(_cursorIndexOfFieldId));
        _item.setFieldCode(_cursor.getString(_cursorIndexOfFieldCode));
        _item.setRequirementId(_cursor.getInt(_cursorIndexOfRequirementId));
        _item.setFieldName(_cursor.getString(_cursorIndexOfFieldName));
        _item.setBindTime(_cursor.getLong(_cursorIndexOfBindTime));
        _item.setBorderData(_cursor.getString(_cursorIndexOfBorderData));
        _item.setEstimateArea(_cursor.getFloat(_cursorIndexOfEstimateArea));
        _item.setBarrierAreaTotal(_cursor.getFloat(_cursorIndexOfBarrierAreaTotal));
        _item.setChType(_cursor.getString(_cursorIndexOfChType));
        _item.setBarrierPath(_cursor.getString(_cursorIndexOfBarrierPath));
        _item.setGeofencePath(_cursor.getString(_cursorIndexOfGeofencePath));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCropType);
        _item.setCropType(__cropTypeConverter.fromJson(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTerrainType);
        _item.setTerrainType(__terrainTypeConverter.fromJson(_tmp_1));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBind);
        _item.setBind(_tmp_2 != 0);
        _item.setCombinePoly(_cursor.getInt(_cursorIndexOfCombinePoly));
        _item.setCompolyJson(_cursor.getString(_cursorIndexOfCompolyJson));
        _item.setContractId(_cursor.getString(_cursorIndexOfContractId));
        _item.setSlope(_cursor.getInt(_cursorIndexOfSlope));
        _item.setSlopeRate(_cursor.getInt(_cursorIndexOfSlopeRate));
        // Distance is read as a float here as well, so it loses the same precision as estimated
        // area.
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _item.setParamJson(_cursor.getString(_cursorIndexOfParamJson));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setHandDrawnRouteJson(_cursor.getString(_cursorIndexOfHandDrawnRouteJson));
        // A NULL source stays null in the returned Field instead of becoming 0.
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        _item.setSource(_tmpSource);
        _item.setCoordinateSystem(_cursor.getInt(_cursorIndexOfCoordinateSystem));
        _item.setUseState(_cursor.getInt(_cursorIndexOfUseState));
        _item.setLayerName(_cursor.getString(_cursorIndexOfLayerName));
        _item.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
        final boolean _tmpIsUploaded;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp_3 != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      // The finished list is independent of the cursor, so closing the cursor afterwards does not
      // affect it.
      return _result;
    } finally {
      // Closes the cursor and releases the query on every exit, including when a converter throws
      // while a row is being mapped.
      _cursor.close();
      _statement.release();
    }
  }
}
