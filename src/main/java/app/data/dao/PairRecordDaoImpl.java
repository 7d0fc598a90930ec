/*
 * Stores and reads PairRecord rows in a SQLite table through the Room library. The constructor
 * prepares three reusable write statements on one RoomDatabase: an insert-or-replace, an update
 * keyed on id, and a delete by user. Each write runs inside a transaction that is marked
 * successful only after the statement completes, so a failure rolls the change back. The two read
 * methods bind a user id, walk the cursor and copy each column into a new PairRecord. Both close
 * the cursor and release the pooled query even when mapping throws. Column names and bind
 * positions must stay in step across the insert, update and read paths.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galronix.gs.online.lib.repository.bean.PairRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation for PairRecord. All work goes through the single database passed
 * to the constructor, and each method blocks the calling thread until its SQL has finished.
 */
public final class PairRecordDaoImpl implements PairRecordDao {
  /**
   * Database that owns the connection and the transactions. Every adapter and statement below is
   * created against it.
   */
  public final RoomDatabase __db;

  /**
   * Holds the insert SQL and reuses its statement for each PairRecord passed to insert.
   */
  public final EntityInsertionAdapter<PairRecord> __insertionAdapterOfPairRecord;

  /**
   * Used for updates. It binds all nineteen columns, then binds the id again for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<PairRecord> __updateAdapterOfPairRecord;

  /**
   * Shared delete statement. It is acquired before binding and released afterwards so it can be
   * handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  /**
   * Wires the three statement holders to the same database, so every write shares its connection
   * and transaction handling.
   */
  public PairRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPairRecord = new EntityInsertionAdapter<PairRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing key replaces that row instead of
        // failing the insert. The nineteen placeholders are filled by position in bind, so the
        // column order here and there must match.
        return "INSERT OR REPLACE INTO `PairRecord` (`id`,`pair_id`,`uav_id`,`uav_code`,`uav_type_id`,`username`,`pair_uuid`,`pair_type`,`pait_status`,`pair_start_time`,`pair_end_time`,`uav_location`,`gs_location`,`alias`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PairRecord value) {
        // Nullable fields are checked first so that a Java null becomes SQL NULL. Fields bound
        // without a check are written as numbers directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPairId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPairId());
        }
        // From position 3 the binds follow the column list exactly: uav_id, uav_code, uav_type_id,
        // then username at 6.
        stmt.bindLong(3, value.getUavId());
        stmt.bindLong(4, value.getUavCode());
        stmt.bindLong(5, value.getUavTypeId());
        if (value.getUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserName());
        }
        if (value.getPairUUID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPairUUID());
        }
        stmt.bindLong(8, value.getPairType());
        stmt.bindLong(9, value.getPairStatus());
        if (value.getPairStartTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPairStartTime());
        }
        if (value.getPairEndTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPairEndTime());
        }
        if (value.getUavLocation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUavLocation());
        }
        if (value.getGsLocation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGsLocation());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAlias());
        }
        stmt.bindLong(15, value.getUserId());
        stmt.bindLong(16, value.getCreateTime());
        stmt.bindLong(17, value.getUpdateTime());
        stmt.bindLong(18, value.getModifyTime());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        final int _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(19, _tmp);
      }
    };
    this.__updateAdapterOfPairRecord = new EntityDeletionOrUpdateAdapter<PairRecord>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert columns in the same order. The twentieth placeholder, in
        // the WHERE clause, selects the row by its id.
        return "UPDATE OR REPLACE `PairRecord` SET `id` = ?,`pair_id` = ?,`uav_id` = ?,`uav_code` = ?,`uav_type_id` = ?,`username` = ?,`pair_uuid` = ?,`pair_type` = ?,`pait_status` = ?,`pair_start_time` = ?,`pair_end_time` = ?,`uav_location` = ?,`gs_location` = ?,`alias` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PairRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPairId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPairId());
        }
        stmt.bindLong(3, value.getUavId());
        stmt.bindLong(4, value.getUavCode());
        stmt.bindLong(5, value.getUavTypeId());
        if (value.getUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserName());
        }
        if (value.getPairUUID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPairUUID());
        }
        stmt.bindLong(8, value.getPairType());
        stmt.bindLong(9, value.getPairStatus());
        if (value.getPairStartTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPairStartTime());
        }
        if (value.getPairEndTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPairEndTime());
        }
        if (value.getUavLocation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUavLocation());
        }
        if (value.getGsLocation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGsLocation());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAlias());
        }
        stmt.bindLong(15, value.getUserId());
        stmt.bindLong(16, value.getCreateTime());
        stmt.bindLong(17, value.getUpdateTime());
        stmt.bindLong(18, value.getModifyTime());
        final int _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        // Position 20 feeds WHERE `id` = ?. With a null id it binds NULL, and because id = NULL is
        // never true in SQL, the update then changes no rows.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every record of one user. Its single placeholder is bound in deleteByUserId.
        final String _query = "delete from PairRecord where user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PairRecord... infos) {
    // Guards against running this blocking call inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // All passed records are written in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and none of them are kept. For example, inserting three
    // records where the second fails leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPairRecord.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction is always closed. The changes are committed only
      // if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void updatePairRecord(final PairRecord info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record and executes the update. Its affected-row count is discarded, so a
      // record whose id matches no row passes silently.
      __updateAdapterOfPairRecord.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final int userId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement and binds userId at position 1 before the transaction
    // opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // The number of rows removed is ignored, so a user with no records is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, which returns the statement to its holder for
      // the next call.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  /**
   * Returns only rows whose is_uploaded is 0, that is, records written with isUploaded false. For
   * example, if user 7 has three rows flagged 1, 0 and 0, the list holds the two rows flagged 0.
   */
  @Override
  public List<PairRecord> getUnuploadedPairRecords(final int userId) {
    final String _sql = "SELECT * from PairRecord where user_id = ? and is_uploaded = 0";
    // Takes a pooled query object sized for one argument. It is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // Runs the read on the calling thread without a cancellation signal. The cursor starts before
    // the first row, so the loop's first moveToNext reaches row one.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the column order of SELECT * does not
      // matter. A missing column throws IllegalArgumentException before any row is read. The
      // status column is named pait_status, and both readers use that name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_id");
      final int _cursorIndexOfUavId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_id");
      final int _cursorIndexOfUavCode = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_code");
      final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPairUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_uuid");
      final int _cursorIndexOfPairType = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_type");
      final int _cursorIndexOfPairStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pait_status");
      final int _cursorIndexOfPairStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_start_time");
      final int _cursorIndexOfPairEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_end_time");
      final int _cursorIndexOfUavLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_location");
      final int _cursorIndexOfGsLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "gs_location");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // Sized to the row count. When no rows match, the method returns an empty list, never null.
      final List<PairRecord> _result = new ArrayList<PairRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PairRecord _item;
        _item = new PairRecord();
        final Long _tmpId;
        // Only id, pair_start_time and pair_end_time are checked for NULL, so only these can come
        // back as null Longs.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setPairId(_cursor.getString(_cursorIndexOfPairId));
        _item.setUavId(_cursor.getLong(_cursorIndexOfUavId));
        _item.setUavCode(_cursor.getInt(_cursorIndexOfUavCode));
        _item.setUavTypeId(_cursor.getLong(_cursorIndexOfUavTypeId));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setPairUUID(_cursor.getString(_cursorIndexOfPairUUID));
        _item.setPairType(_cursor.getInt(_cursorIndexOfPairType));
        _item.setPairStatus(_cursor.getInt(_cursorIndexOfPairStatus));
        final Long _tmpPairStartTime;
        if (_cursor.isNull(_cursorIndexOfPairStartTime)) {
          _tmpPairStartTime = null;
        } else {
          _tmpPairStartTime = _cursor.getLong(_cursorIndexOfPairStartTime);
        }
        _item.setPairStartTime(_tmpPairStartTime);
        final Long _tmpPairEndTime;
        if (_cursor.isNull(_cursorIndexOfPairEndTime)) {
          _tmpPairEndTime = null;
        } else {
          _tmpPairEndTime = _cursor.getLong(_cursorIndexOfPairEndTime);
        }
        _item.setPairEndTime(_tmpPairEndTime);
        _item.setUavLocation(_cursor.getString(_cursorIndexOfUavLocation));
        _item.setGsLocation(_cursor.getString(_cursorIndexOfGsLocation));
        _item.setAlias(_cursor.getString(_cursorIndexOfAlias));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
        final boolean _tmpIsUploaded;
        final int _tmp;
        // Reverses the 1/0 storage. A stored 1 gives true and 0 gives false, and any other
        // non-zero value also gives true.
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      // The finally block still closes the cursor and releases the query after this return.
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool, so it must not be used after this line.
      _statement.release();
    }
  }

  /**
   * Uses the same mapping as getUnuploadedPairRecords but without the is_uploaded filter, so it
   * returns every row of the user, uploaded or not.
   */
  @Override
  public List<PairRecord> queryPairs(final int userId) {
    // There is no ORDER BY, so SQLite does not promise any row order, and callers should not rely
    // on one.
    final String _sql = "SELECT * from PairRecord where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with the same cursor handling as the other reader.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_id");
      final int _cursorIndexOfUavId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_id");
      final int _cursorIndexOfUavCode = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_code");
      final int _cursorIndexOfUavTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_type_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPairUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_uuid");
      final int _cursorIndexOfPairType = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_type");
      final int _cursorIndexOfPairStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pait_status");
      final int _cursorIndexOfPairStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_start_time");
      final int _cursorIndexOfPairEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pair_end_time");
      final int _cursorIndexOfUavLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "uav_location");
      final int _cursorIndexOfGsLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "gs_location");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // An empty match yields an empty list here as well.
      final List<PairRecord> _result = new ArrayList<PairRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PairRecord _item;
        _item = new PairRecord();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setPairId(_cursor.getString(_cursorIndexOfPairId));
        _item.setUavId(_cursor.getLong(_cursorIndexOfUavId));
        _item.setUavCode(_cursor.getInt(_cursorIndexOfUavCode));
        _item.setUavTypeId(_cursor.getLong(_cursorIndexOfUavTypeId));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _item.setPairUUID(_cursor.getString(_cursorIndexOfPairUUID));
        _item.setPairType(_cursor.getInt(_cursorIndexOfPairType));
        _item.setPairStatus(_cursor.getInt(_cursorIndexOfPairStatus));
        final Long _tmpPairStartTime;
        if (_cursor.isNull(_cursorIndexOfPairStartTime)) {
          _tmpPairStartTime = null;
        } else {
          _tmpPairStartTime = _cursor.getLong(_cursorIndexOfPairStartTime);
        }
        _item.setPairStartTime(_tmpPairStartTime);
        final Long _tmpPairEndTime;
        if (_cursor.isNull(_cursorIndexOfPairEndTime)) {
          _tmpPairEndTime = null;
        } else {
          _tmpPairEndTime = _cursor.getLong(_cursorIndexOfPairEndTime);
        }
        _item.setPairEndTime(_tmpPairEndTime);
        _item.setUavLocation(_cursor.getString(_cursorIndexOfUavLocation));
        _item.setGsLocation(_cursor.getString(_cursorIndexOfGsLocation));
        _item.setAlias(_cursor.getString(_cursorIndexOfAlias));
        _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
        final boolean _tmpIsUploaded;
        final int _tmp;
        // Any non-zero stored value maps to true, matching the other reader.
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed before the query is released, in the same order as in getUnuploadedPairRecords.
      _cursor.close();
      _statement.release();
    }
  }
}
