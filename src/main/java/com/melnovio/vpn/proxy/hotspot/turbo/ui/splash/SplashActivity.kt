/*
 * Runs the launch screen, a spinner with a delayed action, driven by SplashViewModel's LiveData.
 * On first creation it starts three view-model coroutines for the splash ad; for launcher starts
 * it also requests the server list and the IP lookup. Every creation asks AdWaterfallManager to
 * load the connect and splash ads. loadingLiveData true starts an 8 s wait before SplashOpenMainA
 * runs, false replaces it with a no-op, adShowing true schedules SplashOpenMainB after 0.5 s, and
 * readyLiveData true runs SplashAdShowRunnable. At most one pending action exists, because each
 * new wait cancels the last.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ad.get.AdWaterfallManager
import app.proxy.http.HttpProvider
import proxy.provider.CountryCodeCallBack
import proxy.provider.ResultForwarder
import app.splash.SplashAdDelayCheck
import app.splash.SplashAdShowRunnable
import app.splash.SplashAdTimeout
import app.splash.SplashAdStoreAction
import app.splash.SplashNoOpAction
import app.splash.SplashOpenMainA
import app.splash.SplashOpenMainB
import app.vpn.model.ApiConfig
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivitySplashBinding
import com.melnovio.vpn.proxy.hotspot.turbo.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * Set true when a wait starts and false once its action has run; the binding reaches it
     * through the activity reference.
     */
    val loadingVisible = ObservableField<Boolean>(false)
    var loadingJob: Job? = null

    /**
     * Starts true, is cleared in onPause and is set again in onResume.
     */
    var resumed = true

    lateinit var viewModel: SplashViewModel
    lateinit var binding: ActivitySplashBinding

    /**
     * Any action other than ACTION_MAIN, including a null one, counts as not from the launcher.
     * The result gates the network requests in onCreate.
     */
    fun isNotLauncherIntent(): Boolean {

        if (Intent.ACTION_MAIN != intent.action) {
            return true
        }

        return false
    }

    /**
     * Duration is in seconds: 0.5f waits 500 ms, 8f waits 8000 ms. Each call cancels the previous
     * job, so only the latest action can run, and onDestroy cancels the last.
     */
    fun startLoadingAnim(duration: Float, action: () -> Unit) {

        loadingJob?.cancel()

        // GlobalScope is not tied to this activity, so only the explicit cancels here and in
        // onDestroy stop the job.
        loadingJob = GlobalScope.launch(Dispatchers.Main) {
            loadingVisible.set(true)

            val loadingImg = findViewById<ImageView>(R.id.loadingImg)

            val anim = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.rotate)
            anim.interpolator = LinearInterpolator()
            loadingImg.startAnimation(anim)

            delay((duration * 1000).toLong())

            // A job cancelled during the wait ends inside delay. This check also skips the action
            // if the cancel lands after delay has returned.
            if (this.isActive) {
                action()
                loadingVisible.set(false)
                loadingImg.clearAnimation()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)

        binding.activity = this

        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)

        // LiveData delivers only the latest value once the activity starts. On first creation this
        // observer therefore sees the true set below and starts the 8 s wait, not the initial
        // false.
        viewModel.loadingLiveData.observe(this, { props ->
            if (props) {
                startLoadingAnim(8f, SplashOpenMainA(this))
            } else {
                startLoadingAnim(0f, SplashNoOpAction)
            }
        })

        viewModel.adShowing.observe(this, { adShowing ->
            if (adShowing) {
                startLoadingAnim(0.5f, SplashOpenMainB(this))
            }
        })

        viewModel.readyLiveData.observe(this, { ready ->

            if (ready) {

                // Observers run on the main thread, so runOnUiThread runs the runnable at once
                // rather than posting it.
                runOnUiThread(SplashAdShowRunnable(this))

            }

        })

        val notLauncherIntent = this.isNotLauncherIntent()

        // The view model outlives a recreation, so the block runs only on the first creation.
        if (viewModel.loadingLiveData.value != true) {
            viewModel.loadingLiveData.value = true

            // The jobs are kept on the view model so onAdStateChanged can test them. While
            // splashAdJob is running, Loaded marks nothing ready, and markReady acts only while
            // adWatchJob is active.
            viewModel.splashAdJob = viewModel.viewModelScope.launch {
                SplashAdDelayCheck(viewModel).check()
            }

            viewModel.adWatchJob = viewModel.viewModelScope.launch {
                SplashAdTimeout(viewModel).execute()
            }

            viewModel.viewModelScope.launch {
                SplashAdStoreAction(viewModel).execute()
            }

            if (!notLauncherIntent) {

                // Neither request has a listener here; nothing on this screen reacts to their
                // results.
                HttpProvider.get(ApiConfig.serverUrl, callBack = ResultForwarder(null))

                HttpProvider.get(
                    ApiConfig.ipUrl,
                    callBack = CountryCodeCallBack(null)
                )
            }
        }

        // These calls sit outside the first-creation guard, so they repeat on every recreation.
        AdWaterfallManager.requestAd(AdWaterfallManager.AdPosition.ConnectAdPosition, null)
        AdWaterfallManager.requestAd(AdWaterfallManager.AdPosition.SplashAdPosition, null)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()

        resumed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // A left splash opens nothing; a recreated one restarts its wait from the view model.
        loadingJob?.cancel()
    }
}
