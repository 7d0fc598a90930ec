/*
 * Declares a second Room DAO interface, also with no queries, inserts, updates or deletes.
 */
package app.data.dao

import androidx.room.Dao

@Dao
interface EmptyDaoStub {
}
