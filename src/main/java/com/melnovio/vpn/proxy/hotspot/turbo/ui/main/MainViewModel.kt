/*
 * Runs the main screen's connect flow, in which a connection attempt succeeds only when a proxy
 * profile and a connect ad both settle. tryConnect resets both halves and starts a 10-second
 * timeout. It requests an ad whose progress reaches onAdStateChanged, then fetches and pings a
 * proxy list whose outcome reaches updateAdResult. checkAdResult closes the attempt: either side
 * calls it once the other is ready, or the timeout calls it. VPN service callbacks all go through
 * changeVpnState, which updates the bound observable fields, the activity's connecting overlay and
 * BeatService.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.VpnService
import android.os.DeadObjectException
import android.os.Handler
import android.os.RemoteException
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceDataStore
import app.ad.get.AdWaterfallManager
import app.ad.get.AdWaterfallManager.AdPosition
import app.proxy.http.HttpProvider
import app.vpn.model.ApiConfig
import app.vpn.model.CountryEntry
import proxy.provider.UtilProvider
import app.ad.banner.AdStateController
import app.ad.banner.ConnectFailToast
import app.ad.banner.ProxyListCallback
import app.speedtest.state.LoadState
import com.github.shadowsocks.AppHolder
import app.tunnel.core.connection.ShadowsocksConnection
import app.tunnel.core.database.Profile
import app.tunnel.core.database.ProfileStore
import app.tunnel.core.preference.AppSettings
import app.tunnel.core.preference.TrafficListener
import app.tunnel.core.state.VpnState
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.TrafficStats
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import com.melnovio.vpn.proxy.hotspot.turbo.service.BeatService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Acts as the UI callback for the Shadowsocks service binding; it binds in init only when an
 * activity is supplied, and it reaches back into that activity for dialogs, ads and services.
 */
class MainViewModel(@JvmField var activity: MainActivity?) : ViewModel(), ShadowsocksConnection.Callback, TrafficListener {
    companion object {
        /**
         * Static copy of the latest applied state, written together with vpnState in
         * changeVpnState so code without this instance can read it.
         */
        @JvmField
        var currentVpnState: VpnState = VpnState.Idle
    }

    @JvmField
    var connected = ObservableField<Boolean>(false)
    @JvmField
    var statusText: ObservableField<String?>
    @JvmField
    var choiceCountry: CountryEntry
    @JvmField
    var countryName: ObservableField<String?>
    val handler = Handler()
    /**
     * Service connection helper whose bound, linked, binder, service and callback fields
     * rebindService resets by hand before binding again.
     */
    val vpnHelper = ShadowsocksConnection(handler, true)

    var tryConnectJob: Job? = null
    /**
     * Besides timing out an attempt, this job is the "attempt in progress" flag: once it finishes
     * or is cancelled, late ad or proxy results are ignored.
     */
    var timeoutJob: Job? = null

    var vpnState: VpnState = VpnState.Idle

    /**
     * Ad half of the attempt; changes go through onAdStateChanged so that repeated values are
     * dropped.
     */
    var adState: AdState = AdState.Init
    /**
     * Proxy half of the attempt: Prepared once a profile has been saved, Failed when no usable
     * proxy was found or the request was limited.
     */
    var adResult: LoadState = LoadState.Init
    val adStateController =
        AdStateController(this)

    init {
        statusText = ObservableField(
            try {
                SpeedApp.getAppContext().resources.getString(R.string.connect)
            } catch (e: Resources.NotFoundException) {
                ""
            }
        )
        choiceCountry = CountryEntry()
        countryName = ObservableField(choiceCountry.countryName)
        // Without an activity there is no context to bind with, so no service callbacks arrive
        // until rebindService runs with one.
        activity?.let { vpnHelper.bind(it, this) }
    }

    fun onConnectClicked() {
        // A start or stop that is still in progress swallows extra taps.
        if (vpnState == VpnState.Connecting || vpnState == VpnState.Stopping) {
            return
        }
        if (vpnState == VpnState.Connected) {
            realDisconnect()
            return
        }
        // VpnService.prepare returns a consent intent only when the user has not yet approved this
        // app as a VPN; null means tryConnect can run at once.
        val intent = VpnService.prepare(activity)
        if (intent != null) {
            activity?.startActivityForResult(intent, 101)
        } else {
            tryConnect()
        }
    }

    fun changeVpnState(newState: VpnState) {
        // The update runs on the main thread inside viewModelScope, so the new state is applied
        // after the caller returns; the duplicate check sits inside the coroutine so that queued
        // changes are compared in order.
        viewModelScope.launch {
            if (this@MainViewModel.vpnState == newState) {
                return@launch
            }
            this@MainViewModel.vpnState = newState
            currentVpnState = newState
            when (newState) {
                VpnState.Connected -> {
                    statusText.set(
                        try {
                            SpeedApp.getAppContext().resources.getString(R.string.connected)
                        } catch (e: Resources.NotFoundException) {
                            ""
                        }
                    )
                    connected.set(true)
                    activity?.hideConnecting()
                    // BeatService runs only while the state is Connected; the Stopped branch stops
                    // it.
                    activity?.let { it.startService(Intent(it, BeatService::class.java)) }
                }

                VpnState.Stopped -> {
                    activity?.hideConnecting()
                    connected.set(false)
                    statusText.set(
                        try {
                            SpeedApp.getAppContext().resources.getString(R.string.connect)
                        } catch (e: Resources.NotFoundException) {
                            ""
                        }
                    )
                    activity?.let { it.stopService(Intent(it, BeatService::class.java)) }
                }

                VpnState.Connecting -> {
                    connected.set(false)
                    statusText.set(
                        try {
                            SpeedApp.getAppContext().resources.getString(R.string.connecting)
                        } catch (e: Resources.NotFoundException) {
                            ""
                        }
                    )
                    activity?.showConnecting()
                }

                VpnState.Stopping -> {
                    connected.set(false)
                    statusText.set(
                        try {
                            SpeedApp.getAppContext().resources.getString(R.string.disconnecting)
                        } catch (e: Resources.NotFoundException) {
                            ""
                        }
                    )
                    activity?.showConnecting()
                }
                else -> {
                    activity?.hideConnecting()
                    connected.set(false)
                    statusText.set(
                        try {
                            SpeedApp.getAppContext().resources.getString(R.string.connect)
                        } catch (e: Resources.NotFoundException) {
                            ""
                        }
                    )
                    if (newState == VpnState.Failed) {
                        viewModelScope.launch {
                            ConnectFailToast(this).show()
                        }
                    }
                }
            }
        }
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        val state = try {
            // A running attempt keeps Connecting so that a service reporting its older state
            // cannot cancel the spinner; otherwise the service's integer state is used as an index
            // into VpnState.values().
            if (vpnState == VpnState.Connecting) vpnState else VpnState.values()[service.state]
        } catch (e: DeadObjectException) {
            // A dead service binder is treated as not running.
            VpnState.Idle
        }
        changeVpnState(state)
    }

    override fun onStateChanged(state: VpnState, profileName: String?, msg: String?) {
        changeVpnState(state)
    }

    override fun onDisconnected() {
        changeVpnState(VpnState.Idle)
    }

    override fun onPreferenceChanged(store: PreferenceDataStore, key: String) {
        // Any preference key triggers a full rebind, not only keys that affect the service.
        rebindService()
    }

    override fun onBinderDied() {
        rebindService()
    }

    override fun trafficUpdated(id: Long, stats: TrafficStats) {
    }

    override fun trafficPersisted(id: Long) {
    }

    /**
     * Tears the binding down in a fixed order: unregister the callback, unbind, unlink the death
     * recipient, stop bandwidth listening, clear the fields, then bind again; with no activity it
     * does nothing.
     */
    fun rebindService() {
        val context = activity ?: return
        vpnHelper.service?.let {
            if (vpnHelper.callbackRegistered) {
                try {
                    it.unregisterCallback(vpnHelper.callback)
                } catch (ignored: RemoteException) {
                }
            }
        }
        vpnHelper.callbackRegistered = false

        if (vpnHelper.bound) try {
            // unbindService throws IllegalArgumentException when the connection is not registered;
            // that case is ignored because the goal is only to end up unbound.
            context.unbindService(vpnHelper)
        } catch (ignored: IllegalArgumentException) {
        }
        vpnHelper.bound = false
        if (vpnHelper.linked) vpnHelper.binder?.unlinkToDeath(vpnHelper, 0)
        vpnHelper.binder = null
        vpnHelper.service?.stopListeningForBandwidth(vpnHelper.callback)
        vpnHelper.service = null

        vpnHelper.listener = null

        vpnHelper.bind(context, this)
    }

    fun realDisconnect(onStop: (() -> Unit)? = null) {
        // Only states whose canStop is true can be stopped; otherwise onStop is never invoked.
        if (vpnState.canStop) {
            // GlobalScope keeps the shutdown going if this ViewModel is cleared, which
            // viewModelScope would not. Stopping stays on screen for 2 s before the CLOSE
            // broadcast, and onStop runs 300 ms later; the final state arrives from the service
            // through onStateChanged.
            GlobalScope.launch(Dispatchers.Main) {
                changeVpnState(VpnState.Stopping)
                delay(2000)
                AppHolder.app.sendBroadcast(Intent("com.github.shadowsocks.CLOSE"))
                delay(300)
                onStop?.invoke()
            }
        }
    }

    fun isConnectJobRunning(): Boolean {
        return timeoutJob?.isActive == true
    }

    fun checkAdResult() {
        // Cancelling the timeout first marks the attempt as settled, so a second call triggered by
        // a late event is filtered out by isConnectJobRunning.
        if (isConnectJobRunning()) {
            timeoutJob?.cancel(null)
        }
        // Prepared, or any other non-Failed result, hands the saved profile to
        // AppHolder.resetConnection; reaching here with no result means the timeout fired before
        // the proxy side answered.
        if (adResult.haveResult) {
            if (adResult == LoadState.Failed) {
                changeVpnState(VpnState.Failed)
                // limited is set through adStateController while the proxy list is fetched, and
                // tryConnect clears it before each request.
                if (adStateController.limited) {
                    activity?.showLimitServerDialog()
                }
            } else {
                AppHolder.resetConnection()
            }
        } else {
            changeVpnState(VpnState.Failed)
        }
    }

    fun onAdStateChanged(value: AdState) {
        // Repeated values are dropped, so if adState is already Init when tryConnect resets it,
        // the polling loop below is not started.
        if (adState == value) {
            return
        }
        adState = value
        when (value) {
            AdState.Init -> {
                // Dispatched after tryConnect has started the new timeout that the loop checks.
                viewModelScope.launch(Dispatchers.Main) {
                    var loaded = false
                    // Checks once a second whether a connect ad has become available and stops
                    // once one is found or the attempt ends.
                    while (isConnectJobRunning() && !loaded) {
                        if (AdWaterfallManager.hasAds(AdPosition.ConnectAdPosition)) {
                            onAdStateChanged(AdState.Loaded)
                            loaded = true
                        }
                        delay(1000)
                    }
                }
            }

            AdState.Loaded -> {
                if (isConnectJobRunning() && adResult.haveResult) {
                    // When activity is null (or the call yields null), the attempt is settled
                    // directly instead of waiting for the ad.
                    activity?.tryShowConnectAd() ?: checkAdResult()
                }
            }

            else -> {
                when (value) {
                    AdState.Closed, AdState.Init -> {
                    }

                    AdState.Show, AdState.FailedShow -> {
                        // After an ad is shown or fails to show, another one is requested with no
                        // listener for later use, and the attempt is settled straight away.
                        AdWaterfallManager.requestAd(AdPosition.ConnectAdPosition, null)
                        checkAdResult()
                    }

                    else -> {
                        // Every other ad state settles the attempt only if the proxy side has
                        // already answered; otherwise the proxy result or the timeout settles it.
                        if (adResult.haveResult && isConnectJobRunning()) {
                            checkAdResult()
                        }
                    }
                }
            }
        }
    }

    /**
     * Both halves must be ready. Once a result arrives, a loaded ad is shown, and a Failed or
     * Limited ad state settles the attempt at once. Otherwise the attempt waits for the ad side or
     * the timeout; a result after the attempt was settled changes nothing.
     */
    fun updateAdResult(value: LoadState) {
        // tryConnect resets this to Init so that the next attempt's result counts as a change.
        if (adResult == value) {
            return
        }
        adResult = value
        if (value.haveResult && isConnectJobRunning()) {
            if (adState == AdState.Loaded) {
                activity?.tryShowConnectAd() ?: checkAdResult()
            }
            if (adState == AdState.Failed || adState == AdState.Limited) {
                checkAdResult()
            }
        }
    }

    fun tryConnect() {
        // A second attempt replaces the first, and both halves return to Init before the network
        // check.
        tryConnectJob?.cancel()
        timeoutJob?.cancel()
        updateAdResult(LoadState.Init)
        onAdStateChanged(AdState.Init)

        // activeNetworkInfo is null when no network is active, so connected then stays false and
        // no attempt starts.
        var connected = false
        val systemService =
            SpeedApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = systemService.activeNetworkInfo
        if (activeNetworkInfo != null) {
            connected = activeNetworkInfo.isAvailable
        }
        if (!connected) {
            Toast.makeText(SpeedApp.getAppContext(), "Please Check Network State", Toast.LENGTH_LONG).show()
        }
        if (connected) {
            changeVpnState(VpnState.Connecting)
            // The attempt fails if checkAdResult has not run within 10 s, for example when the
            // proxy list never arrives.
            timeoutJob = viewModelScope.launch {
                delay(10000)
                checkAdResult()
            }
            // The listener belongs to adStateController, which reports ad progress for this
            // attempt.
            AdWaterfallManager.requestAd(AdPosition.ConnectAdPosition, adStateController.listener)
            tryConnectJob = viewModelScope.launch {
                // DefaultCode adds no target query, so the server picks; a code of "US" appends
                // "&target=US" to the request.
                val countryCode =
                    if (choiceCountry.countryCode == "DefaultCode") "" else "&target=${choiceCountry.countryCode}"
                adStateController.limited = false
                // A limited response fails the proxy half even when a list was returned.
                val callback = ProxyListCallback(adStateController) { list ->
                    if (adStateController.limited) {
                        viewModelScope.launch {
                            updateAdResult(LoadState.Failed)
                        }
                    } else {
                        // 这里未加载出代理池
                        if (list.isNullOrEmpty()) {
                            updateAdResult(LoadState.Failed)
                        } else {
                            viewModelScope.launch {
                                UtilProvider.pingConfigs(list, 2) { sortedList ->
                                    if (isActive) {
                                        // The list is sorted ascending on ping and entries
                                        // at 9999 are dropped, so the first remaining entry has
                                        // the lowest value.
                                        if (sortedList.size > 1) {
                                            // Example: pings [120, 9999, 45] sort to [45, 120,
                                            // 9999], filter to [45, 120], and the entry at 45 is
                                            // selected.
                                            sortedList.sortBy { it.ping }
                                        }
                                        val validList =
                                            ArrayList(sortedList.filter { it.ping != 9999 })
                                        if (validList.isEmpty()) {
                                            if (isActive) {
                                                updateAdResult(LoadState.Failed)
                                            }
                                        } else {
                                            if (isActive) {
                                                val selected = validList.first()
                                                // Builds a profile from the chosen entry's address,
                                                // cipher method, password, port and country name.
                                                val newProfile = Profile().apply {
                                                    host = selected.ip
                                                    method = selected.method
                                                    password = selected.pw
                                                    remotePort = selected.port
                                                    name = selected.countryName
                                                }
                                                // The chosen server's IP is also stored globally in
                                                // ApiConfig.serverIp.
                                                ApiConfig.serverIp = selected.ip
                                                ProfileStore.save(newProfile)
                                                // The saved profile is looked up again by id; if it
                                                // cannot be found, an empty profile is saved so that
                                                // profileId still points at an existing row.
                                                var profile = ProfileStore.findById(newProfile.id)
                                                if (profile == null) {
                                                    profile = Profile()
                                                    ProfileStore.save(profile)
                                                }
                                                AppSettings.put("profileId", profile.id)
                                                // Marks the proxy half ready; from here the ad half
                                                // or the timeout decides when checkAdResult runs.
                                                updateAdResult(LoadState.Prepared)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The query fragment built above is passed with the account list URL, and the
                // callback above receives the parsed proxy list.
                HttpProvider.get(ApiConfig.accountMoreUrl, countryCode, callback)
            }
        }
    }
}
