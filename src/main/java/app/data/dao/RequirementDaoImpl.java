/*
 * Stores and reads Requirement rows in a local SQLite table through Room, mapping 22 columns to
 * Requirement properties and back. The constructor builds the write statements once, and
 * insertRequirement, updateRequirement and updateRequirementIdByCode run them inside a
 * transaction. Each read method acquires a pooled query, binds its argument, walks the cursor and
 * copies every column into a new Requirement. Rows are found by user id, by requirement code or by
 * requirement id. The is_uploaded column, stored as 0 or 1, is set to 1 by
 * updateRequirementIdByCode and filtered on by getLocalRequirement. updateRequirement is the only
 * suspending method; the others block the calling thread.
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

import com.galronix.gs.online.lib.repository.model.Requirement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the RequirementDao contract against one RoomDatabase, which it holds for its whole
 * life. Every statement and adapter is tied to that database in the constructor, so an instance
 * must not be shared across databases.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequirementDaoImpl implements RequirementDao {
  // Every method uses this database for transactions, for pooled queries and for the assertion
  // against blocking calls made inside a suspending transaction.
  public final RoomDatabase database;

  // Writes a whole Requirement as one row. Its statement is compiled on first use and reused on
  // later inserts.
  public final EntityInsertionAdapter<Requirement> insertionAdapter;

  // Rewrites every column of the row whose id and code match the given Requirement. Only
  // updateRequirement uses it.
  public final EntityDeletionOrUpdateAdapter<Requirement> deletionOrUpdateAdapter;

  // Reused statement that stores server-assigned values for a code and marks the row as uploaded.
  // Callers must acquire it and release it around each use.
  public final SharedSQLiteStatement updateStatement;

  // Only builds objects here and issues no SQL. Each adapter compiles its SQL lazily, the first
  // time a statement is acquired.
  public RequirementDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Requirement>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that breaks a primary key or unique constraint is deleted
        // and this one is written in its place, so inserting the same Requirement twice leaves one
        // row, not two. The 22 placeholders map to bind positions 1 to 22, in column order.
        return "INSERT OR REPLACE INTO `Requirement` (`requirement_id`,`requirement_code`,`server_id`,`contract_type`,`requirement_name`,`work_address`,`work_date`,`contract_id`,`r_type`,`field_area`,`field_num`,`status`,`contact_name`,`contact_tel`,`sales_name`,`sales_tel`,`crop_type`,`user_id`,`create_time`,`update_time`,`modify_time`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Requirement value) {
        // Bind positions must follow the column order in createQuery exactly; moving a column in
        // one place without the other writes values into the wrong columns. The id is a primitive,
        // so it is always bound and never NULL.
        stmt.bindLong(1, value.getRequirementId());
        // String properties may be null. bindString rejects null, so each nullable string goes
        // through bindNull instead, and the column then stores SQL NULL.
        if (value.getRequirementCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRequirementCode());
        }
        stmt.bindLong(3, value.getServerId());
        if (value.getContractType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContractType());
        }
        if (value.getRequirementName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRequirementName());
        }
        if (value.getWorkAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWorkAddress());
        }
        if (value.getWorkDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWorkDate());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContractId());
        }
        if (value.getRType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRType());
        }
        // The property name and the column differ here: fieldTotalArea is written to field_area as
        // a double. The read methods fetch it back with getFloat, so any precision beyond a float
        // is lost on the round trip.
        stmt.bindDouble(10, value.getFieldTotalArea());
        stmt.bindLong(11, value.getFieldNum());
        stmt.bindLong(12, value.getStatus());
        if (value.getContactName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContactName());
        }
        if (value.getContactTel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContactTel());
        }
        if (value.getSalesName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSalesName());
        }
        if (value.getSalesTel() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSalesTel());
        }
        if (value.getCropType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCropType());
        }
        // The user id and the three time values are primitives and are bound without a null check.
        // The time values are read back as longs.
        stmt.bindLong(18, value.getUserId());
        stmt.bindLong(19, value.getCreateTime());
        stmt.bindLong(20, value.getUpdateTime());
        stmt.bindLong(21, value.getModifyTime());
        // SQLite has no boolean type, so the flag is stored as an integer. For example, true is
        // written as 1 and false as 0. The readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(22, _tmp);
      }
    };
    // The update adapter binds the same 22 values as the insert, then adds two more for the WHERE
    // clause. Its handle call returns the number of rows changed.
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<Requirement>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE sets every column, the key columns included, and on a constraint clash
        // deletes the conflicting row. The WHERE clause needs both id and code to match. A
        // Requirement whose code is null binds NULL at position 24, and requirement_code = NULL is
        // never true in SQLite, so that update changes no row.
        return "UPDATE OR REPLACE `Requirement` SET `requirement_id` = ?,`requirement_code` = ?,`server_id` = ?,`contract_type` = ?,`requirement_name` = ?,`work_address` = ?,`work_date` = ?,`contract_id` = ?,`r_type` = ?,`field_area` = ?,`field_num` = ?,`status` = ?,`contact_name` = ?,`contact_tel` = ?,`sales_name` = ?,`sales_tel` = ?,`crop_type` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`modify_time` = ?,`is_uploaded` = ? WHERE `requirement_id` = ? AND `requirement_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Requirement value) {
        stmt.bindLong(1, value.getRequirementId());
        if (value.getRequirementCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRequirementCode());
        }
        stmt.bindLong(3, value.getServerId());
        if (value.getContractType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContractType());
        }
        if (value.getRequirementName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRequirementName());
        }
        if (value.getWorkAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWorkAddress());
        }
        if (value.getWorkDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWorkDate());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContractId());
        }
        if (value.getRType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRType());
        }
        stmt.bindDouble(10, value.getFieldTotalArea());
        stmt.bindLong(11, value.getFieldNum());
        stmt.bindLong(12, value.getStatus());
        if (value.getContactName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContactName());
        }
        if (value.getContactTel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getContactTel());
        }
        if (value.getSalesName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSalesName());
        }
        if (value.getSalesTel() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSalesTel());
        }
        if (value.getCropType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCropType());
        }
        stmt.bindLong(18, value.getUserId());
        stmt.bindLong(19, value.getCreateTime());
        stmt.bindLong(20, value.getUpdateTime());
        stmt.bindLong(21, value.getModifyTime());
        final int _tmp;
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        // Positions 23 and 24 fill the WHERE clause. They repeat the current id and code, so a
        // Requirement with id 7 and code R1 updates only the row that already has id 7 and code
        // R1.
        stmt.bindLong(23, value.getRequirementId());
        if (value.getRequirementCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRequirementCode());
        }
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "delete from Requirement where user_id = ? and status = ?";
        return _query;
      }
    };
    // Sets the id and contract id for every row with the given code and forces is_uploaded to 1 in
    // the same step. Rows that share a code are all changed at once.
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The placeholders bind in this order: the new requirement_id at 1, contract_id at 2 and
        // the matching code at 3. updateRequirementIdByCode binds them in that order.
        String _query = "update Requirement set requirement_id = ?, contract_id =?, is_uploaded = 1 where requirement_code = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Requirement where user_id = ?";
        return _query;
      }
    };
  }

  // Returns every row of one user in the order SQLite gives them, since the query has no ORDER BY.
  // If the user has no rows, the result is an empty list, never null.
  @Override
  public List<Requirement> getRequirementsByUserId(int userId) {
    final String _sql = "select * from Requirement where user_id = ?";
    // Takes a query object from Room's shared pool, sized for one argument. The finally block must
    // hand it back with release, or the pool entry is lost.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Throws if this blocking call runs in a context where a suspending transaction is active but
    // its connection is not held, which would otherwise risk a deadlock.
    database.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and no cancellation signal is passed. Rows are read
    // straight from the open cursor, which the finally block closes.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // table makes getColumnIndexOrThrow throw, so renaming a column in the schema breaks every
      // read here.
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfRequirementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_code");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfContractType = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_type");
      final int _cursorIndexOfRequirementName = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_name");
      final int _cursorIndexOfWorkAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "work_address");
      final int _cursorIndexOfWorkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "work_date");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_id");
      final int _cursorIndexOfRType = CursorUtil.getColumnIndexOrThrow(_cursor, "r_type");
      final int _cursorIndexOfFieldTotalArea = CursorUtil.getColumnIndexOrThrow(_cursor, "field_area");
      final int _cursorIndexOfFieldNum = CursorUtil.getColumnIndexOrThrow(_cursor, "field_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfContactTel = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_tel");
      final int _cursorIndexOfSalesName = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_name");
      final int _cursorIndexOfSalesTel = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_tel");
      final int _cursorIndexOfCropType = CursorUtil.getColumnIndexOrThrow(_cursor, "crop_type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // The list is presized to the cursor's row count to avoid growing it while rows are added.
      final List<Requirement> _result = new ArrayList<Requirement>(_cursor.getCount());
      // Each row becomes a new Requirement, filled through setters with the same
      // column-to-property mapping the insert adapter uses.
      while(_cursor.moveToNext()) {
        final Requirement _item;
        _item = new Requirement();
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _item.setRequirementId(_tmpRequirementId);
        final String _tmpRequirementCode;
        // getString returns null for a NULL column, so null strings written by the adapters come
        // back as null.
        _tmpRequirementCode = _cursor.getString(_cursorIndexOfRequirementCode);
        _item.setRequirementCode(_tmpRequirementCode);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpContractType;
        _tmpContractType = _cursor.getString(_cursorIndexOfContractType);
        _item.setContractType(_tmpContractType);
        final String _tmpRequirementName;
        _tmpRequirementName = _cursor.getString(_cursorIndexOfRequirementName);
        _item.setRequirementName(_tmpRequirementName);
        final String _tmpWorkAddress;
        _tmpWorkAddress = _cursor.getString(_cursorIndexOfWorkAddress);
        _item.setWorkAddress(_tmpWorkAddress);
        final String _tmpWorkDate;
        _tmpWorkDate = _cursor.getString(_cursorIndexOfWorkDate);
        _item.setWorkDate(_tmpWorkDate);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpRType;
        _tmpRType = _cursor.getString(_cursorIndexOfRType);
        _item.setRType(_tmpRType);
        final float _tmpFieldTotalArea;
        // field_area is read as a float, so a value stored as a double is rounded to float
        // precision.
        _tmpFieldTotalArea = _cursor.getFloat(_cursorIndexOfFieldTotalArea);
        _item.setFieldTotalArea(_tmpFieldTotalArea);
        final int _tmpFieldNum;
        _tmpFieldNum = _cursor.getInt(_cursorIndexOfFieldNum);
        _item.setFieldNum(_tmpFieldNum);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final String _tmpContactTel;
        _tmpContactTel = _cursor.getString(_cursorIndexOfContactTel);
        _item.setContactTel(_tmpContactTel);
        final String _tmpSalesName;
        _tmpSalesName = _cursor.getString(_cursorIndexOfSalesName);
        _item.setSalesName(_tmpSalesName);
        final String _tmpSalesTel;
        _tmpSalesTel = _cursor.getString(_cursorIndexOfSalesTel);
        _item.setSalesTel(_tmpSalesTel);
        final String _tmpCropType;
        _tmpCropType = _cursor.getString(_cursorIndexOfCropType);
        _item.setCropType(_tmpCropType);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        // Rebuilds the boolean from its integer column. For example, 1 gives true and 0 gives
        // false. NULL reads as 0 through getInt, and so gives false.
        _tmpIsUploaded = _tmp != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the id of the first row with the given code, or null when no row matches. A null code
  // binds NULL, and since requirement_code = NULL never matches, the result is then null.
  @Override
  public Integer getRequirementIdByCode(String code) {
    final String _sql = "select requirement_id from Requirement where requirement_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Integer _result;
      // moveToFirst is false on an empty result, which becomes null instead of an exception.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // A NULL id column also gives null, so the caller cannot tell a missing row from a row
        // with a NULL id.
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

  // Runs the shared update for one code inside a write transaction. It returns nothing, so a code
  // that matches no row passes without notice.
  @Override
  public void updateRequirementIdByCode(String code, int requirementId, String contractId) {
    database.assertNotSuspendingTransaction();
    // Acquires the single shared statement. Its bindings persist until the next acquire, so each
    // argument is bound again on every call.
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, requirementId);
    _argIndex = 2;
    if (contractId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contractId);
    }
    _argIndex = 3;
    if (code == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, code);
    }
    // The statement runs inside its own transaction. setTransactionSuccessful is reached only if
    // executeUpdateDelete does not throw, so a failure rolls the update back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is released only after the transaction ends, so another caller cannot rebind
      // it while it is still in use.
      updateStatement.release(_stmt);
    }
  }

  // Suspending update. The returned Object is Room's coroutine result, either the suspension
  // marker or Unit, and is not a row count.
  @Override
  public Object updateRequirement(final Requirement requirement,
      Continuation<? super Unit> continuation) {
    // Passing true makes CoroutinesRoom run the callable on the database's transaction executor
    // instead of the caller's thread. The explicit transaction inside also makes the write atomic.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handle binds all 24 values and runs the update. The count of changed rows it returns
          // is dropped, so an update that matches nothing still completes normally.
          deletionOrUpdateAdapter.handle(requirement);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the smallest requirement_id in the whole table, across all users, or null when the
  // table is empty.
  @Override
  public Integer getFirstRequirementId() {
    // Sorting ascending and keeping one row picks the minimum. For example, with ids 5, 2 and 9
    // the result is 2.
    final String _sql = "select requirement_id from Requirement order by requirement_id ASC limit 1";
    // This query has no placeholders, so the pooled statement is acquired with an argument count
    // of zero and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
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

  // Inserts or replaces one Requirement in its own transaction. The result of the insert is not
  // returned.
  @Override
  public void insertRequirement(Requirement requirement) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insert binds the 22 values through the insertion adapter and runs them. If it throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the write back.
      insertionAdapter.insert(requirement);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns one full Requirement for a code, or null when none matches. A null code binds NULL and
  // therefore always yields null.
  @Override
  public Requirement getRequirementByCode(String code) {
    // LIMIT 1 means that when several rows share a code, only one is returned, with no ORDER BY to
    // say which.
    final String _sql = "select * from Requirement where requirement_code = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfRequirementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_code");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfContractType = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_type");
      final int _cursorIndexOfRequirementName = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_name");
      final int _cursorIndexOfWorkAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "work_address");
      final int _cursorIndexOfWorkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "work_date");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_id");
      final int _cursorIndexOfRType = CursorUtil.getColumnIndexOrThrow(_cursor, "r_type");
      final int _cursorIndexOfFieldTotalArea = CursorUtil.getColumnIndexOrThrow(_cursor, "field_area");
      final int _cursorIndexOfFieldNum = CursorUtil.getColumnIndexOrThrow(_cursor, "field_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfContactTel = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_tel");
      final int _cursorIndexOfSalesName = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_name");
      final int _cursorIndexOfSalesTel = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_tel");
      final int _cursorIndexOfCropType = CursorUtil.getColumnIndexOrThrow(_cursor, "crop_type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final Requirement _result;
      // Only the first row is mapped. An empty cursor skips the mapping and leaves the result
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Requirement();
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _result.setRequirementId(_tmpRequirementId);
        final String _tmpRequirementCode;
        _tmpRequirementCode = _cursor.getString(_cursorIndexOfRequirementCode);
        _result.setRequirementCode(_tmpRequirementCode);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
        final String _tmpContractType;
        _tmpContractType = _cursor.getString(_cursorIndexOfContractType);
        _result.setContractType(_tmpContractType);
        final String _tmpRequirementName;
        _tmpRequirementName = _cursor.getString(_cursorIndexOfRequirementName);
        _result.setRequirementName(_tmpRequirementName);
        final String _tmpWorkAddress;
        _tmpWorkAddress = _cursor.getString(_cursorIndexOfWorkAddress);
        _result.setWorkAddress(_tmpWorkAddress);
        final String _tmpWorkDate;
        _tmpWorkDate = _cursor.getString(_cursorIndexOfWorkDate);
        _result.setWorkDate(_tmpWorkDate);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _result.setContractId(_tmpContractId);
        final String _tmpRType;
        _tmpRType = _cursor.getString(_cursorIndexOfRType);
        _result.setRType(_tmpRType);
        final float _tmpFieldTotalArea;
        _tmpFieldTotalArea = _cursor.getFloat(_cursorIndexOfFieldTotalArea);
        _result.setFieldTotalArea(_tmpFieldTotalArea);
        final int _tmpFieldNum;
        _tmpFieldNum = _cursor.getInt(_cursorIndexOfFieldNum);
        _result.setFieldNum(_tmpFieldNum);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _result.setContactName(_tmpContactName);
        final String _tmpContactTel;
        _tmpContactTel = _cursor.getString(_cursorIndexOfContactTel);
        _result.setContactTel(_tmpContactTel);
        final String _tmpSalesName;
        _tmpSalesName = _cursor.getString(_cursorIndexOfSalesName);
        _result.setSalesName(_tmpSalesName);
        final String _tmpSalesTel;
        _tmpSalesTel = _cursor.getString(_cursorIndexOfSalesTel);
        _result.setSalesTel(_tmpSalesTel);
        final String _tmpCropType;
        _tmpCropType = _cursor.getString(_cursorIndexOfCropType);
        _result.setCropType(_tmpCropType);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _result.setUploaded(_tmpIsUploaded);
      } else {
        // Null tells the caller that no row had the requested code; no empty Requirement is built.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows of one user whose is_uploaded column is 0. Rows that
  // updateRequirementIdByCode has marked with 1 are left out.
  @Override
  public List<Requirement> getLocalRequirement(int userId) {
    // The filter compares is_uploaded with 0 exactly, so a row with NULL in that column is not
    // returned, even though the mapping below would read it as false.
    final String _sql = "SELECT * from Requirement where user_id = ? and is_uploaded = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfRequirementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_code");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfContractType = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_type");
      final int _cursorIndexOfRequirementName = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_name");
      final int _cursorIndexOfWorkAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "work_address");
      final int _cursorIndexOfWorkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "work_date");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_id");
      final int _cursorIndexOfRType = CursorUtil.getColumnIndexOrThrow(_cursor, "r_type");
      final int _cursorIndexOfFieldTotalArea = CursorUtil.getColumnIndexOrThrow(_cursor, "field_area");
      final int _cursorIndexOfFieldNum = CursorUtil.getColumnIndexOrThrow(_cursor, "field_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfContactTel = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_tel");
      final int _cursorIndexOfSalesName = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_name");
      final int _cursorIndexOfSalesTel = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_tel");
      final int _cursorIndexOfCropType = CursorUtil.getColumnIndexOrThrow(_cursor, "crop_type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // As in getRequirementsByUserId, a user with no matching rows gets an empty list, not null.
      final List<Requirement> _result = new ArrayList<Requirement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Requirement _item;
        _item = new Requirement();
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _item.setRequirementId(_tmpRequirementId);
        final String _tmpRequirementCode;
        _tmpRequirementCode = _cursor.getString(_cursorIndexOfRequirementCode);
        _item.setRequirementCode(_tmpRequirementCode);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpContractType;
        _tmpContractType = _cursor.getString(_cursorIndexOfContractType);
        _item.setContractType(_tmpContractType);
        final String _tmpRequirementName;
        _tmpRequirementName = _cursor.getString(_cursorIndexOfRequirementName);
        _item.setRequirementName(_tmpRequirementName);
        final String _tmpWorkAddress;
        _tmpWorkAddress = _cursor.getString(_cursorIndexOfWorkAddress);
        _item.setWorkAddress(_tmpWorkAddress);
        final String _tmpWorkDate;
        _tmpWorkDate = _cursor.getString(_cursorIndexOfWorkDate);
        _item.setWorkDate(_tmpWorkDate);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpRType;
        _tmpRType = _cursor.getString(_cursorIndexOfRType);
        _item.setRType(_tmpRType);
        final float _tmpFieldTotalArea;
        _tmpFieldTotalArea = _cursor.getFloat(_cursorIndexOfFieldTotalArea);
        _item.setFieldTotalArea(_tmpFieldTotalArea);
        final int _tmpFieldNum;
        _tmpFieldNum = _cursor.getInt(_cursorIndexOfFieldNum);
        _item.setFieldNum(_tmpFieldNum);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _item.setContactName(_tmpContactName);
        final String _tmpContactTel;
        _tmpContactTel = _cursor.getString(_cursorIndexOfContactTel);
        _item.setContactTel(_tmpContactTel);
        final String _tmpSalesName;
        _tmpSalesName = _cursor.getString(_cursorIndexOfSalesName);
        _item.setSalesName(_tmpSalesName);
        final String _tmpSalesTel;
        _tmpSalesTel = _cursor.getString(_cursorIndexOfSalesTel);
        _item.setSalesTel(_tmpSalesTel);
        final String _tmpCropType;
        _tmpCropType = _cursor.getString(_cursorIndexOfCropType);
        _item.setCropType(_tmpCropType);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _item.setUploaded(_tmpIsUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a row by requirement id and returns null when none exists.
  @Override
  public Requirement getRequirement(int requirementId) {
    // The query has no LIMIT. If several rows shared an id, only the first one the cursor returns
    // would be mapped.
    final String _sql = "select * from Requirement where requirement_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, requirementId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_id");
      final int _cursorIndexOfRequirementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_code");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfContractType = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_type");
      final int _cursorIndexOfRequirementName = CursorUtil.getColumnIndexOrThrow(_cursor, "requirement_name");
      final int _cursorIndexOfWorkAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "work_address");
      final int _cursorIndexOfWorkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "work_date");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_id");
      final int _cursorIndexOfRType = CursorUtil.getColumnIndexOrThrow(_cursor, "r_type");
      final int _cursorIndexOfFieldTotalArea = CursorUtil.getColumnIndexOrThrow(_cursor, "field_area");
      final int _cursorIndexOfFieldNum = CursorUtil.getColumnIndexOrThrow(_cursor, "field_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfContactTel = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_tel");
      final int _cursorIndexOfSalesName = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_name");
      final int _cursorIndexOfSalesTel = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_tel");
      final int _cursorIndexOfCropType = CursorUtil.getColumnIndexOrThrow(_cursor, "crop_type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final Requirement _result;
      // The same column-to-property mapping as the other readers is applied to the single row
      // found.
      if(_cursor.moveToFirst()) {
        _result = new Requirement();
        final int _tmpRequirementId;
        _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
        _result.setRequirementId(_tmpRequirementId);
        final String _tmpRequirementCode;
        _tmpRequirementCode = _cursor.getString(_cursorIndexOfRequirementCode);
        _result.setRequirementCode(_tmpRequirementCode);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
        final String _tmpContractType;
        _tmpContractType = _cursor.getString(_cursorIndexOfContractType);
        _result.setContractType(_tmpContractType);
        final String _tmpRequirementName;
        _tmpRequirementName = _cursor.getString(_cursorIndexOfRequirementName);
        _result.setRequirementName(_tmpRequirementName);
        final String _tmpWorkAddress;
        _tmpWorkAddress = _cursor.getString(_cursorIndexOfWorkAddress);
        _result.setWorkAddress(_tmpWorkAddress);
        final String _tmpWorkDate;
        _tmpWorkDate = _cursor.getString(_cursorIndexOfWorkDate);
        _result.setWorkDate(_tmpWorkDate);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _result.setContractId(_tmpContractId);
        final String _tmpRType;
        _tmpRType = _cursor.getString(_cursorIndexOfRType);
        _result.setRType(_tmpRType);
        final float _tmpFieldTotalArea;
        _tmpFieldTotalArea = _cursor.getFloat(_cursorIndexOfFieldTotalArea);
        _result.setFieldTotalArea(_tmpFieldTotalArea);
        final int _tmpFieldNum;
        _tmpFieldNum = _cursor.getInt(_cursorIndexOfFieldNum);
        _result.setFieldNum(_tmpFieldNum);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _result.setContactName(_tmpContactName);
        final String _tmpContactTel;
        _tmpContactTel = _cursor.getString(_cursorIndexOfContactTel);
        _result.setContactTel(_tmpContactTel);
        final String _tmpSalesName;
        _tmpSalesName = _cursor.getString(_cursorIndexOfSalesName);
        _result.setSalesName(_tmpSalesName);
        final String _tmpSalesTel;
        _tmpSalesTel = _cursor.getString(_cursorIndexOfSalesTel);
        _result.setSalesTel(_tmpSalesTel);
        final String _tmpCropType;
        _tmpCropType = _cursor.getString(_cursorIndexOfCropType);
        _result.setCropType(_tmpCropType);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _result.setUploaded(_tmpIsUploaded);
      } else {
        // A missing id gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
