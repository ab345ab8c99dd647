// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// a connection to the one in-process stand-in service, which reports its states to the callback.
package app.tunnel.core.connection

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import app.tunnel.core.preference.TrafficListener
import app.tunnel.core.state.VpnState
import com.github.shadowsocks.TunnelService
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.TrafficStats

class ShadowsocksConnection(private val handler: Handler, private val listenForDeath: Boolean = false) :
    ServiceConnection, IBinder.DeathRecipient {

    interface Callback {
        fun onServiceConnected(service: IShadowsocksService)
        fun onStateChanged(state: VpnState, profileName: String?, msg: String?)
        fun onDisconnected()
        fun onBinderDied()
        fun trafficUpdated(id: Long, stats: TrafficStats)
        fun trafficPersisted(id: Long)
    }

    var service: IShadowsocksService? = null
    var binder: IBinder? = null
    var bound = false
    var linked = false
    var callbackRegistered = false
    var callback: Callback? = null
    var listener: TrafficListener? = null

    /**
     * This never calls Context.bindService: it registers the callback with TunnelService directly
     * and posts onServiceConnected. The shadowsocks connection binds the service first.
     */
    fun bind(context: Context, callback: Callback) {
        this.callback = callback
        service = TunnelService
        TunnelService.registerCallback(callback)
        callbackRegistered = true
        handler.post { callback.onServiceConnected(TunnelService) }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        this.binder = binder
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        callback?.onDisconnected()
    }

    override fun binderDied() {
        callback?.onBinderDied()
    }
}
