// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// the core's holder of the app and, in TunnelService, the one in-process service that bound
// connections see. resetConnection() reports Connecting then Connected for the profile that the
// settings select under "profileId"; the close broadcast reports Stopping then Stopped. No tunnel
// is opened.
package com.github.shadowsocks

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.tunnel.core.connection.ShadowsocksConnection
import app.tunnel.core.database.ProfileStore
import app.tunnel.core.preference.AppSettings
import app.tunnel.core.state.VpnState
import com.github.shadowsocks.aidl.IShadowsocksService
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.reflect.KClass

object AppHolder {
    lateinit var app: Application
    val deviceStorage: Context by lazy {
        if (Build.VERSION.SDK_INT >= 24) app.createDeviceProtectedStorageContext() else app
    }

    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                TunnelService.report(VpnState.Stopping, null)
                TunnelService.report(VpnState.Stopped, null)
            }
        }
        val filter = IntentFilter("com.github.shadowsocks.CLOSE")
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(receiver, filter)
        }
    }

    fun context(): Context = deviceStorage

    fun packageInfo(): PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

    fun resetConnection() {
        val profile = ProfileStore.findById(AppSettings.settings.getLong("profileId", 0))
        if (profile == null) {
            TunnelService.report(VpnState.Stopped, null)
            return
        }
        TunnelService.report(VpnState.Connecting, profile.name)
        TunnelService.report(VpnState.Connected, profile.name)
    }
}

object TunnelService : IShadowsocksService {
    private val callbacks = CopyOnWriteArraySet<ShadowsocksConnection.Callback>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    @Volatile
    private var current = VpnState.Idle

    override val state: Int
        get() = current.ordinal

    fun registerCallback(cb: ShadowsocksConnection.Callback) {
        callbacks += cb
    }

    override fun unregisterCallback(cb: ShadowsocksConnection.Callback?) {
        callbacks -= cb
    }

    /**
     * Empty in this stub, whereas the shadowsocks service stops sending traffic updates to this
     * callback.
     */
    override fun stopListeningForBandwidth(cb: ShadowsocksConnection.Callback?) {
    }

    fun report(state: VpnState, profileName: String?) {
        current = state
        handler.post { callbacks.forEach { it.onStateChanged(state, profileName, null) } }
    }
}
