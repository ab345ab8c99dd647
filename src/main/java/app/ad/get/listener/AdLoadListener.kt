/*
 * Every callback has an empty default, so an implementation overrides only the events it needs;
 * onHasAd forwards to onAdLoaded unless it is overridden too.
 */
package app.ad.get.listener

/**
 * Events of an ad request, load and show. Every callback is optional; an ad that is already cached
 * counts as loaded.
 */
interface AdLoadListener {
    fun onAdLoading() {}
    fun onAdLoaded() {}
    fun onAdFailed(message: String) {}
    fun onAdShown() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdSkipped() {}
    fun onHasAd() = onAdLoaded()
    fun onAdFailedShow() {}
    fun onAdLimited() {}
}
