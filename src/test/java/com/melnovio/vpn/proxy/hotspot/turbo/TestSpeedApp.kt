/*
 * Prepares the process ahead of SpeedApp's own start. The device id and the hostname verifier are
 * set before super.onCreate, so every call the app makes while starting already sees them.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.provider.Settings
import androidx.work.impl.WorkManagerImpl
import okhttp3.internal.tls.OkHostnameVerifier
import java.util.UUID
import javax.net.ssl.HttpsURLConnection

/**
 * The host's part under Robolectric, which replaces the manifest's SpeedApp with this class: a
 * device id (Robolectric has none), Android's default hostname verifier (the JVM's refuses
 * every host) and a fresh process for WorkManager before the app starts.
 */
class TestSpeedApp : SpeedApp() {
    override fun onCreate() {
        Settings.System.putString(contentResolver, Settings.Secure.ANDROID_ID, testDeviceId)
        // Applies to every HttpsURLConnection opened after this point, and checks the
        // certificate's names against the host.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)
        // one JVM hosts many starts of the app, while WorkManager may be initialised once a process
        WorkManagerImpl.setDelegate(null)
        super.onCreate()
    }

    companion object {
        /** One device per test JVM, so the API stand-in's daily limits count per test class. */
        val testDeviceId = UUID.randomUUID().toString()
    }
}
