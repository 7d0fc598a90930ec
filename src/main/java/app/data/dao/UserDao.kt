/*
 * Declares the write-only access to stored users: insert, delete and update. UserDaoImpl carries
 * these out, each in its own transaction, and nothing here reads rows back.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.galronix.gs.online.lib.repository.model.User

/**
 * Room DAO for the User table; rows are keyed by user_id.
 */
@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

    @Delete
    fun deleteUser(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: User)
}
