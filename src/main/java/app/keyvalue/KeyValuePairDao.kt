/*
 * Room DAO that reads, writes and removes KeyValuePair rows by key; insert replaces any existing
 * row with the same key.
 */
package app.keyvalue

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface KeyValuePairDao {

    // Data insertion
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(keyValuePair: KeyValuePair): Long

    /**
     * Returns the number of rows removed, which is 0 when the key is absent.
     */
    @Query("DELETE FROM `KeyValuePair` WHERE `key` = :key")
    fun delete(key: String): Int

    // Data retrieval
    @Query("SELECT * FROM `KeyValuePair` WHERE `key` = :key")
    fun get(key: String): KeyValuePair?

}
