/*
 * An unbound service that sends a GET to the beath endpoint on ApiConfig.serverIp once a minute
 * with sta=a, starting when it is created. When it is destroyed, it sends one final GET with
 * sta=b. The loop runs in GlobalScope, so the service lifecycle does not cancel it; the stopped
 * flag ends it instead.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.vpn.model.ApiConfig
import app.proxy.http.HttpProvider
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BeatService : Service() {

    /**
     * Set only in onDestroy; the loop reads it before each request.
     */
    private var stopped = false

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        GlobalScope.launch(Dispatchers.Default) {
            while (!stopped) {
                val params = buildParams(false)
                HttpProvider.get("https://${ApiConfig.serverIp}/beath/",params,null,false)
                // 60 × 1000 = 60000 ms, one minute between requests.
                delay(60*1000)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopped = true
        val params = buildParams(true)
        HttpProvider.get("https://${ApiConfig.serverIp}/beath/",params,null,false)
    }

    /**
     * For versionName "1.2" this yields "&relVer=1.2&what=md-sk&sta=a", or "...&sta=b" when
     * isDisconnect is true.
     */
    private fun buildParams(isDisconnect: Boolean):String {
        return StringBuilder().also {
            it.append("&relVer=")
            val packageInfo = SpeedApp.getAppContext().packageManager.getPackageInfo(SpeedApp.getAppContext().packageName, 0)
            it.append(packageInfo.versionName)
            it.append("&what=md-sk&sta=")
            it.append(if (isDisconnect) 'b' else 'a')
        }.toString()
    }

}
