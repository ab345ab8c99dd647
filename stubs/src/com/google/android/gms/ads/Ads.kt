// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: only the members
// this app calls, so that its ad code runs. A load reports onAdLoaded on the main looper when the
// unit id is not empty and onAdFailedToLoad when it is; a banner is a plain placeholder view; an
// interstitial is reported closed a few seconds after show(), as a user closing it would. It never
// reaches a network.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, (width * 0.15).toInt().coerceIn(50, 90))
    }
}

class LoadAdError(val message: String)

open class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError?) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Reports the result of a load on the main looper, as the SDK does. */
private fun report(unitId: String, listener: () -> AdListener?, onLoaded: () -> Unit) {
    mainHandler.post {
        if (unitId.isEmpty()) {
            listener()?.onAdFailedToLoad(LoadAdError("No ad unit id"))
        } else {
            onLoaded()
            listener()?.onAdLoaded()
        }
    }
}

/** A banner: a placeholder strip that reads "Ad" once loaded; a tap opens and closes it. */
class AdView(context: Context) : TextView(context) {
    var adUnitId = ""
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    init {
        gravity = Gravity.CENTER
        setOnClickListener {
            adListener?.run {
                onAdClicked()
                onAdOpened()
                onAdClosed()
            }
        }
    }

    /**
     * With an empty unit id this stub reports onAdFailedToLoad, unlike the SDK's AdView, which
     * throws IllegalStateException when the unit id or size is unset.
     */
    fun loadAd(request: AdRequest) = report(adUnitId, { adListener }) {
        text = "Ad"
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D))
        minHeight = ((adSize?.height ?: 50) * resources.displayMetrics.density).toInt()
        adListener?.onAdImpression()
    }

    fun resume() {}
    fun pause() {}
    fun destroy() {}
}

/** A full-screen ad that a user closes a few seconds after it is shown. */
class InterstitialAd(context: Context) {
    var adUnitId = ""
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = report(adUnitId, { adListener }) {}

    fun show() {
        mainHandler.postDelayed({ adListener?.onAdClosed() }, 3000)
    }
}
