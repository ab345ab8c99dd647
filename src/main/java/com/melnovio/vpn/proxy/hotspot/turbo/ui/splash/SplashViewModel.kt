/*
 * Holds splash state that survives recreation and turns ad events from adListener into the
 * LiveData the activity observes. Every listener call except clicks goes through onAdStateChanged.
 * It ignores a repeat of the current state and maps the rest: Show, FailedShow and Limited set
 * adShowing, Closed stops the watch and clears loadingLiveData, and Loaded, or a later available
 * ad, sets readyLiveData through markReady. The two jobs the activity assigns gate readiness:
 * nothing is marked ready once adWatchJob has ended, and Loaded does nothing while splashAdJob
 * runs.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ad.get.AdWaterfallManager
import app.ad.get.listener.AdLoadListener
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {

    var readyLiveData = MutableLiveData<Boolean>(false)

    // 数据初始化，启动动画
    var loadingLiveData = MutableLiveData<Boolean>(false)

    var adShowing = MutableLiveData<Boolean>(false)

    var splashAdJob: Job? = null

    var adWatchJob: Job? = null

    /**
     * Only a change of state is acted on, so the same event twice in a row runs once.
     */
    var adState = AdState.Init

    val adTimeout = MutableLiveData<Boolean>(false)

    fun onAdStateChanged(value: AdState) {
        if (adState == value) {
            return
        }
        adState = value
        when (value) {

            // FailedShow, Show and Limited all set adShowing, which makes the activity schedule
            // its 0.5 s action.
            AdState.FailedShow -> {

                adShowing.value = true
            }

            AdState.Show -> {

                // 显示成功
                adShowing.value = true

            }

            AdState.Closed -> {
                // 广告已经被关闭
                adWatchJob?.cancel()
                loadingLiveData.value = false
                AdWaterfallManager.adShowing = false
            }

            AdState.Limited -> {

                // Limited and Closed both clear adShowing, so later interstitials may show.
                AdWaterfallManager.adShowing = false

                adShowing.value = true
            }

            AdState.Failed -> {

                // 每秒检查一次开屏广告是否已可用
                viewModelScope.launch {
                    // Checks once, then sleeps 1 s. For example, if an ad becomes available 2.5 s
                    // after Failed, the checks at 0, 1 and 2 s miss it and the one at about 3 s
                    // finds it. The loop also stops when adWatchJob is null or inactive.
                    var isAdReady = false
                    while (adWatchJob?.isActive == true && !isAdReady) {
                        if (AdWaterfallManager.hasAds(AdWaterfallManager.AdPosition.SplashAdPosition)) {
                            isAdReady = true

                            markReady()
                        }

                        delay(1000)
                    }
                }

            }

            AdState.Loaded -> {

                splashAdJob?.let {
                    if (it.isActive) {
                        // This returns from onAdStateChanged after adState is already Loaded. A
                        // second Loaded is then dropped by the repeat check, so this path marks
                        // nothing ready for that load.
                        return
                    }
                }

                markReady()

            }

            else -> {
                // 其他情况都不做处理
            }
        }
    }

    /**
     * Does nothing when adWatchJob is null or no longer active.
     */
    fun markReady() {
        adWatchJob?.let {
            if (it.isActive) {
                readyLiveData.value = true
            }
        }
    }

    val adListener = object : AdLoadListener {
        override fun onAdLoading() {
            onAdStateChanged(AdState.Loading)
        }

        override fun onAdLoaded() {
            onAdStateChanged(AdState.Loaded)
        }

        override fun onAdFailed(message: String) {
            onAdStateChanged(AdState.Failed)
        }

        override fun onAdShown() {
            onAdStateChanged(AdState.Show)

            // Counts the show against the splash position's limit, if one is registered, then
            // requests the next splash ad.
            val limit = AdWaterfallManager.limitsByPosition[AdWaterfallManager.AdPosition.SplashAdPosition]
            limit?.increaseShow()

            AdWaterfallManager.requestAd(AdWaterfallManager.AdPosition.SplashAdPosition, null)
        }


        override fun onAdLimited() {
            onAdStateChanged(AdState.Limited)
        }

        override fun onAdClosed() {
            onAdStateChanged(AdState.Closed)
        }

        override fun onAdClicked() {

            // A click only updates the click count and leaves the state unchanged.
            val limit = AdWaterfallManager.limitsByPosition[AdWaterfallManager.AdPosition.SplashAdPosition]

            limit?.increaseClick()
        }

        override fun onAdFailedShow() {
            onAdStateChanged(AdState.FailedShow)
        }
    }
}
