/*
 * Carries out UserDao's insert, delete and update against the User table of the given
 * RoomDatabase. The constructor builds one statement adapter per operation, and each adapter holds
 * its SQL and binds a User's getters to the placeholders in column order. Each public method first
 * checks that no suspending transaction is active, then opens a transaction and runs its adapter.
 * It marks success before the finally block ends the transaction, so a throwing statement is
 * rolled back. All three adapters compile their statements against the one shared database.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galronix.gs.online.lib.repository.model.User;

public final class UserDaoImpl implements UserDao {
    /**
     * The database that every adapter compiles its statements against and whose transactions the
     * three DAO methods open.
     */
    public final RoomDatabase __db;

    /**
     * Runs the INSERT OR REPLACE below once for each user passed to insertUser.
     */
    public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

    /**
     * Deletes by user_id alone; the other fields of the passed User play no part in which row
     * goes.
     */
    public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

    /**
     * Rewrites every column of the row whose user_id matches the passed user.
     */
    public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The bind positions 1 to 8 must follow the column list in createQuery. Reordering columns
        // there without matching the binds here would write values into the wrong columns.
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means inserting a user whose user_id already exists removes the old
                // row and writes this one in its place. Saving the same user twice leaves one row
                // holding the latest values.
                return "INSERT OR REPLACE INTO `User` (`user_id`,`user_name`,`token`,`refursh_token`,`latest_task_code`,`login_type`,`create_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Text fields are bound as NULL when absent. A null user_id here binds a NULL key
                // value.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getToken());
                }
                if (value.getRefurshToken() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRefurshToken());
                }
                if (value.getLatestTaskCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLatestTaskCode());
                }
                // login_type and both times are bound unconditionally, so their getters must
                // always return a value.
                stmt.bindLong(6, value.getLoginType());
                stmt.bindLong(7, value.getCreateTime());
                stmt.bindLong(8, value.getUpdateTime());
            }
        };
        // Deletion needs only the key, so its bind fills just placeholder 1.
        this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // A user with a null id deletes nothing, since `user_id` = NULL is never true in
                // SQL.
                return "DELETE FROM `User` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
            }
        };
        // Placeholders 1 to 8 follow the SET list in the same order as the insert adapter, and
        // placeholder 9 is the WHERE key.
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // The update sets all eight columns, then matches on user_id through a ninth
                // placeholder. OR REPLACE lets a conflicting row be removed instead of failing the
                // update.
                return "UPDATE OR REPLACE `User` SET `user_id` = ?,`user_name` = ?,`token` = ?,`refursh_token` = ?,`latest_task_code` = ?,`login_type` = ?,`create_time` = ?,`update_time` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getToken());
                }
                if (value.getRefurshToken() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRefurshToken());
                }
                if (value.getLatestTaskCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLatestTaskCode());
                }
                // Columns 6 to 8 are bound without null checks, exactly as in the insert adapter.
                stmt.bindLong(6, value.getLoginType());
                stmt.bindLong(7, value.getCreateTime());
                stmt.bindLong(8, value.getUpdateTime());
                // The WHERE key and the new user_id come from the same getter, so an update cannot
                // rename a user's id. A null id matches no row.
                if (value.getUserId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserId());
                }
            }
        };
    }

    @Override
    public void insertUser(final User user) {
        // Room rejects this blocking call while a suspending transaction is active, rather than
        // letting it run outside that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUser.insert(user);
            // Without this mark, endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs whether the insert succeeded or threw. A throw leaves the transaction unmarked,
            // so it is rolled back and the exception still reaches the caller.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUser(final User user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deleting a user that has no row is not an error; the statement simply affects zero
            // rows.
            __deletionAdapterOfUser.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateUser(final User user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An update whose user_id matches no row changes nothing and does not create one; only
            // insertUser adds rows.
            __updateAdapterOfUser.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
