/*
 * Persists base-station position records in the BasestationPosition table through Room and reads
 * them back. The constructor builds three reusable statement adapters bound to the one
 * RoomDatabase: insert-or-replace, delete by locationId and update by locationId. Each write
 * method runs its adapter call inside its own transaction. The two finders run a parameterised
 * SELECT and copy each cursor row, column by column, into a new BaseStationPosition. The column
 * lists in the insert and update SQL must match bind positions 1 to 20, and the finders look
 * columns up by name, so the column names are the contract shared by every path.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galronix.gs.online.lib.repository.model.BaseStationPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is the database handle and three adapters, each created once in the constructor; the
 * class keeps no per-call fields of its own, so every method works only through locals and these
 * shared objects.
 */
@SuppressWarnings("unchecked")
public final class BaseStationPositionDaoImpl implements BaseStationPositionDao {
  /**
   * Shared by every method: the adapters compile their statements against it, and the finders
   * query it directly.
   */
  public final RoomDatabase __db;
  
  /**
   * Reuses one INSERT statement; each insert rebinds all twenty columns from the entity before
   * executing it.
   */
  public final EntityInsertionAdapter<BaseStationPosition> __insertionAdapterOfBaseStationPosition;
  
  /**
   * Needs only the entity's locationId; every other field of the object passed in is ignored when
   * deleting.
   */
  public final EntityDeletionOrUpdateAdapter<BaseStationPosition> __deletionAdapterOfBaseStationPosition;
  
  /**
   * Binds twenty SET values, then the locationId a second time for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<BaseStationPosition> __updateAdapterOfBaseStationPosition;
  
  public BaseStationPositionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseStationPosition = new EntityInsertionAdapter<BaseStationPosition>(__db) {
      @Override
      public String createQuery() {
        // On a conflict, such as a row that already holds the same locationId (the key the delete
        // and update statements match on), SQLite removes the old row and inserts this one. Insert
        // therefore works as an upsert and does not fail on a duplicate key.
        return "INSERT OR REPLACE INTO `BasestationPosition` (`locationId`,`name`,`user_id`,`base_station_id`,`create_time`,`acquisition_status`,`acquisition_type`,`elapseAcquisition_time`,`error_code`,`altitude`,`altitude_std`,`latitude`,`latitude_std`,`longitude`,`longitude_std`,`precise_position_service_inuse`,`remaining_acquisitio_time`,`is_delete`,`updateAt`,`distance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseStationPosition value) {
        stmt.bindLong(1, value.getLocationId());
        // name is the only field checked for null; a null name is stored as SQL NULL, and the
        // finders read it back as null through getString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getBaseStationId());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getAcquisitionStatus());
        stmt.bindLong(7, value.getAcquisitionType());
        stmt.bindLong(8, value.getElapseAcquisitionTime());
        stmt.bindLong(9, value.getErrorCode());
        stmt.bindDouble(10, value.getAltitude());
        stmt.bindDouble(11, value.getAltitudeStd());
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLatitudeStd());
        stmt.bindDouble(14, value.getLongitude());
        stmt.bindDouble(15, value.getLongitudeStd());
        stmt.bindLong(16, value.getPrecisePositionServiceInUse());
        stmt.bindLong(17, value.getRemainingAcquisitionTime());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; findByUserAndDeleteFlag
        // binds its argument with the same encoding, which is what lets its query match.
        _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        stmt.bindLong(19, value.getUpdateAt());
        stmt.bindDouble(20, value.getDistance());
      }
    };
    this.__deletionAdapterOfBaseStationPosition = new EntityDeletionOrUpdateAdapter<BaseStationPosition>(__db) {
      @Override
      public String createQuery() {
        // A missing row is not an error; the DELETE simply affects zero rows.
        return "DELETE FROM `BasestationPosition` WHERE `locationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseStationPosition value) {
        stmt.bindLong(1, value.getLocationId());
      }
    };
    this.__updateAdapterOfBaseStationPosition = new EntityDeletionOrUpdateAdapter<BaseStationPosition>(__db) {
      @Override
      public String createQuery() {
        // If the new values break a constraint, OR ABORT makes the statement throw. The exception
        // leaves updateBaseStationPosition before the transaction is marked successful, so the
        // change is rolled back. If no row has the key, nothing is changed.
        return "UPDATE OR ABORT `BasestationPosition` SET `locationId` = ?,`name` = ?,`user_id` = ?,`base_station_id` = ?,`create_time` = ?,`acquisition_status` = ?,`acquisition_type` = ?,`elapseAcquisition_time` = ?,`error_code` = ?,`altitude` = ?,`altitude_std` = ?,`latitude` = ?,`latitude_std` = ?,`longitude` = ?,`longitude_std` = ?,`precise_position_service_inuse` = ?,`remaining_acquisitio_time` = ?,`is_delete` = ?,`updateAt` = ?,`distance` = ? WHERE `locationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseStationPosition value) {
        // locationId goes into the SET list here and into the WHERE clause at position 21, both
        // from the same getter. An update can therefore only rewrite the row with that key and
        // never moves a row to another key; an entity with locationId 7 yields SET locationId = 7
        // … WHERE locationId = 7.
        stmt.bindLong(1, value.getLocationId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getBaseStationId());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getAcquisitionStatus());
        stmt.bindLong(7, value.getAcquisitionType());
        stmt.bindLong(8, value.getElapseAcquisitionTime());
        stmt.bindLong(9, value.getErrorCode());
        stmt.bindDouble(10, value.getAltitude());
        stmt.bindDouble(11, value.getAltitudeStd());
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLatitudeStd());
        stmt.bindDouble(14, value.getLongitude());
        stmt.bindDouble(15, value.getLongitudeStd());
        stmt.bindLong(16, value.getPrecisePositionServiceInUse());
        stmt.bindLong(17, value.getRemainingAcquisitionTime());
        final int _tmp;
        _tmp = value.isDelete() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        stmt.bindLong(19, value.getUpdateAt());
        stmt.bindDouble(20, value.getDistance());
        stmt.bindLong(21, value.getLocationId());
      }
    };
  }

  @Override
  public void insertBaseStationPosition(final BaseStationPosition baseStationPosition) {
    // Room's check that this blocking call is not made while the thread is inside a suspending
    // Room transaction; it runs before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaseStationPosition.insert(baseStationPosition);
      // Reached only if insert returned normally; if insert throws, this line is skipped and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths, committing or rolling back depending on whether the previous line was
      // reached, and keeps each beginTransaction balanced.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBaseStationPosition(final BaseStationPosition baseStationPosition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the locationId, so a partly filled entity that carries the right key is
      // enough to delete a row.
      __deletionAdapterOfBaseStationPosition.handle(baseStationPosition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBaseStationPosition(final BaseStationPosition baseStationPosition) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Affects zero rows if no record has this locationId; unlike insertBaseStationPosition, no
      // row is created in that case.
      __updateAdapterOfBaseStationPosition.handle(baseStationPosition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BaseStationPosition findByUserAndLocation(final long userId, final long locationId) {
    // Returns at most one entity: if several rows share the user and location, only the first row
    // the cursor yields is mapped.
    final String _sql = "SELECT * FROM BasestationPosition WHERE user_id = ? and locationId=?";
    // acquire hands out a pooled query object sized for two arguments; it must be released in the
    // finally block below so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, locationId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name because SELECT * fixes no order; getColumnIndexOrThrow throws if
      // the table lacks a column, so the table schema and this mapping must change together.
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBaseStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_station_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAcquisitionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "acquisition_status");
      final int _cursorIndexOfAcquisitionType = CursorUtil.getColumnIndexOrThrow(_cursor, "acquisition_type");
      final int _cursorIndexOfElapseAcquisitionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapseAcquisition_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAltitudeStd = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude_std");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLatitudeStd = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude_std");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLongitudeStd = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude_std");
      final int _cursorIndexOfPrecisePositionServiceInUse = CursorUtil.getColumnIndexOrThrow(_cursor, "precise_position_service_inuse");
      final int _cursorIndexOfRemainingAcquisitionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_acquisitio_time");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final BaseStationPosition _result;
      // Only the first row is read; an empty result leaves _result null, so callers must handle a
      // missing record.
      if(_cursor.moveToFirst()) {
        _result = new BaseStationPosition();
        final long _tmpLocationId;
        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
        _result.setLocationId(_tmpLocationId);
        final String _tmpName;
        // A NULL name comes back as null, while the numeric getters below return 0 for a NULL
        // column.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final long _tmpBaseStationId;
        _tmpBaseStationId = _cursor.getLong(_cursorIndexOfBaseStationId);
        _result.setBaseStationId(_tmpBaseStationId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final int _tmpAcquisitionStatus;
        _tmpAcquisitionStatus = _cursor.getInt(_cursorIndexOfAcquisitionStatus);
        _result.setAcquisitionStatus(_tmpAcquisitionStatus);
        final int _tmpAcquisitionType;
        _tmpAcquisitionType = _cursor.getInt(_cursorIndexOfAcquisitionType);
        _result.setAcquisitionType(_tmpAcquisitionType);
        final int _tmpElapseAcquisitionTime;
        _tmpElapseAcquisitionTime = _cursor.getInt(_cursorIndexOfElapseAcquisitionTime);
        _result.setElapseAcquisitionTime(_tmpElapseAcquisitionTime);
        final long _tmpErrorCode;
        _tmpErrorCode = _cursor.getLong(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _result.setAltitude(_tmpAltitude);
        final float _tmpAltitudeStd;
        // The Std columns are read with getFloat, so the entity receives them at float precision
        // even though the adapters write them with bindDouble.
        _tmpAltitudeStd = _cursor.getFloat(_cursorIndexOfAltitudeStd);
        _result.setAltitudeStd(_tmpAltitudeStd);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final float _tmpLatitudeStd;
        _tmpLatitudeStd = _cursor.getFloat(_cursorIndexOfLatitudeStd);
        _result.setLatitudeStd(_tmpLatitudeStd);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final float _tmpLongitudeStd;
        _tmpLongitudeStd = _cursor.getFloat(_cursorIndexOfLongitudeStd);
        _result.setLongitudeStd(_tmpLongitudeStd);
        final int _tmpPrecisePositionServiceInUse;
        _tmpPrecisePositionServiceInUse = _cursor.getInt(_cursorIndexOfPrecisePositionServiceInUse);
        _result.setPrecisePositionServiceInUse(_tmpPrecisePositionServiceInUse);
        final int _tmpRemainingAcquisitionTime;
        _tmpRemainingAcquisitionTime = _cursor.getInt(_cursorIndexOfRemainingAcquisitionTime);
        _result.setRemainingAcquisitionTime(_tmpRemainingAcquisitionTime);
        final boolean _tmpIsDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        // Any nonzero stored value maps to true, so the 1 the adapters write reads back as true
        // and 0 as false.
        _tmpIsDelete = _tmp != 0;
        _result.setDelete(_tmpIsDelete);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _result.setUpdateAt(_tmpUpdateAt);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        _result.setDistance(_tmpDistance);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BaseStationPosition> findByUserAndDeleteFlag(final long userId, final boolean isDelete) {
    // Matches rows by user and exact flag value; for example, userId 5 with isDelete false binds 5
    // and 0.
    final String _sql = "SELECT * FROM BasestationPosition WHERE user_id = ? and is_delete=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    final int _tmp;
    _tmp = isDelete ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // As in findByUserAndLocation, the cursor is not copied and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfBaseStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_station_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAcquisitionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "acquisition_status");
      final int _cursorIndexOfAcquisitionType = CursorUtil.getColumnIndexOrThrow(_cursor, "acquisition_type");
      final int _cursorIndexOfElapseAcquisitionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapseAcquisition_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAltitudeStd = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude_std");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLatitudeStd = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude_std");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLongitudeStd = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude_std");
      final int _cursorIndexOfPrecisePositionServiceInUse = CursorUtil.getColumnIndexOrThrow(_cursor, "precise_position_service_inuse");
      final int _cursorIndexOfRemainingAcquisitionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_acquisitio_time");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      // Presized to the row count; when nothing matches the method returns an empty list, never
      // null.
      final List<BaseStationPosition> _result = new ArrayList<BaseStationPosition>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once, in
      // cursor order.
      while(_cursor.moveToNext()) {
        final BaseStationPosition _item;
        _item = new BaseStationPosition();
        final long _tmpLocationId;
        _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
        _item.setLocationId(_tmpLocationId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpBaseStationId;
        _tmpBaseStationId = _cursor.getLong(_cursorIndexOfBaseStationId);
        _item.setBaseStationId(_tmpBaseStationId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpAcquisitionStatus;
        _tmpAcquisitionStatus = _cursor.getInt(_cursorIndexOfAcquisitionStatus);
        _item.setAcquisitionStatus(_tmpAcquisitionStatus);
        final int _tmpAcquisitionType;
        _tmpAcquisitionType = _cursor.getInt(_cursorIndexOfAcquisitionType);
        _item.setAcquisitionType(_tmpAcquisitionType);
        final int _tmpElapseAcquisitionTime;
        _tmpElapseAcquisitionTime = _cursor.getInt(_cursorIndexOfElapseAcquisitionTime);
        _item.setElapseAcquisitionTime(_tmpElapseAcquisitionTime);
        final long _tmpErrorCode;
        _tmpErrorCode = _cursor.getLong(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.setAltitude(_tmpAltitude);
        final float _tmpAltitudeStd;
        _tmpAltitudeStd = _cursor.getFloat(_cursorIndexOfAltitudeStd);
        _item.setAltitudeStd(_tmpAltitudeStd);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final float _tmpLatitudeStd;
        _tmpLatitudeStd = _cursor.getFloat(_cursorIndexOfLatitudeStd);
        _item.setLatitudeStd(_tmpLatitudeStd);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final float _tmpLongitudeStd;
        _tmpLongitudeStd = _cursor.getFloat(_cursorIndexOfLongitudeStd);
        _item.setLongitudeStd(_tmpLongitudeStd);
        final int _tmpPrecisePositionServiceInUse;
        _tmpPrecisePositionServiceInUse = _cursor.getInt(_cursorIndexOfPrecisePositionServiceInUse);
        _item.setPrecisePositionServiceInUse(_tmpPrecisePositionServiceInUse);
        final int _tmpRemainingAcquisitionTime;
        _tmpRemainingAcquisitionTime = _cursor.getInt(_cursorIndexOfRemainingAcquisitionTime);
        _item.setRemainingAcquisitionTime(_tmpRemainingAcquisitionTime);
        final boolean _tmpIsDelete;
        final int _tmp_1;
        // Named _tmp_1 because _tmp already holds the bound flag in this method.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp_1 != 0;
        _item.setDelete(_tmpIsDelete);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _cursor.getLong(_cursorIndexOfUpdateAt);
        _item.setUpdateAt(_tmpUpdateAt);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw while mapping a row; the statement must not be used
      // after release.
      _cursor.close();
      _statement.release();
    }
  }
}
