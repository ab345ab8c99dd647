package app.ad.get.listener

/**
 * Events of an ad request, load and show. Every callback is optional.
 */
interface AdLoadListener {
    fun onAdLoading() {}
    fun onAdLoaded() {}
    fun onAdFailed(message: String) {}
    fun onAdShown() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdSkipped() {}
    fun onHasAd() {}
    fun onAdFailedShow() {}
    fun onAdLimited() {}
}
