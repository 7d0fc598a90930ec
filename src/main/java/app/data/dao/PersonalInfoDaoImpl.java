/*
 * Stores and loads PersonalInfo rows in a Room-managed SQLite table named PersonalInfo, which has
 * 24 columns mapped to the entity's getters and setters. The constructor builds the statement
 * helpers once against the shared RoomDatabase. Insert and update bind every column through those
 * helpers, the lookup reads one row back into a new PersonalInfo, and deleteById reuses one pooled
 * delete statement. Each write runs in its own transaction that is marked successful only after
 * the statement runs, so an exception ends it without a commit. Every public method first asserts
 * that the caller is not inside a suspending transaction.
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

import com.galronix.gs.online.lib.repository.model.PersonalInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PersonalInfoDaoImpl implements PersonalInfoDao {
  // Database that every statement, transaction and cursor in this class goes through; all helpers
  // below are bound to it in the constructor.
  public final RoomDatabase __db;

  // Runs INSERT OR REPLACE, so a row that breaks a uniqueness constraint makes SQLite delete the
  // old row and store the new one instead of failing.
  public final EntityInsertionAdapter<PersonalInfo> __insertionAdapterOfPersonalInfo;

  // Runs UPDATE OR REPLACE, matched by the entity's own id; an entity whose id has no row changes
  // nothing.
  public final EntityDeletionOrUpdateAdapter<PersonalInfo> __updateAdapterOfPersonalInfo;

  // Pooled DELETE-by-id statement; every acquire must be paired with a release so the compiled
  // statement can be reused.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public PersonalInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPersonalInfo = new EntityInsertionAdapter<PersonalInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is the binding order used in bind below: position 1 is id, 18 is
        // balance, 20 is unit_flag, 21 is account_type, and the rest are text. Adding a column
        // means changing the column list, the placeholder count and bind together.
        return "INSERT OR REPLACE INTO `PersonalInfo` (`id`,`birthday`,`education`,`gender`,`roles`,`role_types`,`team_name`,`real_name`,`avatar`,`native_place`,`marital_status`,`induction`,`phone`,`servs`,`identity_no`,`staff_num`,`status`,`balance`,`pre_consume_amount`,`unit_flag`,`account_type`,`user_name`,`email`,`use_client_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalInfo value) {
        // id, balance, unit_flag and account_type are bound with bindLong and are never null.
        // Every other column is nullable text, and each getter is checked so that a null is stored
        // as SQL NULL rather than passed to bindString, which rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getBirthday() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBirthday());
        }
        if (value.getEducation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEducation());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        if (value.getRoles() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRoles());
        }
        if (value.getRoleTypes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRoleTypes());
        }
        if (value.getTeamName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTeamName());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRealName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        if (value.getNativePlace() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNativePlace());
        }
        if (value.getMaritalStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaritalStatus());
        }
        if (value.getInduction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInduction());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhone());
        }
        if (value.getServs() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getServs());
        }
        if (value.getIdentityNo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIdentityNo());
        }
        if (value.getStaffNum() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStaffNum());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStatus());
        }
        // balance goes in as a 64-bit integer and getInfoByUserId reads it back with getLong.
        stmt.bindLong(18, value.getBalance());
        if (value.getPreConsumeAmount() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPreConsumeAmount());
        }
        // unit_flag and account_type are read back with getInt in getInfoByUserId.
        stmt.bindLong(20, value.getUnitFlag());
        stmt.bindLong(21, value.getAccountType());
        if (value.getUserName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getEmail());
        }
        if (value.getUseClientType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUseClientType());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PersonalInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PersonalInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPersonalInfo = new EntityDeletionOrUpdateAdapter<PersonalInfo>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 24 set every column, including id, and position 25 is the WHERE key. bind
        // fills both from the same getId, so an update never moves a row to a new id.
        return "UPDATE OR REPLACE `PersonalInfo` SET `id` = ?,`birthday` = ?,`education` = ?,`gender` = ?,`roles` = ?,`role_types` = ?,`team_name` = ?,`real_name` = ?,`avatar` = ?,`native_place` = ?,`marital_status` = ?,`induction` = ?,`phone` = ?,`servs` = ?,`identity_no` = ?,`staff_num` = ?,`status` = ?,`balance` = ?,`pre_consume_amount` = ?,`unit_flag` = ?,`account_type` = ?,`user_name` = ?,`email` = ?,`use_client_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getBirthday() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBirthday());
        }
        if (value.getEducation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEducation());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        if (value.getRoles() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRoles());
        }
        if (value.getRoleTypes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRoleTypes());
        }
        if (value.getTeamName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTeamName());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRealName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatar());
        }
        if (value.getNativePlace() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNativePlace());
        }
        if (value.getMaritalStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaritalStatus());
        }
        if (value.getInduction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInduction());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhone());
        }
        if (value.getServs() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getServs());
        }
        if (value.getIdentityNo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIdentityNo());
        }
        if (value.getStaffNum() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStaffNum());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStatus());
        }
        stmt.bindLong(18, value.getBalance());
        if (value.getPreConsumeAmount() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPreConsumeAmount());
        }
        stmt.bindLong(20, value.getUnitFlag());
        stmt.bindLong(21, value.getAccountType());
        if (value.getUserName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getEmail());
        }
        if (value.getUseClientType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUseClientType());
        }
        // Same id bound again for the WHERE clause. Without this binding the 25th parameter would
        // stay unbound, which SQLite treats as NULL, and `id = NULL` would match no row.
        stmt.bindLong(25, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound by deleteById on each call.
        final String _query = "DELETE FROM PersonalInfo WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPersonalInfo(PersonalInfo personalInfo) {
    // Fails fast when called from within a suspending transaction, before the transaction below is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPersonalInfo.insert(personalInfo);
      // Marked successful only after the insert returns; if it throws, endTransaction in finally
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePersonalInfo(PersonalInfo personalInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is discarded here, so updating an id that
      // has no row is silent.
      __updateAdapterOfPersonalInfo.handle(personalInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PersonalInfo getInfoByUserId(int id) {
    // Filters on id; if several rows matched, only the first would be read below.
    final String _sql = "SELECT * FROM PersonalInfo WHERE id = ?";
    // Pooled query object sized for one argument; it is released in the finally block so the pool
    // can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the order of the columns that SELECT * returns
      // does not matter; a missing column throws IllegalArgumentException instead of reading the
      // wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfRoleTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "role_types");
      final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "team_name");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "real_name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfNativePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "native_place");
      final int _cursorIndexOfMaritalStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "marital_status");
      final int _cursorIndexOfInduction = CursorUtil.getColumnIndexOrThrow(_cursor, "induction");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfServs = CursorUtil.getColumnIndexOrThrow(_cursor, "servs");
      final int _cursorIndexOfIdentityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_no");
      final int _cursorIndexOfStaffNum = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_num");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfPreConsumeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_consume_amount");
      final int _cursorIndexOfUnitFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_flag");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfUseClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "use_client_type");
      final PersonalInfo _result;
      // An empty result gives null, not an exception, so callers must check for it. For example,
      // getInfoByUserId(7) returns null when there is no row with id 7.
      if(_cursor.moveToFirst()) {
        _result = new PersonalInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // getString returns null for SQL NULL, which restores the nulls that bind wrote for absent
        // text fields.
        _result.setBirthday(_cursor.getString(_cursorIndexOfBirthday));
        _result.setEducation(_cursor.getString(_cursorIndexOfEducation));
        _result.setGender(_cursor.getString(_cursorIndexOfGender));
        _result.setRoles(_cursor.getString(_cursorIndexOfRoles));
        _result.setRoleTypes(_cursor.getString(_cursorIndexOfRoleTypes));
        _result.setTeamName(_cursor.getString(_cursorIndexOfTeamName));
        _result.setRealName(_cursor.getString(_cursorIndexOfRealName));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setNativePlace(_cursor.getString(_cursorIndexOfNativePlace));
        _result.setMaritalStatus(_cursor.getString(_cursorIndexOfMaritalStatus));
        _result.setInduction(_cursor.getString(_cursorIndexOfInduction));
        _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _result.setServs(_cursor.getString(_cursorIndexOfServs));
        _result.setIdentityNo(_cursor.getString(_cursorIndexOfIdentityNo));
        _result.setStaffNum(_cursor.getString(_cursorIndexOfStaffNum));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setBalance(_cursor.getLong(_cursorIndexOfBalance));
        _result.setPreConsumeAmount(_cursor.getString(_cursorIndexOfPreConsumeAmount));
        _result.setUnitFlag(_cursor.getInt(_cursorIndexOfUnitFlag));
        _result.setAccountType(_cursor.getInt(_cursorIndexOfAccountType));
        _result.setUserName(_cursor.getString(_cursorIndexOfUserName));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setUseClientType(_cursor.getString(_cursorIndexOfUseClientType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, and both steps run
      // even when an index lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it must be handed back through release in the finally
    // block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so deleting an id that does not exist is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the statement goes back to the pool even when the
      // delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
