/*
 * Main screen that hosts the VPN controls through a data-bound MainViewModel, an adaptive banner
 * ad and an inflatable limit view. onCreate builds the binding and view model, then adds an AdView
 * to bannerAdFrame and registers a layout listener on that frame. The resumed flag is set in
 * onResume and cleared in onPause, and it gates tryShowConnectAd. Results for request code 101
 * (VPN permission) and 102 (server choice) arrive in onActivityResult and are forwarded to the
 * view model.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivityMainBinding
import com.melnovio.vpn.proxy.hotspot.turbo.ui.base.BaseActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity
import app.ad.banner.BannerAdListener
import app.ad.banner.BannerLayoutListener
import app.ad.banner.ConnectAdRunnable
import app.ad.banner.MainViewModelAction
import app.ad.get.AdWaterfallManager
import app.tunnel.core.state.VpnState
import unnamed.HideViewClickListener

class MainActivity : BaseActivity() {

    lateinit var viewModel: MainViewModel
    lateinit var binding: ActivityMainBinding
    /**
     * True only between onResume and onPause.
     */
    var resumed = false
    var bannerSetUp = false
    var statusText = ""
    lateinit var adView: AdView
    var bannerId = ""
    /**
     * Exposed as a plain public field rather than a property; it stays null until
     * showLimitServerDialog first inflates the stub.
     */
    @JvmField
    var limitView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is set as the content view below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this@MainActivity), R.layout.activity_main, null, false)
        // The view model holds this activity; onDestroy clears that reference.
        viewModel = MainViewModel(this@MainActivity)
        binding.viewModel = viewModel
        val rootView = binding.root
        setContentView(rootView)
        adView = AdView(this)
        adView.adListener = BannerAdListener(this@MainActivity)
        findViewById<FrameLayout>(R.id.bannerAdFrame).addView(adView)
        // The frame may not be measured yet at this point, which is why getAdSize falls back to
        // the screen width when the frame width is 0.
        findViewById<FrameLayout>(R.id.bannerAdFrame)
                .viewTreeObserver.addOnGlobalLayoutListener(BannerLayoutListener(this@MainActivity))
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        adView.resume();
        // Both ad positions are requested again on every resume.
        AdWaterfallManager.requestAd(AdWaterfallManager.AdPosition.ConnectAdPosition, null)
        AdWaterfallManager.requestAd(AdWaterfallManager.AdPosition.SplashAdPosition,null)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        adView.pause();
    }

    override fun onDestroy() {
        // The ad view is destroyed before super.onDestroy, and then the view model's reference to
        // this activity is dropped.
        adView.destroy();
        super.onDestroy()
        viewModel.activity = null
    }

    /**
     * Shows the connect ad on the UI thread while this screen is in front; null when it is not.
     */
    fun tryShowConnectAd(): Unit? = if (resumed) runOnUiThread(ConnectAdRunnable(this)) else null

    /**
     * Inflates the limit view once and shows it; either of its buttons hides it again.
     */
    fun showLimitServerDialog() {
        // This null check makes the stub inflate and the listeners attach only once; later calls
        // just make the view visible.
        if (limitView == null) {
            limitView = binding.limitStub.viewStub?.inflate()
            limitView?.findViewById<View>(R.id.limitOkBtn)?.setOnClickListener(HideViewClickListener(0, this))
            limitView?.findViewById<View>(R.id.limitCloseBtn)?.setOnClickListener(HideViewClickListener(1, this))
        }
        limitView?.visibility = View.VISIBLE
    }

    /**
     * Undoes showConnecting by hiding the image and stopping its rotation.
     */
    fun hideConnecting() {
        findViewById<ImageView>(R.id.connectingImg).also {
            it.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.connectingImg).also {
            it.clearAnimation()
        }
    }

    fun showConnecting() {
        findViewById<ImageView>(R.id.connectingImg).also {
            it.visibility = View.VISIBLE
        }
        // The linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        val rotate = AnimationUtils.loadAnimation(this,R.anim.rotate)
        val interpolator = LinearInterpolator()
        rotate.interpolator = interpolator
        findViewById<ImageView>(R.id.connectingImg).also {
            it.startAnimation(rotate)
        }
    }

    fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val bannerAdFrame = findViewById<FrameLayout>(R.id.bannerAdFrame)
        // Example: a frame 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, truncated to
        // 392 dp. An unmeasured frame reports 0, so the full screen width is used instead.
        var initAdFrameWidth = bannerAdFrame.width.toFloat();
        if (initAdFrameWidth == 0.0f) {
            initAdFrameWidth = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (initAdFrameWidth / density).toInt()
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Builds {"name":key,"detail":[{"aid":id,"afr":"HomeAdPosition","ts":now}]}. The cnt field is
     * added only when key is "ad_total_cl", and a null clickNum then becomes JSON null.
     */
    fun buildAdEvent(key: String, id: String, clickNum: Int?): Any {
        val obj = JsonObject()
        obj.addProperty("name",key)
        val array = JsonArray()
        val detail = JsonObject()
        detail.addProperty("aid",id)
        detail.addProperty("afr","HomeAdPosition")
        detail.addProperty("ts",System.currentTimeMillis())
        if (key == "ad_total_cl") {
            detail.addProperty("cnt",clickNum)
        }
        array.add(detail)
        obj.add("detail",array)
        return obj
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 101: on RESULT_OK the view model tries to connect; any other result shows a toast.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                viewModel.tryConnect()
            } else {
                Toast.makeText(this, "Permission denied to create a VPN service.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                val c = ServerActivity.chosenLocation
                // ServerActivity.chosenLocation must be set before returning RESULT_OK; otherwise the !!
                // throws. Picking the same country changes nothing.
                if (viewModel.choiceCountry.countryCode != c!!.countryCode) {
                    viewModel.choiceCountry = c
                    viewModel.countryName.set(c.countryName);
                    // With a new country chosen, a connection still in progress is retried and an
                    // active connection is disconnected through realDisconnect; other states only
                    // update the displayed country.
                    when (viewModel.vpnState) {
                        VpnState.Connecting -> {
                            viewModel.tryConnect()
                        }
                        VpnState.Connected -> {
                            viewModel.realDisconnect(MainViewModelAction(viewModel))
                        }
                        else -> {}
                    }
                }
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does not call super, so the activity is not finished. Instead a HOME-category MAIN intent is
     * started, which sends the user to the launcher.
     */
    override fun onBackPressed() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startMain.addCategory(Intent.CATEGORY_HOME)
        startActivity(startMain)
    }

}
