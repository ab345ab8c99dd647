/*
 * Typed wrapper over an MMKV instance that callers assign to mmkv; until then, get returns the
 * default and set writes nothing.
 */
package proxy.provider

import com.tencent.mmkv.MMKV

object MmkvStore {

    var mmkv: MMKV? = null


    fun <T> get(key: String, defaultValue: T): T {
        if (mmkv == null) return defaultValue
        // The runtime type of defaultValue picks the decoder, so get("k", 0L) reads a Long, while
        // any other type returns defaultValue unread.
        return when (defaultValue) {
            is String->mmkv!!.decodeString(key, defaultValue) as T
            is Long->mmkv!!.decodeLong(key, defaultValue) as T
            is Int->mmkv!!.decodeInt(key, defaultValue) as T
            else->defaultValue
        }
    }

    /**
     * Writes a String, Long or Int; any other type is not stored.
     */
    fun <T> set(key: String, value: T) {
        when (value) {
            is String -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
        }
    }

}
