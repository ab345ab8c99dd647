// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// hosts-file text parsed into (name, address) pairs, the loaded hosts, and their loader.
package com.github.shadowsocks.hosts

import android.net.InetAddresses
import com.github.shadowsocks.AppHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Each line is an address and its names; text after # is a comment. A line whose first field is
 * not an IPv4 or IPv6 address literal is skipped.
 */
class HostsParser(text: String) {
    val hosts: List<Pair<String, String>> = text.lines()
        .map { it.substringBefore('#').trim().split(Regex("\\s+")) }
        .filter { it.size > 1 && InetAddresses.isNumericAddress(it[0]) }
        .flatMap { parts -> parts.drop(1).map { it to parts[0] } }
}

object HostsStore {
    @Volatile
    var hosts: List<Pair<String, String>>? = null

    fun isLoaded() = hosts != null
}

object HostsLoader {
    suspend fun load() = withContext(Dispatchers.IO) {
        val file = File(AppHolder.deviceStorage.noBackupFilesDir, "hosts")
        HostsStore.hosts = HostsParser(if (file.canRead()) file.readText() else "").hosts
    }
}
