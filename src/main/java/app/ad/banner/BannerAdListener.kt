package app.ad.banner

import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import app.proxy.http.HttpProvider
import app.vpn.model.ApiConfig
import app.vpn.model.SessionSnapshot

/**
 * Reports banner show and click events to the log endpoint and toggles the placeholder image
 * behind the banner.
 */
class BannerAdListener(val activity: MainActivity) : AdListener() {
    /** Number of overlays opened by the banner since it last loaded. */
    var clickNum = 0
    override fun onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        super.onAdClicked()

    }

    /** Called when an ad request failed. */
    override fun onAdFailedToLoad(error: LoadAdError?) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(error)
        // A failed load shows the placeholder image so the banner slot is never left blank.
        activity.findViewById<ImageView>(R.id.bannerImgHolder).visibility = View.VISIBLE

    }

    override fun onAdImpression() {
        // Code to be executed when an impression is recorded for an ad.
        super.onAdImpression()


    }

    /** Called when an ad finishes loading. */
    override fun onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        super.onAdLoaded()
        activity.findViewById<ImageView>(R.id.bannerImgHolder).visibility = View.GONE
        // A single open was already logged by onAdOpened, so only repeat opens are summarized
        // here: with clickNum 3, one "ad_total_cl" entry carries 3.
        if (clickNum > 1) {
            var adInfo = activity.buildAdEvent(
                "ad_total_cl",
                activity.bannerId,
                clickNum
            )
            var json = SessionSnapshot(adInfo).toJson()
            HttpProvider.post(
                ApiConfig.fallbackBaseUrl,
                "",
                json,
                null,
                false,
                false
            )

        }
        var adInfo =
            activity.buildAdEvent("ad_sh", activity.bannerId, null)
        var json = SessionSnapshot(adInfo).toJson()
        HttpProvider.post(
            ApiConfig.fallbackBaseUrl,
            "",
            json,
            null,
            false,
            false
        )
        // Reset after both logs so the next loaded banner starts counting from zero.
        clickNum = 0
    }

    override fun onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        super.onAdOpened()
        ++clickNum
        // Only the first open since the last load sends "ad_cl"; later opens just raise the count
        // reported on the next load.
        if (clickNum == 1) {
            var adInfo = activity.buildAdEvent(
                "ad_cl",
                activity.bannerId,
                null
            )
            var json = SessionSnapshot(adInfo).toJson()
            HttpProvider.post(
                ApiConfig.fallbackBaseUrl,
                "",
                json,
                null,
                false,
                false
            )
        }
    }
}
