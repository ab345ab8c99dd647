/*
 * Parses a server list response into ServerConfig objects and passes the result to the callback,
 * passing null on any failure. A success response must be a JSON array of objects, each with ip,
 * port, pwd, keepsec, ctName and ctrCode. An error with code 50400 also marks the
 * AdStateController as limited before the callback gets null.
 */
package app.ad.banner

import app.proxy.http.ProxyCallBack
import app.vpn.model.ServerConfig
import org.json.JSONArray

class ProxyListCallback(
    val stateController: AdStateController,
    val callback: (ArrayList<ServerConfig>?) -> Unit
) : ProxyCallBack {
    override fun onSuccess(status: Int, code: Int, response: String) {
        val list = arrayListOf<ServerConfig>()
        // One malformed element, such as a missing key or a wrong type, throws, so the whole list
        // is dropped and the callback receives null rather than a partial list.
        try {
            val json = JSONArray(response)
            val size = json.length()

            for (i in 0 until size) {
                val obj = json.getJSONObject(i)
                val ip: String = obj.getString("ip")
                val port: Int = obj.getInt("port")
                val pwd: String = obj.getString("pwd")
                val keepsec: String = obj.getString("keepsec")
                val ctName: String = obj.getString("ctName")
                val ctrCode: String = obj.getString("ctrCode")
                list.add(
                    ServerConfig(
                        ip = ip,
                        port = port,
                        pw = pwd,
                        method = keepsec,
                        countryName = ctName,
                        countryCode = ctrCode
                    )
                )
            }
            callback(list)
        } catch (e: Exception) {
            callback(null)
            return
        }
    }

    override fun onError(status: Int, code: Int, errorInfo: String) {
        if (code == 50400) {
            stateController.limited = true
        }
        callback(null)
    }
}
