/*
 * Room entity holding raw bytes under a string key, with valueType telling getLongValue how to
 * decode them.
 */
package app.keyvalue

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.nio.ByteBuffer

@Entity
class KeyValuePair {
    @PrimaryKey
    var key: String = ""
    var value: ByteArray = byteArrayOf()

    // Type code of the stored bytes: 3 = int, 4 = long, 0 = none set
    var valueType: Int = 0

    fun getLongValue(): Long? {
        return when (valueType) {
            // Type 3 holds a 4-byte big-endian int, which is widened here to Long.
            3 -> ByteBuffer.wrap(value).int.toLong()
            4 -> ByteBuffer.wrap(value).long
            else -> null
        }
    }

    fun setLongValue(value: Long): KeyValuePair {
        valueType = 4
        // Writes 8 big-endian bytes, so 1 becomes seven zero bytes then 0x01.
        this.value = ByteBuffer.allocate(8).putLong(value).array()
        return this
    }

    @Ignore
    constructor(key: String) {
        this.key = key
    }

    constructor()
}
