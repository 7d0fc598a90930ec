/*
 * Stores UavPacket objects as rows of a SQLite table and reads them back through Room's support
 * classes. The constructor builds one reusable statement per write kind: insert, delete by id,
 * full-row update, and a bulk update of is_uploaded. Each write method runs its statement inside
 * its own transaction. The three query methods bind arguments into a pooled RoomSQLiteQuery, walk
 * the cursor and rebuild each packet. A packet's PacketExtensionInfo is rebuilt only when at least
 * one of its nine columns is non-null. Every method works on the single RoomDatabase given to the
 * constructor and first asserts that no suspending transaction is open.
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

import com.galronix.gs.online.lib.repository.model.PacketExtensionInfo;
import com.galronix.gs.online.lib.repository.model.UavPacket;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UavPacketDaoImpl implements UavPacketDao {
  public final RoomDatabase __db;

  // Binds the 16 table columns in the order the INSERT lists them; OR ABORT makes a row whose key
  // already exists fail with a constraint error instead of replacing the stored row.
  public final EntityInsertionAdapter<UavPacket> __insertionAdapterOfUavPacket;

  public final EntityDeletionOrUpdateAdapter<UavPacket> __deletionAdapterOfUavPacket;

  public final EntityDeletionOrUpdateAdapter<UavPacket> __updateAdapterOfUavPacket;

  public final SharedSQLiteStatement __preparedStmtOfSetUploaded;

  public UavPacketDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUavPacket = new EntityInsertionAdapter<UavPacket>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 16 follow this column list exactly, so any change to the
        // column order here must be mirrored in bind() below.
        return "INSERT OR ABORT INTO `UavPacket` (`id`,`message_type`,`mqtt_topic`,`device_type`,`device_code`,`type_id`,`data`,`user_id`,`protocol_version`,`basestation_id`,`task_code`,`leg_code`,`mission_id`,`sortie_code`,`timestamp`,`is_uploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UavPacket value) {
        // The id is nullable, and a null id is bound as SQL NULL, which leaves the key value to
        // the table's column definition.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // messageType, deviceType, deviceCode and typeId are bound without a null check, so these
        // four columns are always written with a number.
        stmt.bindLong(2, value.getMessageType());
        if (value.getMqtt_topic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMqtt_topic());
        }
        stmt.bindLong(4, value.getDeviceType());
        stmt.bindLong(5, value.getDeviceCode());
        stmt.bindLong(6, value.getTypeId());
        if (value.getData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getData());
        }
        // The extension info is flattened into columns 8 to 16. When it is null, all nine are
        // written as NULL, which is the exact state the readers test for to rebuild a null
        // extension. Example: info with userId 5 and every nullable field null still writes
        // user_id 5, a timestamp and is_uploaded 0, so it reads back as a non-null object.
        final PacketExtensionInfo _tmpExtensionInfo = value.getExtensionInfo();
        if (_tmpExtensionInfo != null) {
          stmt.bindLong(8, _tmpExtensionInfo.getUserId());
          stmt.bindLong(9, _tmpExtensionInfo.getProtocolVersion());
          if (_tmpExtensionInfo.getBasestationId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmpExtensionInfo.getBasestationId());
          }
          if (_tmpExtensionInfo.getTaskCode() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpExtensionInfo.getTaskCode());
          }
          if (_tmpExtensionInfo.getLegCode() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpExtensionInfo.getLegCode());
          }
          if (_tmpExtensionInfo.getMissionId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpExtensionInfo.getMissionId());
          }
          if (_tmpExtensionInfo.getSortieCode() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpExtensionInfo.getSortieCode());
          }
          stmt.bindLong(15, _tmpExtensionInfo.getTimestamp());
          // SQLite has no boolean type, so uploaded is stored as 1 or 0; the readers turn any
          // non-zero value back into true.
          final int _tmp = _tmpExtensionInfo.isUploaded() ? 1 : 0;
          stmt.bindLong(16, _tmp);
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    // Deletes by id alone; a packet whose id is null binds NULL, and `id` = NULL is never true in
    // SQL, so such a call removes no row.
    this.__deletionAdapterOfUavPacket = new EntityDeletionOrUpdateAdapter<UavPacket>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UavPacket` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UavPacket value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Rewrites all 16 columns of the row whose id matches; the id is bound twice, once as the new
    // value at position 1 and once in the WHERE clause at position 17. Example: a packet with id
    // 42 overwrites every column of row 42 in place, while a null id matches no row.
    this.__updateAdapterOfUavPacket = new EntityDeletionOrUpdateAdapter<UavPacket>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UavPacket` SET `id` = ?,`message_type` = ?,`mqtt_topic` = ?,`device_type` = ?,`device_code` = ?,`type_id` = ?,`data` = ?,`user_id` = ?,`protocol_version` = ?,`basestation_id` = ?,`task_code` = ?,`leg_code` = ?,`mission_id` = ?,`sortie_code` = ?,`timestamp` = ?,`is_uploaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UavPacket value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getMessageType());
        if (value.getMqtt_topic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMqtt_topic());
        }
        stmt.bindLong(4, value.getDeviceType());
        stmt.bindLong(5, value.getDeviceCode());
        stmt.bindLong(6, value.getTypeId());
        if (value.getData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getData());
        }
        final PacketExtensionInfo _tmpExtensionInfo = value.getExtensionInfo();
        if (_tmpExtensionInfo != null) {
          stmt.bindLong(8, _tmpExtensionInfo.getUserId());
          stmt.bindLong(9, _tmpExtensionInfo.getProtocolVersion());
          if (_tmpExtensionInfo.getBasestationId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmpExtensionInfo.getBasestationId());
          }
          if (_tmpExtensionInfo.getTaskCode() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpExtensionInfo.getTaskCode());
          }
          if (_tmpExtensionInfo.getLegCode() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpExtensionInfo.getLegCode());
          }
          if (_tmpExtensionInfo.getMissionId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpExtensionInfo.getMissionId());
          }
          if (_tmpExtensionInfo.getSortieCode() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpExtensionInfo.getSortieCode());
          }
          stmt.bindLong(15, _tmpExtensionInfo.getTimestamp());
          final int _tmp = _tmpExtensionInfo.isUploaded() ? 1 : 0;
          stmt.bindLong(16, _tmp);
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // Position 17 is the WHERE parameter and comes after the 16 SET parameters, so it has to
        // be bound last with the same id used at position 1.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getId());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UavPacket WHERE task_code = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from UavPacket";
        return _query;
      }
    };
    // Has no WHERE clause, so executing it sets is_uploaded on every row in the table to the bound
    // value. The compiled statement is reused across calls through acquire and release.
    this.__preparedStmtOfSetUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UavPacket SET is_uploaded = ?";
        return _query;
      }
    };
  }

  // setTransactionSuccessful is reached only when the insert returns normally. If the insert
  // throws, endTransaction in the finally block rolls back instead of committing, and the
  // exception reaches the caller.
  @Override
  public void insertUavPacket(final UavPacket uavPacket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUavPacket.insert(uavPacket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle() reports how many rows changed, but the count is dropped here, so an update that
  // matches no row finishes silently with nothing written.
  @Override
  public void updateUavPacket(final UavPacket uavPacket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUavPacket.handle(uavPacket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as the insert: a failed delete is rolled back in the finally block
  // and the exception passes to the caller.
  @Override
  public void deleteUavPacket(final UavPacket uavPacket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUavPacket.handle(uavPacket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every packet with the given task code and message type, in no defined order. The
  // result is never null: no match gives an empty list. A null taskCode binds NULL, and task_code
  // = NULL never matches, so it also yields an empty list.
  @Override
  public List<UavPacket> getTaskUavSpotPositions(final String taskCode, final int messageType) {
    final String _sql = "SELECT * FROM UavPacket WHERE task_code = ? and message_type =?";
    // The 2 is the number of placeholders. The pooled query is handed back with release() in the
    // finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (taskCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageType);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and hands back a cursor that must be closed,
    // which the finally block below does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw before any row is read, so the table schema and these names
      // must stay in step.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMqttTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqtt_topic");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_version");
      final int _cursorIndexOfBasestationId = CursorUtil.getColumnIndexOrThrow(_cursor, "basestation_id");
      final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
      final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      // The list is sized from the cursor's row count so that adding every row needs no regrowth.
      final List<UavPacket> _result = new ArrayList<UavPacket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PacketExtensionInfo _tmpExtensionInfo;
        // The extension is left null only when all nine of its columns are NULL. A single non-null
        // column, such as timestamp, creates the object, and its other primitive fields then take
        // the value the cursor reads for NULL, which is 0.
        final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfProtocolVersion) && _cursor.isNull(_cursorIndexOfBasestationId) && _cursor.isNull(_cursorIndexOfTaskCode) && _cursor.isNull(_cursorIndexOfLegCode) && _cursor.isNull(_cursorIndexOfMissionId) && _cursor.isNull(_cursorIndexOfSortieCode) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfUploaded);
        if (_tmpIsNull) {
          _tmpExtensionInfo = null;
        } else {
          _tmpExtensionInfo = new PacketExtensionInfo();
          _tmpExtensionInfo.setUserId(_cursor.getInt(_cursorIndexOfUserId));
          _tmpExtensionInfo.setProtocolVersion(_cursor.getInt(_cursorIndexOfProtocolVersion));
          // basestationId and missionId are boxed and read with an explicit NULL check, so a
          // stored NULL comes back as null rather than 0. userId, protocolVersion and timestamp
          // are primitives and get no such check.
          final Integer _tmpBasestationId;
          if (_cursor.isNull(_cursorIndexOfBasestationId)) {
            _tmpBasestationId = null;
          } else {
            _tmpBasestationId = _cursor.getInt(_cursorIndexOfBasestationId);
          }
          _tmpExtensionInfo.setBasestationId(_tmpBasestationId);
          // getString returns null for a NULL column, so the three code fields need no separate
          // null test.
          _tmpExtensionInfo.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
          _tmpExtensionInfo.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
          final Long _tmpMissionId;
          if (_cursor.isNull(_cursorIndexOfMissionId)) {
            _tmpMissionId = null;
          } else {
            _tmpMissionId = _cursor.getLong(_cursorIndexOfMissionId);
          }
          _tmpExtensionInfo.setMissionId(_tmpMissionId);
          _tmpExtensionInfo.setSortieCode(_cursor.getString(_cursorIndexOfSortieCode));
          _tmpExtensionInfo.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
          final boolean _tmpUploaded;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUploaded);
          // Any non-zero stored value counts as uploaded, matching the 1 or 0 that the write
          // adapters store.
          _tmpUploaded = _tmp != 0;
          _tmpExtensionInfo.setUploaded(_tmpUploaded);
        }
        final UavPacket _item;
        _item = new UavPacket();
        final Long _tmpId;
        // The id is read with a NULL check so that it round-trips as null rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpMqtt_topic;
        _tmpMqtt_topic = _cursor.getString(_cursorIndexOfMqttTopic);
        _item.setMqtt_topic(_tmpMqtt_topic);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final int _tmpDeviceCode;
        _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
        _item.setDeviceCode(_tmpDeviceCode);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final byte[] _tmpData;
        // getBlob gives null for a NULL data column, so a packet written without a payload reads
        // back without one.
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        // The extension object, or null, is built before the packet and attached once the packet's
        // own fields are set.
        _item.setExtensionInfo(_tmpExtensionInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when a
      // column lookup or a row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL with the same bindings and row mapping as getTaskUavSpotPositions, so for
  // equal arguments both methods return equal lists.
  @Override
  public List<UavPacket> getTaskUavPositions(final String taskCode, final int messageType) {
    final String _sql = "SELECT * FROM UavPacket WHERE task_code = ? and message_type =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (taskCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, messageType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMqttTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqtt_topic");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_version");
      final int _cursorIndexOfBasestationId = CursorUtil.getColumnIndexOrThrow(_cursor, "basestation_id");
      final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
      final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final List<UavPacket> _result = new ArrayList<UavPacket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PacketExtensionInfo _tmpExtensionInfo;
        final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfProtocolVersion) && _cursor.isNull(_cursorIndexOfBasestationId) && _cursor.isNull(_cursorIndexOfTaskCode) && _cursor.isNull(_cursorIndexOfLegCode) && _cursor.isNull(_cursorIndexOfMissionId) && _cursor.isNull(_cursorIndexOfSortieCode) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfUploaded);
        if (_tmpIsNull) {
          _tmpExtensionInfo = null;
        } else {
          _tmpExtensionInfo = new PacketExtensionInfo();
          _tmpExtensionInfo.setUserId(_cursor.getInt(_cursorIndexOfUserId));
          _tmpExtensionInfo.setProtocolVersion(_cursor.getInt(_cursorIndexOfProtocolVersion));
          final Integer _tmpBasestationId;
          if (_cursor.isNull(_cursorIndexOfBasestationId)) {
            _tmpBasestationId = null;
          } else {
            _tmpBasestationId = _cursor.getInt(_cursorIndexOfBasestationId);
          }
          _tmpExtensionInfo.setBasestationId(_tmpBasestationId);
          _tmpExtensionInfo.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
          _tmpExtensionInfo.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
          final Long _tmpMissionId;
          if (_cursor.isNull(_cursorIndexOfMissionId)) {
            _tmpMissionId = null;
          } else {
            _tmpMissionId = _cursor.getLong(_cursorIndexOfMissionId);
          }
          _tmpExtensionInfo.setMissionId(_tmpMissionId);
          _tmpExtensionInfo.setSortieCode(_cursor.getString(_cursorIndexOfSortieCode));
          _tmpExtensionInfo.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
          final boolean _tmpUploaded;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUploaded);
          _tmpUploaded = _tmp != 0;
          _tmpExtensionInfo.setUploaded(_tmpUploaded);
        }
        final UavPacket _item;
        _item = new UavPacket();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpMqtt_topic;
        _tmpMqtt_topic = _cursor.getString(_cursorIndexOfMqttTopic);
        _item.setMqtt_topic(_tmpMqtt_topic);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final int _tmpDeviceCode;
        _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
        _item.setDeviceCode(_tmpDeviceCode);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        _item.setExtensionInfo(_tmpExtensionInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets is_uploaded on every row to the argument, true giving 1 and false giving 0, with no
  // filter by task or mission.
  @Override
  public void updateNoUpload(final boolean setUploaded) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens. It is released
    // after endTransaction in the same finally block, so it goes back to the pool even when the
    // update fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUploaded.acquire();
    int _argIndex = 1;
    final int _tmp = setUploaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetUploaded.release(_stmt);
    }
  }

  // Returns at most limit packets, oldest timestamp first. A packet is kept only if its mission_id
  // matches a mission row whose is_uploaded is 1 and its own is_uploaded equals the flag, with
  // true binding 1 and false binding 0. Example: limit 50 and false gives up to 50 packets with
  // is_uploaded 0 whose mission is uploaded. Packets with a NULL mission_id never join and are
  // never returned.
  @Override
  public List<UavPacket> getLimitedUavPackets(final int limit, final boolean notUploaded) {
    // Only uavPacket.* is selected, so the cursor carries the packet columns under their plain
    // names. The mission table's is_uploaded column does not appear in it, and the name lookups
    // below stay unambiguous.
    final String _sql = "SELECT uavPacket.* FROM uavPacket,mission on uavPacket.mission_id = mission.mission_id WHERE mission.is_uploaded = 1 and uavPacket.is_uploaded = ? ORDER BY uavPacket.timestamp ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The boolean is turned into 1 or 0 before binding because the is_uploaded column holds
    // integers.
    final int _tmp = notUploaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // SQLite treats a negative LIMIT as no limit, so a negative value returns every matching
    // packet.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMqttTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqtt_topic");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "device_code");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_version");
      final int _cursorIndexOfBasestationId = CursorUtil.getColumnIndexOrThrow(_cursor, "basestation_id");
      final int _cursorIndexOfTaskCode = CursorUtil.getColumnIndexOrThrow(_cursor, "task_code");
      final int _cursorIndexOfLegCode = CursorUtil.getColumnIndexOrThrow(_cursor, "leg_code");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "mission_id");
      final int _cursorIndexOfSortieCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sortie_code");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_uploaded");
      final List<UavPacket> _result = new ArrayList<UavPacket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PacketExtensionInfo _tmpExtensionInfo;
        final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfProtocolVersion) && _cursor.isNull(_cursorIndexOfBasestationId) && _cursor.isNull(_cursorIndexOfTaskCode) && _cursor.isNull(_cursorIndexOfLegCode) && _cursor.isNull(_cursorIndexOfMissionId) && _cursor.isNull(_cursorIndexOfSortieCode) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfUploaded);
        if (_tmpIsNull) {
          _tmpExtensionInfo = null;
        } else {
          _tmpExtensionInfo = new PacketExtensionInfo();
          _tmpExtensionInfo.setUserId(_cursor.getInt(_cursorIndexOfUserId));
          _tmpExtensionInfo.setProtocolVersion(_cursor.getInt(_cursorIndexOfProtocolVersion));
          final Integer _tmpBasestationId;
          if (_cursor.isNull(_cursorIndexOfBasestationId)) {
            _tmpBasestationId = null;
          } else {
            _tmpBasestationId = _cursor.getInt(_cursorIndexOfBasestationId);
          }
          _tmpExtensionInfo.setBasestationId(_tmpBasestationId);
          _tmpExtensionInfo.setTaskCode(_cursor.getString(_cursorIndexOfTaskCode));
          _tmpExtensionInfo.setLegCode(_cursor.getString(_cursorIndexOfLegCode));
          final Long _tmpMissionId;
          if (_cursor.isNull(_cursorIndexOfMissionId)) {
            _tmpMissionId = null;
          } else {
            _tmpMissionId = _cursor.getLong(_cursorIndexOfMissionId);
          }
          _tmpExtensionInfo.setMissionId(_tmpMissionId);
          _tmpExtensionInfo.setSortieCode(_cursor.getString(_cursorIndexOfSortieCode));
          _tmpExtensionInfo.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
          final boolean _tmpUploaded;
          // Named _tmp_1 because _tmp already holds the bound flag in this method's scope.
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
          _tmpUploaded = _tmp_1 != 0;
          _tmpExtensionInfo.setUploaded(_tmpUploaded);
        }
        final UavPacket _item;
        _item = new UavPacket();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpMqtt_topic;
        _tmpMqtt_topic = _cursor.getString(_cursorIndexOfMqttTopic);
        _item.setMqtt_topic(_tmpMqtt_topic);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final int _tmpDeviceCode;
        _tmpDeviceCode = _cursor.getInt(_cursorIndexOfDeviceCode);
        _item.setDeviceCode(_tmpDeviceCode);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        _item.setExtensionInfo(_tmpExtensionInfo);
        _result.add(_item);
      }
      // Rows are added in cursor order, so the list keeps the query's ascending timestamp order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
