/*
 * Sets up process-wide state when the application starts. The process name is found by matching
 * this pid against the running processes. Ads, MMKV storage, waterfall loading and the
 * registration request run only in the process named after the package. AppHolder setup and
 * everything after it run in every process. The database move, WorkManager and the asset copy all
 * read AppHolder, so AppHolder.init must come before them.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.UserManager
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import com.github.shadowsocks.AppHolder
import com.github.shadowsocks.hosts.HostsLoader
import com.github.shadowsocks.hosts.HostsStore
import com.github.shadowsocks.rules.RuleFileStore
import app.tunnel.core.preference.AppSettings
import com.github.shadowsocks.utils.DirectBoot
import com.google.android.gms.ads.MobileAds
import app.ad.get.AdResponseListener
import app.ad.get.AdWaterfallManager
import com.melnovio.vpn.proxy.hotspot.turbo.common.LogProvider
import app.vpn.model.AdIdFetcher
import app.vpn.model.ApiConfig
import com.melnovio.vpn.proxy.hotspot.turbo.lifecycle.ActivityLifecycleTracker
import app.proxy.http.HttpProvider
import proxy.provider.MmkvStore
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException

open class SpeedApp : Application() {

    companion object {
        /**
         * Set only in the main process. Calling getAppContext before onCreate, or from another
         * process, throws because the lateinit was never assigned.
         */
        private lateinit var appContext: Context

        fun getAppContext(): Context {
            return appContext
        }

    }

    override fun onCreate() {
        super.onCreate()
        // If no running process has this pid, processName keeps its initial value and the
        // main-process block below is skipped.
        val pid = android.os.Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        val infos = am.runningAppProcesses
        for (info in infos) {
            if (info.pid == pid) {
                processName = info.processName
                break
            }
        }
        // Only the process whose name equals the package name runs the ad, MMKV and registration
        // setup.
        if (processName == packageName) {
            appContext = this
            registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            // admob init
            MobileAds.initialize(this)
            // ad id fetcher
            Thread(AdIdFetcher).start()

            // MMKV.initialize has to run before defaultMMKV is called. MmkvStore.mmkv is set here,
            // before anything below, so that MmkvStore users such as AdLimit have a store.
            MMKV.initialize(appContext)
            MmkvStore.mmkv = MMKV.defaultMMKV()
            // The waterfall load that follows is launched in GlobalScope on the IO dispatcher, so
            // onCreate does not wait for it.
            AdWaterfallManager.initPositions()
            // load waterfall
            GlobalScope.launch(Dispatchers.IO) { AdWaterfallManager.loadWaterFalls() }
            HttpProvider.get(ApiConfig.registerUrl, callBack = AdResponseListener())
            LogProvider().log()

        }

        // Runs in every process, and must precede the steps below that call AppHolder.context(),
        // packageInfo() or deviceStorage.
        AppHolder.init(this, MainActivity::class)

        // Context.moveDatabaseFrom exists only from API 24. The database and the custom rules file
        // are moved from this Application's context to the one returned by AppHolder.context().
        if (Build.VERSION.SDK_INT >= 24) {
            // migrate database file
            AppHolder.context().moveDatabaseFrom(this, "config.db")

            val customRules = RuleFileStore.getFile("custom-rules", this)
            // The source is copied only when readable and then deleted, so once the delete
            // succeeds, later launches skip this copy.
            if (customRules.canRead()) {
                RuleFileStore.getFile("custom-rules").writeText(customRules.readText())
                customRules.delete()
            }
        }

        // Enables kotlinx.coroutines debug mode, which appends coroutine names to thread names.
        System.setProperty("kotlinx.coroutines.debug", "on")

        // WorkManager is initialized by hand here, with a default configuration. A second
        // initialize call in the same process throws IllegalStateException.
        WorkManager.initialize(AppHolder.context(), Configuration.Builder().build())
        if (Build.VERSION.SDK_INT >= 24 && AppSettings.isDirectBootEnabled()) {
            // A null UserManager counts as locked because of the == true comparison.
            val userUnlocked = ContextCompat.getSystemService(this, UserManager::class.java)?.isUserUnlocked == true
            if (userUnlocked) DirectBoot.update()
        }
        // runBlocking holds onCreate on the calling thread until HostsLoader.load finishes, but
        // only when hosts are wanted and not already loaded.
        if (AppSettings.shouldLoadHosts() && !HostsStore.isLoaded()) runBlocking { HostsLoader.load() }
        // copy the bundled acl files once per app update
        if (AppSettings.settings.getLong("assetUpdateTime", -1) != AppHolder.packageInfo().lastUpdateTime) {
            // The stored value defaults to -1, so the first launch always copies. Each file under
            // the acl asset folder is then written to noBackupFilesDir, replacing any existing
            // file of that name.
            val assetManager = assets
            try {
                // An IOException is only printed and the timestamp is not stored, so the next
                // launch copies again.
                for (file in assetManager.list("acl")!!) assetManager.open("acl/$file").use { i ->
                    File(AppHolder.deviceStorage.noBackupFilesDir, file).outputStream().use { i.copyTo(it) }
                }
                AppSettings.settings.putLong("assetUpdateTime", AppHolder.packageInfo().lastUpdateTime)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Notification channels exist only from API 26. Creating a channel with an id that already
        // exists keeps the channel and updates its name.
        if (Build.VERSION.SDK_INT >= 26) {
            val nm = ContextCompat.getSystemService(AppHolder.app, NotificationManager::class.java)!!
            nm.createNotificationChannels(listOf(
                NotificationChannel("service-vpn", AppHolder.app.getText(R.string.service_vpn),
                    NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("service-proxy", AppHolder.app.getText(R.string.service_proxy),
                    NotificationManager.IMPORTANCE_LOW),
                NotificationChannel("service-transproxy", AppHolder.app.getText(R.string.service_transproxy),
                    NotificationManager.IMPORTANCE_LOW)
            ))
            // Removes the channel with id service-nat, which is not among those created above.
            nm.deleteNotificationChannel("service-nat")
        }
    }
}
