/*
 * Tells the server picker, through listReady, when it may show its list. On the activity's
 * ON_CREATE it checks for a stored server list. If one exists, it sets listReady true at once. If
 * not, it checks the active network and fetches the server URL when online, setting true once the
 * request calls back, whether it succeeded or failed. When offline it shows a toast and sets true
 * right away, so no path ever reports a failure through listReady.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.servers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.proxy.http.HttpProvider
import app.proxy.http.ProxyCallBack
import proxy.provider.ResultForwarder
import app.vpn.model.ApiConfig
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import kotlinx.coroutines.launch

class ServerViewModel : ViewModel(), LifecycleObserver {
    val listReady = MutableLiveData<Boolean>(false)
    /**
     * The value is set inside a viewModelScope coroutine, which runs on the main dispatcher, so
     * the HTTP callbacks can call this from any thread.
     */
    fun changeServerState(isOk: Boolean) {
        viewModelScope.launch {
            listReady.value = isOk
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The server list is fetched only when no server list is stored. Otherwise the screen is
        // marked ready at once.
        if (ApiConfig.serverList.isEmpty()) {
            // Resets the flag so observers see a wait while the fetch is pending.
            listReady.value = false
            val context: Context = SpeedApp.getAppContext()
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // A missing active network counts as offline, the same as one reported unavailable.
            val isNetAble: Boolean = activeNetworkInfo?.isAvailable ?: false
            if (!isNetAble) Toast.makeText(
                SpeedApp.getAppContext(),
                """
     Please Check Network State
     """.trimIndent(),
                Toast.LENGTH_LONG
            ).show()

            if (isNetAble) {
                // Both outcomes only mark the list ready; neither callback reads the status, code
                // or body.
                val serverListCallBack: ProxyCallBack = object : ProxyCallBack {
                    override fun onSuccess(status: Int, code: Int, response: String) {
                        changeServerState(true)
                    }

                    override fun onError(status: Int, code: Int, errorInfo: String) {
                        changeServerState(true)
                    }
                }
                val serverListForwarder = ResultForwarder(serverListCallBack)

                HttpProvider.get(ApiConfig.serverUrl, callBack = serverListForwarder)

            } else {
                changeServerState(true)
            }
        } else {
            changeServerState(true)
        }
    }

}
