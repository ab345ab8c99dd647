/*
 * A Room database of KeyValuePair rows is opened lazily and wrapped in Store, which reads and
 * writes longs by key. A flag counts as set when its stored long is nonzero. All access goes
 * through the one lazy settings instance.
 */
package app.tunnel.core.preference

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.keyvalue.KeyValuePair
import app.keyvalue.KeyValuePairDao
import com.github.shadowsocks.AppHolder

@Database(entities = [KeyValuePair::class], version = 1, exportSchema = false)
abstract class SettingsDatabase : RoomDatabase() {
    abstract fun keyValuePairDao(): KeyValuePairDao
}

/**
 * The app's settings, kept as KeyValuePair rows in config.db in device storage. Read on the main
 * thread at start. Booleans are stored as longs and default to false.
 */
object AppSettings {
    /**
     * The database is built on the first read of settings, not when AppSettings is first touched.
     */
    val settings by lazy {
        Store(Room.databaseBuilder(AppHolder.deviceStorage, SettingsDatabase::class.java, "config.db")
            .allowMainThreadQueries().build().keyValuePairDao())
    }

    fun put(key: String, value: Long) = settings.putLong(key, value)

    fun isDirectBootEnabled() = settings.getLong("directBootAware", 0) != 0L

    fun shouldLoadHosts() = settings.getLong("hosts", 0) != 0L

    class Store(private val dao: KeyValuePairDao) {
        /**
         * A missing row returns defaultValue; e.g. with no "hosts" row, getLong gives 0 and
         * shouldLoadHosts is false.
         */
        fun getLong(key: String, defaultValue: Long) = dao.get(key)?.getLongValue() ?: defaultValue

        fun putLong(key: String, value: Long) {
            dao.insert(KeyValuePair(key).setLongValue(value))
        }
    }
}
