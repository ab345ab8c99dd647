/*
 * Checks what the app's start leaves behind, and that settings survive a freshly opened Room
 * database. The first test waits for the ad configuration and checks its stored copy, the limits
 * and loading flags of every position, the install log and the copied acl file. The second test
 * writes a long through AppSettings and reads it back through a new handle on the same file.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import androidx.room.Room
import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition
import app.tunnel.core.preference.AppSettings
import app.tunnel.core.preference.SettingsDatabase
import com.github.shadowsocks.AppHolder
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdWaterFalls
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import proxy.provider.MmkvStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Test
    fun startRegistersAppliesAndStoresTheServedConfig() {
        assertTrue(Host.waitForAdConfig())
        assertTrue(MmkvStore.get("adConfig", "").contains("home-banner-1"))
        AdPosition.values().forEach {
            assertNotNull(AdWaterfallManager.limitsByPosition[it])
            assertEquals(false, AdWaterfallManager.positionLoading[it])
        }
        // the install log carries the device id; the acl assets are copied once per update
        assertTrue(Host.waitForApiLog("\"mask\":\"${TestSpeedApp.testDeviceId}\""))
        assertTrue(File(AppHolder.deviceStorage.noBackupFilesDir, "bypass-lan.acl").exists())
        assertEquals(AppHolder.packageInfo().lastUpdateTime, AppSettings.settings.getLong("assetUpdateTime", -1))

        // a later start loads the stored config
        AdWaterfallManager.applyConfig(AdWaterFalls())
        runBlocking { AdWaterfallManager.loadWaterFalls() }
        assertEquals("home-banner-1", AdWaterfallManager.config.home?.configs?.first()?.id)
    }

    @Test
    fun settingsKeepALongAcrossANewDatabase() {
        AppSettings.put("profileId", 42L)
        // Opens the same config.db in device storage; allowMainThreadQueries lets the test read it
        // on its own thread.
        val db = Room.databaseBuilder(AppHolder.deviceStorage, SettingsDatabase::class.java, "config.db")
            .allowMainThreadQueries().build()
        assertEquals(42L, db.keyValuePairDao().get("profileId")?.getLongValue())
        db.close()
    }
}
