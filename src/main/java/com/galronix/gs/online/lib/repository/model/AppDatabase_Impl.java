/*
 * Implements the Room database behind AppDatabase: it creates, drops, validates and empties twelve
 * tables and hands out one DAO object per DAO type. createOpenHelper wraps a RoomOpenHelper
 * delegate in the SQLite open helper made by the configured factory, so a new file gets
 * createAllTables, an opened file is checked by onValidateSchema, and onOpen binds mDatabase and
 * change tracking. createInvalidationTracker watches the same twelve table names so DAO observers
 * hear about writes. Each DAO getter builds its implementation once with this database and caches
 * it in a volatile field. clearAllTables empties every table in one transaction and then compacts
 * the file.
 */
package com.galronix.gs.online.lib.repository.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.BaseStationPositionDao;
import app.data.dao.BaseStationPositionDaoImpl;
import app.data.dao.FieldDao;
import app.data.dao.FieldDaoImpl;
import app.data.dao.LegDao;
import app.data.dao.LegDaoImpl;
import app.data.dao.MissionDao;
import app.data.dao.MissionDaoImpl;
import app.data.dao.PairRecordDao;
import app.data.dao.PairRecordDaoImpl;
import app.data.dao.PersonalInfoDao;
import app.data.dao.PersonalInfoDaoImpl;
import app.data.dao.RequirementDao;
import app.data.dao.RequirementDaoImpl;
import app.data.dao.SortieDao;
import app.data.dao.SortieDaoImpl;
import app.data.dao.TaskDao;
import app.data.dao.TaskDaoImpl;
import app.data.dao.UavPacketDao;
import app.data.dao.UavPacketDaoImpl;
import app.data.dao.UavPositionDao;
import app.data.dao.UavPositionDaoImpl;
import app.data.dao.UserDao;
import app.data.dao.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for schema version 7. The twelve table names appear in five places here: the
 * CREATE statements, the DROP statements, the validation blocks, the invalidation tracker list and
 * the DELETE statements in clearAllTables. A table added to or renamed in one place and not the
 * others leaves the file, the schema check and change notifications out of step. The schema also
 * has to agree with the identity hash stored in room_master_table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached UserDao, null until userDao() first runs; volatile so a thread that reads a non-null
  // value outside the lock also sees the finished object.
  private volatile UserDao _userDao;

  // Cached PersonalInfoDao, set once by personalInfoDao() and then returned to every caller.
  private volatile PersonalInfoDao _personalInfoDao;

  // Cached RequirementDao, filled on first call to requirementDao().
  private volatile RequirementDao _requirementDao;

  // Cached FieldDao, filled on first call to fieldDao().
  private volatile FieldDao _fieldDao;

  // Cached TaskDao, filled on first call to taskDao().
  private volatile TaskDao _taskDao;

  // Cached LegDao, filled on first call to legDao().
  private volatile LegDao _legDao;

  // Cached SortieDao, filled on first call to sortieDao().
  private volatile SortieDao _sortieDao;

  // Cached MissionDao, filled on first call to missionDao().
  private volatile MissionDao _missionDao;

  // Cached UavPositionDao, filled on first call to uavPositionDao().
  private volatile UavPositionDao _uavPositionDao;

  // Cached UavPacketDao, filled on first call to uavPacketDao().
  private volatile UavPacketDao _uavPacketDao;

  // Cached PairRecordDao, filled on first call to pairRecordDao().
  private volatile PairRecordDao _pairRecordDao;

  // Cached BaseStationPositionDao, filled on first call to baseStationPositionPacketDao(); its
  // field name follows that getter, not the type.
  private volatile BaseStationPositionDao _baseStationPositionPacketDao;

  // Room calls this while the database object is being built. It combines the schema callbacks
  // below with the file name and context from the configuration, then lets the configured factory
  // make the real open helper. No file is opened here: the callbacks run only when a connection is
  // first requested.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 7 is the schema version. RoomOpenHelper compares it with the version
    // stored in the file. On a lower stored version it runs the configuration's migrations, or,
    // where destructive fallback is allowed, dropAllTables followed by createAllTables. The two
    // strings after the delegate are the identity hashes it checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs only for a file with no schema yet, or after dropAllTables in a destructive rebuild.
      // Every statement uses IF NOT EXISTS, so repeating a statement on a table that already
      // exists does nothing rather than failing. The column lists here must match onValidateSchema
      // column for column.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User is keyed by a TEXT user_id. The other tables that carry user_id store it as
        // INTEGER, so queries joining them compare values of different storage classes. token,
        // refursh_token and latest_task_code are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`user_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `token` TEXT, `refursh_token` TEXT, `latest_task_code` TEXT, `login_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // PersonalInfo holds a single INTEGER key id, and every other column is NOT NULL, so an
        // insert must supply all twenty-three of them or fail on the constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PersonalInfo` (`id` INTEGER NOT NULL, `birthday` TEXT NOT NULL, `education` TEXT NOT NULL, `gender` TEXT NOT NULL, `roles` TEXT NOT NULL, `role_types` TEXT NOT NULL, `team_name` TEXT NOT NULL, `real_name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `native_place` TEXT NOT NULL, `marital_status` TEXT NOT NULL, `induction` TEXT NOT NULL, `phone` TEXT NOT NULL, `servs` TEXT NOT NULL, `identity_no` TEXT NOT NULL, `staff_num` TEXT NOT NULL, `status` TEXT NOT NULL, `balance` INTEGER NOT NULL, `pre_consume_amount` TEXT NOT NULL, `unit_flag` INTEGER NOT NULL, `account_type` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `email` TEXT NOT NULL, `use_client_type` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Requirement uses a composite key: a row is unique by the pair (requirement_id,
        // requirement_code). The same requirement_id may appear with two different codes. For
        // example, (5,'A') and (5,'B') are distinct rows, while a second (5,'A') collides.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Requirement` (`requirement_id` INTEGER NOT NULL, `requirement_code` TEXT NOT NULL, `server_id` INTEGER NOT NULL, `contract_type` TEXT NOT NULL, `requirement_name` TEXT NOT NULL, `work_address` TEXT NOT NULL, `work_date` TEXT NOT NULL, `contract_id` TEXT NOT NULL, `r_type` TEXT NOT NULL, `field_area` REAL NOT NULL, `field_num` INTEGER NOT NULL, `status` INTEGER NOT NULL, `contact_name` TEXT NOT NULL, `contact_tel` TEXT NOT NULL, `sales_name` TEXT NOT NULL, `sales_tel` TEXT NOT NULL, `crop_type` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, PRIMARY KEY(`requirement_id`, `requirement_code`))");
        // Non-unique index led by user_id, so lookups that filter on user_id, then requirement_id,
        // can use it. A filter on requirement_name alone cannot use it, because that column is not
        // the leading one.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Requirement_user_id_requirement_id_requirement_name` ON `Requirement` (`user_id`, `requirement_id`, `requirement_name`)");
        // Field is keyed by field_id alone, although field_code and requirement_id are also
        // stored. A handful of columns are nullable (crop_type, terrain_type, compoly_json,
        // param_json, handDrawnRouteJson, source, layerName), and all the others must be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Field` (`field_id` INTEGER NOT NULL, `field_code` TEXT NOT NULL, `requirement_id` INTEGER NOT NULL, `field_name` TEXT NOT NULL, `bind_time` INTEGER NOT NULL, `border_data` TEXT NOT NULL, `estimate_area` REAL NOT NULL, `barrier_area` REAL NOT NULL, `ch_type` TEXT NOT NULL, `barrier_path` TEXT NOT NULL, `geofence_path` TEXT NOT NULL, `crop_type` TEXT, `terrain_type` TEXT, `is_bind` INTEGER NOT NULL, `combine_poly` INTEGER NOT NULL, `compoly_json` TEXT, `contract_id` TEXT NOT NULL, `slope` INTEGER NOT NULL, `slope_rate` INTEGER NOT NULL, `distance` REAL NOT NULL, `param_json` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `handDrawnRouteJson` TEXT, `source` INTEGER, `coordinate_system` INTEGER NOT NULL, `use_state` INTEGER NOT NULL, `layerName` TEXT, `update_at` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, PRIMARY KEY(`field_id`))");
        // Five-column non-unique index starting at user_id. Queries that narrow by user, then
        // requirement, then field can seek through it in that order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Field_user_id_requirement_id_field_id_field_name_is_bind` ON `Field` (`user_id`, `requirement_id`, `field_id`, `field_name`, `is_bind`)");
        // Task rows are keyed by the TEXT task_code. start_at and finish_at are nullable INTEGERs,
        // so an unfinished task can leave finish_at empty, while fly_params and task_state must
        // always be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`task_code` TEXT NOT NULL, `requirement_id` INTEGER NOT NULL, `field_id` INTEGER NOT NULL, `field_code` TEXT NOT NULL, `imei` TEXT NOT NULL, `report_time` INTEGER NOT NULL, `path_plan_data` TEXT, `start_at` INTEGER, `finish_at` INTEGER, `fly_params` TEXT NOT NULL, `task_state` TEXT NOT NULL, `gs_version` TEXT, `ref_border` TEXT, `takeoff_point` TEXT, `is_added` INTEGER NOT NULL, `error_code` TEXT, `device_code` INTEGER NOT NULL, `uav_type_id` INTEGER NOT NULL, `work_mode` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, PRIMARY KEY(`task_code`))");
        // Index leads with user_id and then task_code. A lookup by task_code alone uses the
        // primary key instead.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Task_user_id_task_code_requirement_id_field_id` ON `Task` (`user_id`, `task_code`, `requirement_id`, `field_id`)");
        // Leg is keyed by (task_code, leg_code) in that order, so the same leg_code may repeat
        // under different tasks. leg_point_complete_index and break_point are nullable;
        // route_start_index and route_end_index are not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Leg` (`leg_code` TEXT NOT NULL, `report_time` INTEGER NOT NULL, `task_code` TEXT NOT NULL, `device_code` INTEGER NOT NULL, `uav_type_id` INTEGER NOT NULL, `leg_order` INTEGER NOT NULL, `leg_point_array` TEXT NOT NULL, `leg_name` TEXT NOT NULL, `leg_state` TEXT NOT NULL, `route_start_index` INTEGER NOT NULL, `route_end_index` INTEGER NOT NULL, `sweep_type` INTEGER NOT NULL, `sweep_orientation` INTEGER NOT NULL, `sweep_space` REAL NOT NULL, `sweep_speed` REAL NOT NULL, `leg_point_complete_index` INTEGER, `break_point` TEXT, `mission_id` INTEGER NOT NULL, `work_area` REAL NOT NULL, `work_flight_distance` REAL NOT NULL, `work_flight_time` INTEGER NOT NULL, `work_total_flow` REAL NOT NULL, `gps_type` INTEGER NOT NULL, `error_code` TEXT, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, PRIMARY KEY(`task_code`, `leg_code`))");
        // Covers per-user lookups of legs within a task, optionally narrowed by leg_state and
        // mission_id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Leg_user_id_task_code_leg_code_leg_state_mission_id` ON `Leg` (`user_id`, `task_code`, `leg_code`, `leg_state`, `mission_id`)");
        // Sortie is keyed by sortie_code and records task_code, leg_code and mission_id as plain
        // columns with no foreign keys. Nothing in the schema stops a sortie from naming a leg
        // that does not exist. takeoff_time is nullable while land_time is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sortie` (`sortie_code` TEXT NOT NULL, `report_time` INTEGER NOT NULL, `device_code` INTEGER NOT NULL, `uav_type_id` INTEGER NOT NULL, `boot_counter` INTEGER NOT NULL, `base_id` INTEGER NOT NULL, `base_lat` REAL NOT NULL, `base_lng` REAL NOT NULL, `task_code` TEXT NOT NULL, `leg_code` TEXT NOT NULL, `mission_id` INTEGER NOT NULL, `transition_point` TEXT NOT NULL, `takeoff_point` TEXT, `takeoff_time` INTEGER, `land_point` TEXT, `land_time` INTEGER NOT NULL, `flight_params` TEXT, `work_state` TEXT NOT NULL, `offline` INTEGER NOT NULL, `night` INTEGER NOT NULL, `bs_mode` INTEGER, `visual_avoid` INTEGER, `break_point` TEXT, `leg_point_start_index` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, PRIMARY KEY(`sortie_code`))");
        // Index ordered user_id, task_code, leg_code, mission_id, sortie_code, which matches a
        // narrowing from task to single sortie.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Sortie_user_id_task_code_leg_code_mission_id_sortie_code` ON `Sortie` (`user_id`, `task_code`, `leg_code`, `mission_id`, `sortie_code`)");
        // Mission is keyed by the INTEGER mission_id and carries leg_code, task_code and
        // sortie_code as required text. The fault_* and *_index columns are all nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mission` (`mission_id` INTEGER NOT NULL, `leg_code` TEXT NOT NULL, `task_code` TEXT NOT NULL, `sortie_code` TEXT NOT NULL, `device_code` INTEGER NOT NULL, `uav_type_id` INTEGER NOT NULL, `mission_type` INTEGER NOT NULL, `leg_point_start_index` INTEGER NOT NULL, `mission_complete_point_index` INTEGER, `mission_progress` INTEGER NOT NULL, `start_resume_point` TEXT, `report_time` INTEGER NOT NULL, `b_point` TEXT, `enter_work` INTEGER NOT NULL, `last_work_position` TEXT, `fault_time` INTEGER, `fault_code` INTEGER, `fault_group` INTEGER, `fault_type` INTEGER, `field_index` INTEGER, `obstacle_index` INTEGER, `point_index` INTEGER, `extra_info` TEXT, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, PRIMARY KEY(`mission_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Mission_user_id_task_code_leg_code_sortie_code_mission_id` ON `Mission` (`user_id`, `task_code`, `leg_code`, `sortie_code`, `mission_id`)");
        // UavPosition uses an AUTOINCREMENT rowid key, so SQLite assigns a new id on insert and
        // does not reuse ids of deleted rows. Because the key is declared NOT NULL as well,
        // validation below marks id as notNull.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UavPosition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_code` INTEGER NOT NULL, `uav_type_id` INTEGER NOT NULL, `boot_counter` INTEGER, `firmware_version` TEXT NOT NULL, `mission_id` INTEGER NOT NULL, `sortie_code` TEXT, `task_code` TEXT NOT NULL, `leg_code` TEXT, `field_code` TEXT, `uav_timestamp` INTEGER NOT NULL, `gs_timestamp` INTEGER NOT NULL, `operation_state` INTEGER NOT NULL, `event` INTEGER NOT NULL, `mission_progress` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `heading` INTEGER NOT NULL, `height` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `pitch` INTEGER NOT NULL, `row` INTEGER NOT NULL, `spray_status` TEXT NOT NULL, `flow_rate` INTEGER NOT NULL, `remain_chemical_level` INTEGER NOT NULL, `gs_lat` REAL NOT NULL, `gs_lng` REAL NOT NULL, `battery_level` INTEGER NOT NULL, `leg_point_complete_index` INTEGER, `enter_work` INTEGER NOT NULL, `spot` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL)");
        // Index for reading positions of one user by mission and task; task_code comes last, so it
        // only helps after user_id and mission_id are fixed.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UavPosition_user_id_mission_id_task_code` ON `UavPosition` (`user_id`, `mission_id`, `task_code`)");
        // UavPacket's id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so the schema
        // check expects notNull false for it. data is a required BLOB holding the raw payload
        // bytes. The table has no secondary index, so filtering on is_uploaded or timestamp scans
        // the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UavPacket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `message_type` INTEGER NOT NULL, `mqtt_topic` TEXT NOT NULL, `device_type` INTEGER NOT NULL, `device_code` INTEGER NOT NULL, `type_id` INTEGER NOT NULL, `data` BLOB NOT NULL, `user_id` INTEGER NOT NULL, `protocol_version` INTEGER NOT NULL, `basestation_id` INTEGER, `task_code` TEXT, `leg_code` TEXT, `mission_id` INTEGER, `sortie_code` TEXT, `timestamp` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL)");
        // PairRecord also uses an unconstrained AUTOINCREMENT id. Column names such as pait_status
        // are part of the stored schema: renaming one changes both this statement and the
        // validation map, which then need a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PairRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pair_id` TEXT NOT NULL, `uav_id` INTEGER NOT NULL, `uav_code` INTEGER NOT NULL, `uav_type_id` INTEGER NOT NULL, `username` TEXT NOT NULL, `pair_uuid` TEXT NOT NULL, `pair_type` INTEGER NOT NULL, `pait_status` INTEGER NOT NULL, `pair_start_time` INTEGER, `pair_end_time` INTEGER, `uav_location` TEXT NOT NULL, `gs_location` TEXT NOT NULL, `alias` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL)");
        // BasestationPosition is keyed by locationId. It mixes camelCase names (locationId,
        // elapseAcquisition_time, updateAt) with snake_case ones, and the names must be written
        // exactly like this everywhere they are referenced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BasestationPosition` (`locationId` INTEGER NOT NULL, `name` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `base_station_id` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `acquisition_status` INTEGER NOT NULL, `acquisition_type` INTEGER NOT NULL, `elapseAcquisition_time` INTEGER NOT NULL, `error_code` INTEGER NOT NULL, `altitude` REAL NOT NULL, `altitude_std` REAL NOT NULL, `latitude` REAL NOT NULL, `latitude_std` REAL NOT NULL, `longitude` REAL NOT NULL, `longitude_std` REAL NOT NULL, `precise_position_service_inuse` INTEGER NOT NULL, `remaining_acquisitio_time` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `updateAt` INTEGER NOT NULL, `distance` REAL NOT NULL, PRIMARY KEY(`locationId`))");
        // Room's bookkeeping table. It holds one row with id 42 whose identity_hash records which
        // schema built this file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Written last, so the hash is stored only after every table and index statement has
        // succeeded. The value is the same string passed as the first hash to RoomOpenHelper, and
        // on later opens the two are compared.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '679511c6ad613cc27228326a3b9c2df3')");
      }

      // Used when Room falls back to rebuilding instead of migrating. It drops the twelve tables;
      // their indexes go with them.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // DROP with IF EXISTS, so a file missing some tables is still emptied without error.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `PersonalInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Requirement`");
        _db.execSQL("DROP TABLE IF EXISTS `Field`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `Leg`");
        _db.execSQL("DROP TABLE IF EXISTS `Sortie`");
        _db.execSQL("DROP TABLE IF EXISTS `Mission`");
        _db.execSQL("DROP TABLE IF EXISTS `UavPosition`");
        _db.execSQL("DROP TABLE IF EXISTS `UavPacket`");
        _db.execSQL("DROP TABLE IF EXISTS `PairRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `BasestationPosition`");
        // mCallbacks is the list of callbacks registered on the database builder and may be null
        // when none were added. Each callback is told the data was destroyed, after the drops have
        // already run.
        if (mCallbacks != null) {
          // Indexed loop with the size read once. A callback that changes the list during the loop
          // would not be visited in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. The tables already exist here, so a
      // builder callback can seed rows.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // No callbacks registered means nothing extra runs on creation.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation, migration and validation have passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection on the database object before anything else, so the invalidation
        // tracker and the callbacks below see an open database.
        mDatabase = _db;
        // Prepares change tracking on this connection. It must come before callbacks run, so that
        // writes made inside an onOpen callback can still reach observers of the tracked tables.
        internalInitInvalidationTracker(_db);
        // Builder callbacks get onOpen last, once mDatabase and tracking are in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It removes Room's FTS content-sync triggers so that migration
      // statements are not blocked or affected by them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // No table here is declared as FTS, so only triggers that follow Room's FTS naming, if
        // present, are removed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Intentionally empty: with no FTS tables or views, nothing has to be rebuilt after a
      // migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after creation or migration. It compares each table as read from the file with the
      // shape expected by the entities and returns the first mismatch found. The tables are
      // checked in a fixed order from User to BasestationPosition, and once one fails the rest are
      // not examined. RoomOpenHelper turns a failing result into an error that stops the open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each HashMap is sized to the table's column count; User has 8. Every column is described
        // by name, declared type, whether it is NOT NULL, its position in the primary key (0 means
        // not part of the key), no default value, and the fact that it comes from an entity.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        // user_id has key position 1, matching PRIMARY KEY(`user_id`) in the CREATE statement.
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // token is false for NOT NULL because the CREATE statement declares it as plain TEXT. If
        // the CREATE side and this side disagree, validation fails even on a freshly built file.
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("refursh_token", new TableInfo.Column("refursh_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("latest_task_code", new TableInfo.Column("latest_task_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("login_type", new TableInfo.Column("login_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the User table declares no foreign keys and no indexes, so any extra index
        // found in the file makes the comparison unequal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        // The expected description combines the name, the columns, the foreign keys and the
        // indexes; equals() below compares all four.
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the live structure from the file for the same table name. If the table is absent,
        // the read yields a description with no columns, which then fails the comparison.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // Equality does not depend on the order in which columns were put into the map. Name,
        // type, nullability and key position must match for each column.
        if (!_infoUser.equals(_existingUser)) {
          // The failure message names the table with its entity class and prints the expected and
          // found descriptions, so the differing column can be spotted from the log.
          return new RoomOpenHelper.ValidationResult(false, "User(com.galronix.gs.online.lib.repository.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // 24 entries, one per PersonalInfo column; only id is a key (position 1).
        final HashMap<String, TableInfo.Column> _columnsPersonalInfo = new HashMap<String, TableInfo.Column>(24);
        _columnsPersonalInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("education", new TableInfo.Column("education", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("roles", new TableInfo.Column("roles", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("role_types", new TableInfo.Column("role_types", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("team_name", new TableInfo.Column("team_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("real_name", new TableInfo.Column("real_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("native_place", new TableInfo.Column("native_place", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("marital_status", new TableInfo.Column("marital_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("induction", new TableInfo.Column("induction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("servs", new TableInfo.Column("servs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("identity_no", new TableInfo.Column("identity_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("staff_num", new TableInfo.Column("staff_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("pre_consume_amount", new TableInfo.Column("pre_consume_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("unit_flag", new TableInfo.Column("unit_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("account_type", new TableInfo.Column("account_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersonalInfo.put("use_client_type", new TableInfo.Column("use_client_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonalInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonalInfo = new TableInfo("PersonalInfo", _columnsPersonalInfo, _foreignKeysPersonalInfo, _indicesPersonalInfo);
        final TableInfo _existingPersonalInfo = TableInfo.read(_db, "PersonalInfo");
        if (!_infoPersonalInfo.equals(_existingPersonalInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PersonalInfo(com.galronix.gs.online.lib.repository.model.PersonalInfo).\n"
                  + " Expected:\n" + _infoPersonalInfo + "\n"
                  + " Found:\n" + _existingPersonalInfo);
        }
        // Requirement has 22 columns.
        final HashMap<String, TableInfo.Column> _columnsRequirement = new HashMap<String, TableInfo.Column>(22);
        // Key position 1 makes requirement_id the first column of the composite key.
        _columnsRequirement.put("requirement_id", new TableInfo.Column("requirement_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 places requirement_code second. Swapping the two positions would describe
        // PRIMARY KEY(requirement_code, requirement_id), which no longer matches the file.
        _columnsRequirement.put("requirement_code", new TableInfo.Column("requirement_code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("server_id", new TableInfo.Column("server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("contract_type", new TableInfo.Column("contract_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("requirement_name", new TableInfo.Column("requirement_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("work_address", new TableInfo.Column("work_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("work_date", new TableInfo.Column("work_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("contract_id", new TableInfo.Column("contract_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("r_type", new TableInfo.Column("r_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("field_area", new TableInfo.Column("field_area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("field_num", new TableInfo.Column("field_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("contact_name", new TableInfo.Column("contact_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("contact_tel", new TableInfo.Column("contact_tel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("sales_name", new TableInfo.Column("sales_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("sales_tel", new TableInfo.Column("sales_tel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("crop_type", new TableInfo.Column("crop_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequirement.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequirement = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1, for the single index declared on Requirement.
        final HashSet<TableInfo.Index> _indicesRequirement = new HashSet<TableInfo.Index>(1);
        // Index entries give the name, unique=false and the ordered column list. Both the name and
        // the column order have to match the CREATE INDEX statement exactly.
        _indicesRequirement.add(new TableInfo.Index("index_Requirement_user_id_requirement_id_requirement_name", false, Arrays.asList("user_id", "requirement_id", "requirement_name")));
        final TableInfo _infoRequirement = new TableInfo("Requirement", _columnsRequirement, _foreignKeysRequirement, _indicesRequirement);
        final TableInfo _existingRequirement = TableInfo.read(_db, "Requirement");
        if (!_infoRequirement.equals(_existingRequirement)) {
          return new RoomOpenHelper.ValidationResult(false, "Requirement(com.galronix.gs.online.lib.repository.model.Requirement).\n"
                  + " Expected:\n" + _infoRequirement + "\n"
                  + " Found:\n" + _existingRequirement);
        }
        // Field's 34 columns. The nullable ones here must be exactly the ones the CREATE statement
        // leaves without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsField = new HashMap<String, TableInfo.Column>(34);
        _columnsField.put("field_id", new TableInfo.Column("field_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("field_code", new TableInfo.Column("field_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("requirement_id", new TableInfo.Column("requirement_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("field_name", new TableInfo.Column("field_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("bind_time", new TableInfo.Column("bind_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("border_data", new TableInfo.Column("border_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("estimate_area", new TableInfo.Column("estimate_area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("barrier_area", new TableInfo.Column("barrier_area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("ch_type", new TableInfo.Column("ch_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("barrier_path", new TableInfo.Column("barrier_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("geofence_path", new TableInfo.Column("geofence_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("crop_type", new TableInfo.Column("crop_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("terrain_type", new TableInfo.Column("terrain_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("is_bind", new TableInfo.Column("is_bind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("combine_poly", new TableInfo.Column("combine_poly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("compoly_json", new TableInfo.Column("compoly_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("contract_id", new TableInfo.Column("contract_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("slope", new TableInfo.Column("slope", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("slope_rate", new TableInfo.Column("slope_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("param_json", new TableInfo.Column("param_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("handDrawnRouteJson", new TableInfo.Column("handDrawnRouteJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // source is a nullable INTEGER, which is why it stays false here; all the other INTEGER
        // columns of Field are NOT NULL.
        _columnsField.put("source", new TableInfo.Column("source", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("coordinate_system", new TableInfo.Column("coordinate_system", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("use_state", new TableInfo.Column("use_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("layerName", new TableInfo.Column("layerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsField.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysField = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesField = new HashSet<TableInfo.Index>(1);
        // Matches the five-column Field index in name and column order.
        _indicesField.add(new TableInfo.Index("index_Field_user_id_requirement_id_field_id_field_name_is_bind", false, Arrays.asList("user_id", "requirement_id", "field_id", "field_name", "is_bind")));
        final TableInfo _infoField = new TableInfo("Field", _columnsField, _foreignKeysField, _indicesField);
        final TableInfo _existingField = TableInfo.read(_db, "Field");
        if (!_infoField.equals(_existingField)) {
          return new RoomOpenHelper.ValidationResult(false, "Field(com.galronix.gs.online.lib.repository.model.Field).\n"
                  + " Expected:\n" + _infoField + "\n"
                  + " Found:\n" + _existingField);
        }
        // Task has 24 columns, keyed by task_code at position 1.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(24);
        _columnsTask.put("task_code", new TableInfo.Column("task_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("requirement_id", new TableInfo.Column("requirement_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("field_id", new TableInfo.Column("field_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("field_code", new TableInfo.Column("field_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("imei", new TableInfo.Column("imei", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("report_time", new TableInfo.Column("report_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("path_plan_data", new TableInfo.Column("path_plan_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("start_at", new TableInfo.Column("start_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("finish_at", new TableInfo.Column("finish_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("fly_params", new TableInfo.Column("fly_params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("task_state", new TableInfo.Column("task_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("gs_version", new TableInfo.Column("gs_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("ref_border", new TableInfo.Column("ref_border", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("takeoff_point", new TableInfo.Column("takeoff_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("is_added", new TableInfo.Column("is_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("device_code", new TableInfo.Column("device_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("uav_type_id", new TableInfo.Column("uav_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("work_mode", new TableInfo.Column("work_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(1);
        // Matches the Task index, whose column list puts user_id before task_code.
        _indicesTask.add(new TableInfo.Index("index_Task_user_id_task_code_requirement_id_field_id", false, Arrays.asList("user_id", "task_code", "requirement_id", "field_id")));
        final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "Task");
        if (!_infoTask.equals(_existingTask)) {
          return new RoomOpenHelper.ValidationResult(false, "Task(com.galronix.gs.online.lib.repository.model.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // Leg has 29 columns. The key positions that follow encode the composite key order.
        final HashMap<String, TableInfo.Column> _columnsLeg = new HashMap<String, TableInfo.Column>(29);
        // leg_code is put first in the map but has key position 2, because PRIMARY
        // KEY(`task_code`, `leg_code`) lists it second. The order of insertion into the map does
        // not matter; the position value does.
        _columnsLeg.put("leg_code", new TableInfo.Column("leg_code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("report_time", new TableInfo.Column("report_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // task_code gets key position 1, the leading column of Leg's key.
        _columnsLeg.put("task_code", new TableInfo.Column("task_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("device_code", new TableInfo.Column("device_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("uav_type_id", new TableInfo.Column("uav_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("leg_order", new TableInfo.Column("leg_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("leg_point_array", new TableInfo.Column("leg_point_array", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("leg_name", new TableInfo.Column("leg_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("leg_state", new TableInfo.Column("leg_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("route_start_index", new TableInfo.Column("route_start_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("route_end_index", new TableInfo.Column("route_end_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("sweep_type", new TableInfo.Column("sweep_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("sweep_orientation", new TableInfo.Column("sweep_orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("sweep_space", new TableInfo.Column("sweep_space", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("sweep_speed", new TableInfo.Column("sweep_speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("leg_point_complete_index", new TableInfo.Column("leg_point_complete_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("break_point", new TableInfo.Column("break_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("mission_id", new TableInfo.Column("mission_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("work_area", new TableInfo.Column("work_area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("work_flight_distance", new TableInfo.Column("work_flight_distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("work_flight_time", new TableInfo.Column("work_flight_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("work_total_flow", new TableInfo.Column("work_total_flow", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("gps_type", new TableInfo.Column("gps_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLeg.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLeg = new HashSet<TableInfo.Index>(1);
        // Matches the Leg index with its five columns.
        _indicesLeg.add(new TableInfo.Index("index_Leg_user_id_task_code_leg_code_leg_state_mission_id", false, Arrays.asList("user_id", "task_code", "leg_code", "leg_state", "mission_id")));
        final TableInfo _infoLeg = new TableInfo("Leg", _columnsLeg, _foreignKeysLeg, _indicesLeg);
        final TableInfo _existingLeg = TableInfo.read(_db, "Leg");
        if (!_infoLeg.equals(_existingLeg)) {
          return new RoomOpenHelper.ValidationResult(false, "Leg(com.galronix.gs.online.lib.repository.model.Leg).\n"
                  + " Expected:\n" + _infoLeg + "\n"
                  + " Found:\n" + _existingLeg);
        }
        // Sortie has 29 columns, with sortie_code as the sole key.
        final HashMap<String, TableInfo.Column> _columnsSortie = new HashMap<String, TableInfo.Column>(29);
        _columnsSortie.put("sortie_code", new TableInfo.Column("sortie_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("report_time", new TableInfo.Column("report_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("device_code", new TableInfo.Column("device_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("uav_type_id", new TableInfo.Column("uav_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // boot_counter is NOT NULL here, while the same-named column in UavPosition is nullable.
        // The two tables are validated separately, so each must match its own CREATE statement.
        _columnsSortie.put("boot_counter", new TableInfo.Column("boot_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("base_id", new TableInfo.Column("base_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("base_lat", new TableInfo.Column("base_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("base_lng", new TableInfo.Column("base_lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("task_code", new TableInfo.Column("task_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("leg_code", new TableInfo.Column("leg_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("mission_id", new TableInfo.Column("mission_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("transition_point", new TableInfo.Column("transition_point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("takeoff_point", new TableInfo.Column("takeoff_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("takeoff_time", new TableInfo.Column("takeoff_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("land_point", new TableInfo.Column("land_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // land_time is required even though takeoff_time, takeoff_point and land_point are
        // nullable. An insert for a sortie that has not landed must still supply some land_time
        // value.
        _columnsSortie.put("land_time", new TableInfo.Column("land_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("flight_params", new TableInfo.Column("flight_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("work_state", new TableInfo.Column("work_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("offline", new TableInfo.Column("offline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("night", new TableInfo.Column("night", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("bs_mode", new TableInfo.Column("bs_mode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("visual_avoid", new TableInfo.Column("visual_avoid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("break_point", new TableInfo.Column("break_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("leg_point_start_index", new TableInfo.Column("leg_point_start_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSortie.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSortie = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSortie = new HashSet<TableInfo.Index>(1);
        // Matches the Sortie index column for column.
        _indicesSortie.add(new TableInfo.Index("index_Sortie_user_id_task_code_leg_code_mission_id_sortie_code", false, Arrays.asList("user_id", "task_code", "leg_code", "mission_id", "sortie_code")));
        final TableInfo _infoSortie = new TableInfo("Sortie", _columnsSortie, _foreignKeysSortie, _indicesSortie);
        final TableInfo _existingSortie = TableInfo.read(_db, "Sortie");
        if (!_infoSortie.equals(_existingSortie)) {
          return new RoomOpenHelper.ValidationResult(false, "Sortie(com.galronix.gs.online.lib.repository.model.Sortie).\n"
                  + " Expected:\n" + _infoSortie + "\n"
                  + " Found:\n" + _existingSortie);
        }
        // Mission has 28 columns, keyed by mission_id.
        final HashMap<String, TableInfo.Column> _columnsMission = new HashMap<String, TableInfo.Column>(28);
        _columnsMission.put("mission_id", new TableInfo.Column("mission_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("leg_code", new TableInfo.Column("leg_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("task_code", new TableInfo.Column("task_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("sortie_code", new TableInfo.Column("sortie_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("device_code", new TableInfo.Column("device_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("uav_type_id", new TableInfo.Column("uav_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("mission_type", new TableInfo.Column("mission_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("leg_point_start_index", new TableInfo.Column("leg_point_start_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("mission_complete_point_index", new TableInfo.Column("mission_complete_point_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("mission_progress", new TableInfo.Column("mission_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("start_resume_point", new TableInfo.Column("start_resume_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("report_time", new TableInfo.Column("report_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("b_point", new TableInfo.Column("b_point", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("enter_work", new TableInfo.Column("enter_work", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("last_work_position", new TableInfo.Column("last_work_position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("fault_time", new TableInfo.Column("fault_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("fault_code", new TableInfo.Column("fault_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("fault_group", new TableInfo.Column("fault_group", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("fault_type", new TableInfo.Column("fault_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("field_index", new TableInfo.Column("field_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("obstacle_index", new TableInfo.Column("obstacle_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("point_index", new TableInfo.Column("point_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("extra_info", new TableInfo.Column("extra_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMission.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMission = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMission = new HashSet<TableInfo.Index>(1);
        // Matches the Mission index, which ends with mission_id after the three text codes.
        _indicesMission.add(new TableInfo.Index("index_Mission_user_id_task_code_leg_code_sortie_code_mission_id", false, Arrays.asList("user_id", "task_code", "leg_code", "sortie_code", "mission_id")));
        final TableInfo _infoMission = new TableInfo("Mission", _columnsMission, _foreignKeysMission, _indicesMission);
        final TableInfo _existingMission = TableInfo.read(_db, "Mission");
        if (!_infoMission.equals(_existingMission)) {
          return new RoomOpenHelper.ValidationResult(false, "Mission(com.galronix.gs.online.lib.repository.model.Mission).\n"
                  + " Expected:\n" + _infoMission + "\n"
                  + " Found:\n" + _existingMission);
        }
        // UavPosition has 37 columns, the largest map in this check.
        final HashMap<String, TableInfo.Column> _columnsUavPosition = new HashMap<String, TableInfo.Column>(37);
        // notNull is true because the CREATE statement spells out NOT NULL after AUTOINCREMENT;
        // key position 1 marks it as the rowid key.
        _columnsUavPosition.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("device_code", new TableInfo.Column("device_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("uav_type_id", new TableInfo.Column("uav_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("boot_counter", new TableInfo.Column("boot_counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("firmware_version", new TableInfo.Column("firmware_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("mission_id", new TableInfo.Column("mission_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("sortie_code", new TableInfo.Column("sortie_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("task_code", new TableInfo.Column("task_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("leg_code", new TableInfo.Column("leg_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("field_code", new TableInfo.Column("field_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("uav_timestamp", new TableInfo.Column("uav_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("gs_timestamp", new TableInfo.Column("gs_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("operation_state", new TableInfo.Column("operation_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("event", new TableInfo.Column("event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("mission_progress", new TableInfo.Column("mission_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("heading", new TableInfo.Column("heading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("pitch", new TableInfo.Column("pitch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("row", new TableInfo.Column("row", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("spray_status", new TableInfo.Column("spray_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("flow_rate", new TableInfo.Column("flow_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("remain_chemical_level", new TableInfo.Column("remain_chemical_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("gs_lat", new TableInfo.Column("gs_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("gs_lng", new TableInfo.Column("gs_lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("battery_level", new TableInfo.Column("battery_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("leg_point_complete_index", new TableInfo.Column("leg_point_complete_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("enter_work", new TableInfo.Column("enter_work", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("spot", new TableInfo.Column("spot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPosition.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUavPosition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUavPosition = new HashSet<TableInfo.Index>(1);
        // Matches the three-column UavPosition index.
        _indicesUavPosition.add(new TableInfo.Index("index_UavPosition_user_id_mission_id_task_code", false, Arrays.asList("user_id", "mission_id", "task_code")));
        final TableInfo _infoUavPosition = new TableInfo("UavPosition", _columnsUavPosition, _foreignKeysUavPosition, _indicesUavPosition);
        final TableInfo _existingUavPosition = TableInfo.read(_db, "UavPosition");
        if (!_infoUavPosition.equals(_existingUavPosition)) {
          return new RoomOpenHelper.ValidationResult(false, "UavPosition(com.galronix.gs.online.lib.repository.model.UavPosition).\n"
                  + " Expected:\n" + _infoUavPosition + "\n"
                  + " Found:\n" + _existingUavPosition);
        }
        // UavPacket has 16 columns, no foreign keys and no indexes.
        final HashMap<String, TableInfo.Column> _columnsUavPacket = new HashMap<String, TableInfo.Column>(16);
        // Here id is notNull false with key position 1, mirroring its CREATE statement, which has
        // no NOT NULL on the autoincrement key.
        _columnsUavPacket.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("mqtt_topic", new TableInfo.Column("mqtt_topic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("device_type", new TableInfo.Column("device_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("device_code", new TableInfo.Column("device_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // BLOB type with NOT NULL, so packet bytes must always be present; an empty array still
        // counts as present.
        _columnsUavPacket.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("protocol_version", new TableInfo.Column("protocol_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("basestation_id", new TableInfo.Column("basestation_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("task_code", new TableInfo.Column("task_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("leg_code", new TableInfo.Column("leg_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("mission_id", new TableInfo.Column("mission_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("sortie_code", new TableInfo.Column("sortie_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUavPacket.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUavPacket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUavPacket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUavPacket = new TableInfo("UavPacket", _columnsUavPacket, _foreignKeysUavPacket, _indicesUavPacket);
        final TableInfo _existingUavPacket = TableInfo.read(_db, "UavPacket");
        if (!_infoUavPacket.equals(_existingUavPacket)) {
          return new RoomOpenHelper.ValidationResult(false, "UavPacket(com.galronix.gs.online.lib.repository.model.UavPacket).\n"
                  + " Expected:\n" + _infoUavPacket + "\n"
                  + " Found:\n" + _existingUavPacket);
        }
        // PairRecord has 19 columns, with the same unconstrained autoincrement id as UavPacket.
        final HashMap<String, TableInfo.Column> _columnsPairRecord = new HashMap<String, TableInfo.Column>(19);
        // notNull false with key position 1, because PairRecord's id is declared without NOT NULL.
        _columnsPairRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("pair_id", new TableInfo.Column("pair_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("uav_id", new TableInfo.Column("uav_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("uav_code", new TableInfo.Column("uav_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("uav_type_id", new TableInfo.Column("uav_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("pair_uuid", new TableInfo.Column("pair_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("pair_type", new TableInfo.Column("pair_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("pait_status", new TableInfo.Column("pait_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("pair_start_time", new TableInfo.Column("pair_start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("pair_end_time", new TableInfo.Column("pair_end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("uav_location", new TableInfo.Column("uav_location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("gs_location", new TableInfo.Column("gs_location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairRecord.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPairRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPairRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPairRecord = new TableInfo("PairRecord", _columnsPairRecord, _foreignKeysPairRecord, _indicesPairRecord);
        final TableInfo _existingPairRecord = TableInfo.read(_db, "PairRecord");
        if (!_infoPairRecord.equals(_existingPairRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "PairRecord(com.galronix.gs.online.lib.repository.bean.PairRecord).\n"
                  + " Expected:\n" + _infoPairRecord + "\n"
                  + " Found:\n" + _existingPairRecord);
        }
        // BasestationPosition has 20 columns, keyed by locationId, with no indexes.
        final HashMap<String, TableInfo.Column> _columnsBasestationPosition = new HashMap<String, TableInfo.Column>(20);
        _columnsBasestationPosition.put("locationId", new TableInfo.Column("locationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("base_station_id", new TableInfo.Column("base_station_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("acquisition_status", new TableInfo.Column("acquisition_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("acquisition_type", new TableInfo.Column("acquisition_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("elapseAcquisition_time", new TableInfo.Column("elapseAcquisition_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("altitude_std", new TableInfo.Column("altitude_std", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("latitude_std", new TableInfo.Column("latitude_std", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("longitude_std", new TableInfo.Column("longitude_std", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("precise_position_service_inuse", new TableInfo.Column("precise_position_service_inuse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("remaining_acquisitio_time", new TableInfo.Column("remaining_acquisitio_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasestationPosition.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasestationPosition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasestationPosition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasestationPosition = new TableInfo("BasestationPosition", _columnsBasestationPosition, _foreignKeysBasestationPosition, _indicesBasestationPosition);
        final TableInfo _existingBasestationPosition = TableInfo.read(_db, "BasestationPosition");
        if (!_infoBasestationPosition.equals(_existingBasestationPosition)) {
          return new RoomOpenHelper.ValidationResult(false, "BasestationPosition(com.galronix.gs.online.lib.repository.model.BaseStationPosition).\n"
                  + " Expected:\n" + _infoBasestationPosition + "\n"
                  + " Found:\n" + _existingBasestationPosition);
        }
        // Reached only when all twelve tables matched. A true result lets RoomOpenHelper go on to
        // onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "679511c6ad613cc27228326a3b9c2df3", "5fd9a85d5b6e5de4b227a766d620b3ab");
    // The configuration keeps the database file name and the application context from the builder
    // and routes every open through the RoomOpenHelper callback above. A null name gives an
    // in-memory database in the usual open-helper convention.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the SQLite implementation used is chosen there and
    // not here. The helper it returns is what getOpenHelper() later hands back.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Room calls this while the database object is being built. It lists every table whose writes
  // should notify observers.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS table has a shadow content table to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views that depend on tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The varargs list must name all twelve tables exactly as created. A table left out here would
    // still accept writes, but its observers would never be notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","PersonalInfo","Requirement","Field","Task","Leg","Sortie","Mission","UavPosition","UavPacket","PairRecord","BasestationPosition");
  }

  // Deletes every row from all twelve tables while keeping the schema, the version and
  // room_master_table.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, the checkpoint and VACUUM can
    // take noticeable time.
    super.assertNotMainThread();
    // Gets the writable connection through the open helper, which opens and validates the file if
    // that has not happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begins the transaction through the database object instead of the raw connection, so
      // Room's own bookkeeping around transactions, including invalidation, takes part.
      super.beginTransaction();
      // DELETE without a WHERE clause removes every row. The order does not matter, since the
      // schema declares no foreign keys between these tables.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `PersonalInfo`");
      _db.execSQL("DELETE FROM `Requirement`");
      _db.execSQL("DELETE FROM `Field`");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `Leg`");
      _db.execSQL("DELETE FROM `Sortie`");
      _db.execSQL("DELETE FROM `Mission`");
      _db.execSQL("DELETE FROM `UavPosition`");
      _db.execSQL("DELETE FROM `UavPacket`");
      _db.execSQL("DELETE FROM `PairRecord`");
      _db.execSQL("DELETE FROM `BasestationPosition`");
      // Marks success only after all twelve deletes ran. If any of them throws, the transaction
      // rolls back and no table is emptied.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded: it commits on success and rolls back otherwise.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The cursor is closed at
      // once, since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. The check skips it when this call was itself
      // nested in an outer transaction, where endTransaction above only ended the inner level.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the pages freed by the deletes are released, shrinking the database
        // on disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lazy, thread-safe creation of the FieldDao. The first call builds FieldDaoImpl with this
  // database; every later call returns that same object.
  @Override
  public FieldDao fieldDao() {
    // Fast path with no locking once the volatile field is set.
    if (_fieldDao != null) {
      return _fieldDao;
    } else {
      // Locks on this database object, which all twelve getters share, so two threads cannot build
      // two different DAO instances at the same time.
      synchronized(this) {
        // Second check inside the lock: a thread that waited while another thread created the DAO
        // reuses that one instead of building a second.
        if(_fieldDao == null) {
          _fieldDao = new FieldDaoImpl(this);
        }
        // Returns the field as set inside the lock, never a local copy that might differ from the
        // cached one.
        return _fieldDao;
      }
    }
  }

  // Same once-only creation for the LegDao: it builds LegDaoImpl with this database on first use
  // and returns the cached object afterwards.
  @Override
  public LegDao legDao() {
    if (_legDao != null) {
      return _legDao;
    } else {
      synchronized(this) {
        if(_legDao == null) {
          _legDao = new LegDaoImpl(this);
        }
        return _legDao;
      }
    }
  }

  // Same pattern for MissionDao: the first caller builds MissionDaoImpl under the shared lock, and
  // the rest get the cached object.
  @Override
  public MissionDao missionDao() {
    if (_missionDao != null) {
      return _missionDao;
    } else {
      synchronized(this) {
        if(_missionDao == null) {
          _missionDao = new MissionDaoImpl(this);
        }
        return _missionDao;
      }
    }
  }

  // Same pattern for PairRecordDao, built with this database on first use and cached in
  // _pairRecordDao.
  @Override
  public PairRecordDao pairRecordDao() {
    if (_pairRecordDao != null) {
      return _pairRecordDao;
    } else {
      synchronized(this) {
        if(_pairRecordDao == null) {
          _pairRecordDao = new PairRecordDaoImpl(this);
        }
        return _pairRecordDao;
      }
    }
  }

  // Same pattern for PersonalInfoDao. Concurrent first calls still yield a single
  // PersonalInfoDaoImpl, thanks to the second null check.
  @Override
  public PersonalInfoDao personalInfoDao() {
    if (_personalInfoDao != null) {
      return _personalInfoDao;
    } else {
      synchronized(this) {
        if(_personalInfoDao == null) {
          _personalInfoDao = new PersonalInfoDaoImpl(this);
        }
        return _personalInfoDao;
      }
    }
  }

  // Same pattern for RequirementDao, cached in _requirementDao after the first call.
  @Override
  public RequirementDao requirementDao() {
    if (_requirementDao != null) {
      return _requirementDao;
    } else {
      synchronized(this) {
        if(_requirementDao == null) {
          _requirementDao = new RequirementDaoImpl(this);
        }
        return _requirementDao;
      }
    }
  }

  // Same pattern for SortieDao, built once with this database and shared.
  @Override
  public SortieDao sortieDao() {
    if (_sortieDao != null) {
      return _sortieDao;
    } else {
      synchronized(this) {
        if(_sortieDao == null) {
          _sortieDao = new SortieDaoImpl(this);
        }
        return _sortieDao;
      }
    }
  }

  // Same pattern for TaskDao, built once with this database and shared.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDaoImpl(this);
        }
        return _taskDao;
      }
    }
  }

  // Same pattern for UavPacketDao, built once with this database and shared.
  @Override
  public UavPacketDao uavPacketDao() {
    if (_uavPacketDao != null) {
      return _uavPacketDao;
    } else {
      synchronized(this) {
        if(_uavPacketDao == null) {
          _uavPacketDao = new UavPacketDaoImpl(this);
        }
        return _uavPacketDao;
      }
    }
  }

  // Same pattern for UavPositionDao, built once with this database and shared.
  @Override
  public UavPositionDao uavPositionDao() {
    if (_uavPositionDao != null) {
      return _uavPositionDao;
    } else {
      synchronized(this) {
        if(_uavPositionDao == null) {
          _uavPositionDao = new UavPositionDaoImpl(this);
        }
        return _uavPositionDao;
      }
    }
  }

  // Same pattern for UserDao, built once with this database and shared.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  // Returns the DAO for the BasestationPosition table under the getter name declared by
  // AppDatabase, using the same lock-and-recheck creation as the other getters.
  @Override
  public BaseStationPositionDao baseStationPositionPacketDao() {
    if (_baseStationPositionPacketDao != null) {
      return _baseStationPositionPacketDao;
    } else {
      synchronized(this) {
        if(_baseStationPositionPacketDao == null) {
          _baseStationPositionPacketDao = new BaseStationPositionDaoImpl(this);
        }
        return _baseStationPositionPacketDao;
      }
    }
  }
}
