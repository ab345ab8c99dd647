/*
 * Measures each server's round-trip time with the system ping command, stores the average on its
 * ServerConfig, and then sorts that same list by it. Every server gets its own IO coroutine, and
 * withContext waits for all of them, so the callback sees finished values.
 */
package proxy.provider

import android.text.TextUtils
import app.vpn.model.ServerConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object UtilProvider {
    /**
     * Pings all servers in parallel, writes each result into ping, sorts the list
     * ascending and passes that same list to the callback.
     */
    suspend fun pingConfigs(
        configInfos: ArrayList<ServerConfig>,
        timeOut: Int,
        callback: (ArrayList<ServerConfig>) -> Unit
    ) {
            withContext(Dispatchers.IO) {
                for (i in 0 until configInfos.size) {
                    launch(Dispatchers.IO) {
                        val host = configInfos[i].ip
                        val value = async {
                            suspendCancellableCoroutine<Int> { cont ->
                                var delay = ""
                                val process =
                                    Runtime.getRuntime().exec("ping -c $timeOut -w 2 $host")

                                val br = BufferedReader(InputStreamReader(process.getInputStream()))
                                var line: String
                                while (br.readLine().also { line = it } != null) {
                                    // The summary line holds min/avg/max; take the integer part of avg
                                    if (line.contains("avg")) {
                                        // In "rtt min/avg/max/mdev = 10.2/15.7/20.1/3.0 ms", the
                                        // first slash from index 20 ends min, so the text up to
                                        // the next dot is 15.
                                        val index = line.indexOf("/", 20)
                                        val index2 = line.indexOf(".", index)
                                        delay = line.substring(index + 1, index2)
                                    }
                                }
                                br.close()
                                process.destroy()
                                if (delay.isNotEmpty() && TextUtils.isDigitsOnly(delay)) {
                                    cont.resume(delay.toInt())
                                } else {
                                    // 9999 is stored when no digits-only average was read, so
                                    // those hosts sort after faster ones.
                                    cont.resume(9999)
                                }
                            }
                        }
                        configInfos.get(i).ping = value.await()

                    }

                }
            }

        // Sorting is done in place, so the callback receives the same ArrayList that was passed
        // in.
        if (configInfos.size > 1) {
            configInfos.sortWith(PingComparator())
        }
        callback(configInfos)
    }


    /**
     * Orders servers by ping.
     */
    class PingComparator : Comparator<ServerConfig> {
        override fun compare(o1: ServerConfig, o2: ServerConfig): Int {
            // sortWith is stable, so servers with equal ping keep their input order.
            return o1.ping.compareTo(o2.ping)
        }
    }
}
