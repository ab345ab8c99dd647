// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// a server profile and the store that keeps them for this process, ids given on first save.
package app.tunnel.core.database

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class Profile {
    var id = 0L
    var name: String? = ""
    var host = ""
    var remotePort = 8388
    var password = ""
    var method = ""
}

object ProfileStore {
    private val profiles = ConcurrentHashMap<Long, Profile>()
    private val nextId = AtomicLong(1)

    fun save(profile: Profile) {
        if (profile.id == 0L) profile.id = nextId.getAndIncrement()
        profiles[profile.id] = profile
    }

    fun findById(id: Long): Profile? = profiles[id]
}
