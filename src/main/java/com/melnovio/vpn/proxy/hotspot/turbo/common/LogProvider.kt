/*
 * Gathers app and device fields when constructed and, on each log() call, fills in the advertising
 * ID on a background coroutine before posting the whole object. Gson serializes the object as a
 * one-element JSON array to ApiConfig.primaryBaseUrl.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.common

import android.os.Build
import android.provider.Settings
import app.vpn.model.ApiConfig
import app.proxy.http.HttpProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

class LogProvider {
    /**
     * Stays 0 unless the advertising ID lookup reports limit ad tracking, in which case it becomes
     * 1.
     */
    var lat: Int = 0

    /**
     * Overwritten with wall-clock milliseconds at the start of each log() coroutine, before the ID
     * lookup.
     */
    var time: Long = 0

    val pkg: String = SpeedApp.getAppContext().packageName

    val av: String = SpeedApp.getAppContext().packageManager.getPackageInfo(SpeedApp.getAppContext().packageName, 0).versionName

    val os: String = "android"

    val ov: String = Build.VERSION.RELEASE

    val mask: String

    var nId: String = ""

    val model: String = Build.MODEL

    val locale: Locale = Locale.getDefault()

    val build: String = "Build/" + Build.ID

    /**
     * Always a single map with cls=entry, sent unchanged in each payload.
     */
    val acts: ArrayList<Map<String, String>> = arrayListOf(mapOf("cls" to "entry"))

    init {
        // Reads the "android_id" entry from Settings.System, once per instance.
        mask = Settings.System.getString(SpeedApp.getAppContext().contentResolver, "android_id")
    }

    fun log() {
        // Uses the IO dispatcher because getAdvertisingIdInfo blocks and must not run on the main
        // thread.
        GlobalScope.launch(Dispatchers.IO) {
            time = System.currentTimeMillis()
            try {
                // Any exception from the lookup is swallowed, so nId keeps its previous value
                // (empty on the first call) and lat keeps its value.
                try {
                    val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(SpeedApp.getAppContext())
                    nId = idInfo.id
                    if (idInfo.isLimitAdTrackingEnabled) {
                        lat = 1
                    }
                } catch (e: Exception) {
                    //do nothing
                }
            } finally {
                // Sits in finally, so the post is sent whether or not the ID lookup succeeded.
                HttpProvider.post(ApiConfig.primaryBaseUrl , "", Gson().toJson(arrayListOf(this@LogProvider)), null,false)
            }
        }
    }
}
