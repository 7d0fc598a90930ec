/*
 * Holds the Room Migration objects that upgrade the schema one version at a time, from 1 up to 7.
 * Each step adds columns or creates a table with raw SQL. Every migrate runs its statements inside
 * an explicit transaction: begin, execute, mark successful, and then end in finally. When a
 * statement throws, the transaction is never marked, so endTransaction rolls it back. The error is
 * logged through Timber and rethrown. Room chains these steps only for databases opened through a
 * builder that has them registered.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * 收集所有数据库迁移方案
 */
object DatabaseMigrations {

    // 第一个迁移方案：版本 1 -> 2 添加字段useClientType
    val migration1To2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Timber.e("migration from 1 to 2")
            try {
                // Statements after this point are committed only if setTransactionSuccessful runs
                // before endTransaction.
                database.beginTransaction()
                // SQLite will not add a NOT NULL column without a non-null default, so every
                // existing PersonalInfo row receives the empty string.
                database.execSQL("ALTER TABLE PersonalInfo ADD COLUMN use_client_type TEXT NOT NULL DEFAULT ''")
                // If execSQL threw, this line is skipped and endTransaction in finally rolls the
                // change back.
                database.setTransactionSuccessful()
                Timber.e("migration from 1 to 2 success")
            } catch (e: Exception) {
                // The exception is logged and rethrown, so Room does not record this step as
                // done.
                Timber.e(e,"migration from 1 to 2 err")
                throw e
            } finally {
                // 结束事务
                database.endTransaction()
            }
        }
    }

    // 第二个迁移方案：版本 2 -> 3
    val migration2To3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Timber.e("migration from 2 to 3")
            try {
                // 开启事务
                database.beginTransaction()
                // Existing Field rows get update_at = 0 through the required default.
                database.execSQL("ALTER TABLE Field ADD COLUMN update_at INTEGER NOT NULL DEFAULT 0")
                database.setTransactionSuccessful()
                Timber.e("migration from 2 to 3 success")
            } catch (e: Exception) {
                Timber.e(e,"migration from 2 to 3 err")
                throw e
            } finally {
                // 结束事务
                database.endTransaction()
            }
        }
    }

    // 第三个迁移方案：版本 3 -> 4
    val migration3To4: Migration = object : Migration(3, 4) {
        // Both ALTER statements share one transaction, so either both columns are added or, on
        // failure, neither is.
        override fun migrate(database: SupportSQLiteDatabase) {
            Timber.e("migration from 3 to 4")
            try {
                // 开启事务
                database.beginTransaction()
                // 给 Field 表添加 handDrawnRouteJson 字段，类型为 TEXT，允许为空
                database.execSQL("ALTER TABLE Field ADD COLUMN handDrawnRouteJson TEXT")
                // 给 Field 表添加 layerName 字段，类型为 TEXT，允许为空
                database.execSQL("ALTER TABLE Field ADD COLUMN layerName TEXT")
                // 提交事务
                database.setTransactionSuccessful()
                Timber.e("migration from 3 to 4 success")

            } catch (e: Exception) {
                Timber.e(e, "migration from 3 to 4 err")
                throw e
            } finally {
                // 结束事务
                database.endTransaction()
            }
        }
    }

    // 第四个迁移方案：版本 4 -> 5
    val migration4To5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Timber.e("migration from 4 to 5")
            try {
                // 开启事务
                database.beginTransaction()
                // 给 Mission 表添加 extra_info 字段，类型为 TEXT，允许为空
                database.execSQL("ALTER TABLE Mission ADD COLUMN extra_info TEXT")
                // 提交事务
                database.setTransactionSuccessful()
                // The success log comes after marking the transaction, but the commit itself only
                // happens in endTransaction in finally.
                Timber.e("migration from 4 to 5 success")

            } catch (e: Exception) {
                Timber.e(e, "migration from 4 to 5 err")
                throw e
            } finally {
                // 结束事务
                database.endTransaction()
            }
        }
    }

    // 第五个迁移方案：版本 5 -> 6
    val migration5To6: Migration = object : Migration(5, 6) {
        // CREATE TABLE has no IF NOT EXISTS clause, so it throws when BasestationPosition is
        // already present. That error is logged and rethrown like any other failure. Every column
        // except the primary key locationId is NOT NULL with a default.
        override fun migrate(database: SupportSQLiteDatabase) {
            Timber.e("migration from 5 to 6")
            try {
                // 开启事务
                database.beginTransaction()
                // 创建 BasestationPosition 表
                database.execSQL("CREATE TABLE BasestationPosition (" +
                        "'locationId' INTEGER NOT NULL DEFAULT 0," +
                        "'name' TEXT NOT NULL DEFAULT ''," +
                        "'user_id' INTEGER NOT NULL DEFAULT -1," +
                        "'base_station_id' INTEGER NOT NULL DEFAULT 0," +
                        "'create_time' INTEGER NOT NULL DEFAULT 0," +
                        "'acquisition_status' INTEGER NOT NULL DEFAULT 0," +
                        "'acquisition_type' INTEGER NOT NULL DEFAULT 0," +
                        "'elapseAcquisition_time' INTEGER NOT NULL DEFAULT 0," +
                        "'error_code' INTEGER NOT NULL DEFAULT 0," +
                        "'altitude' REAL NOT NULL DEFAULT 0," +
                        "'altitude_std' REAL NOT NULL DEFAULT 0," +
                        "'latitude' REAL NOT NULL DEFAULT 0," +
                        "'latitude_std' REAL NOT NULL DEFAULT 0," +
                        "'longitude' REAL NOT NULL DEFAULT 0," +
                        "'longitude_std' REAL NOT NULL DEFAULT 0," +
                        "'precise_position_service_inuse' INTEGER NOT NULL DEFAULT 0," +
                        "'remaining_acquisitio_time' INTEGER NOT NULL DEFAULT 0," +
                        "'is_delete' INTEGER NOT NULL DEFAULT 0," +
                        "'updateAt' INTEGER NOT NULL DEFAULT 0," +
                        "'distance' REAL NOT NULL DEFAULT 0," +
                        "PRIMARY KEY ('locationId'))")
                // 提交事务
                database.setTransactionSuccessful()
                Timber.e("migration from 5 to 6 success")

            } catch (e: Exception) {
                Timber.e(e, "migration from 5 to 6 err")
                throw e
            } finally {
                // 结束事务
                database.endTransaction()
            }
        }
    }

    // 第六个迁移方案：版本 6 -> 7
    val migration6To7: Migration = object : Migration(6, 7) {
        // This step touches two tables, Task and UavPosition. A failure on the second ALTER also
        // undoes the first, because both run in one transaction.
        override fun migrate(database: SupportSQLiteDatabase) {
            Timber.e("migration from 6 to 7")
            try {
                // 开启事务
                database.beginTransaction()
                // 给 Task 表添加 work_mode 字段，类型为 INTEGER，默认 0
                database.execSQL("ALTER TABLE Task ADD COLUMN work_mode INTEGER NOT NULL DEFAULT 0")
                // 给 UavPosition 表添加 spot 字段，类型为 INTEGER，默认 0
                database.execSQL("ALTER TABLE UavPosition ADD COLUMN spot INTEGER NOT NULL DEFAULT 0")
                // 提交事务
                database.setTransactionSuccessful()
                Timber.e("migration from 6 to 7 success")

            } catch (e: Exception) {
                Timber.e(e,"migration from 6 to 7 err")
                throw e
            } finally {
                // 结束事务
                database.endTransaction()
            }
        }
    }
}
