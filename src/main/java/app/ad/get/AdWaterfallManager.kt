/*
 * Holds the ad waterfall for each screen position, the cached loaded ads and the click and show
 * counters, all in one shared object. A config JSON goes through loadConfig or loadDefaultConfig
 * into applyConfig, which sorts each position's configs by descending adLevel and maps them to
 * positions. requestAd checks global and per-position limits, then either reports a cached ad or
 * hands a copy of the position's configs to loadAd from index 0. takeAd later removes a valid
 * cached ad. initPositions must fill limitsByPosition before requestAd, or every count reads as
 * zero.
 */
package app.ad.get

import android.util.Base64
import com.google.gson.Gson
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdConfig
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdLimit
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdWaterFall
import com.melnovio.vpn.proxy.hotspot.turbo.ad.data.AdWaterFalls
import app.ad.get.interstitial.AdItem
import app.ad.get.listener.AdLoadListener
import kotlinx.coroutines.coroutineScope
import proxy.provider.MmkvStore
import java.util.Vector

object AdWaterfallManager {
  /**
   * Per-position loading flag; initPositions resets every position to false.
   */
  val positionLoading = mutableMapOf<AdPosition, Boolean>()
  var adShowing = false

  fun setPositionLoading(position: AdPosition, loading: Boolean) {
    positionLoading[position] = loading
  }

  /**
   * Arms every position for a new waterfall pass and restores its daily limits from the store, so
   * it must run after MmkvStore is set.
   */
  fun initPositions() {
    AdPosition.values().forEach {
      setPositionLoading(it, false)
      limitsByPosition[it] = AdLimit(it)
    }
  }

  /**
   * Loads the stored config, or the built-in default when none is stored.
   */
  suspend fun loadWaterFalls() = coroutineScope { InitWaterfallSuspend(this).run() }

  enum class AdPosition(name: String) {
    SplashAdPosition("SplashAdPosition"),
    HomeAdPosition("HomeAdPosition"),
    ConnectAdPosition("ConnectAdPosition"),
  }

  /**
   * Loaded ads per position; hasAds and takeAd prune stale entries before reading.
   */
  val adCache: MutableMap<AdPosition, Vector<AdItem>> = mutableMapOf()
  val limitsByPosition: MutableMap<AdPosition, AdLimit> = mutableMapOf()
  val waterfallsByPosition: MutableMap<AdPosition, AdWaterFall?> = mutableMapOf()
  var config:AdWaterFalls = AdWaterFalls()

  /**
   * A position with no cache entry, or whose ads all fail isAvailable, gives false.
   */
  fun hasAds(adPosition: AdPosition): Boolean {
    pruneInvalidAds(adPosition)
    val ads = adCache[adPosition]
    return ads != null && !ads.isEmpty()
  }

  /**
   * Replaces the stored Vector with a new one holding only available ads, in their old order, so a
   * reference to the old Vector keeps the stale items.
   */
  fun pruneInvalidAds(adPosition: AdPosition) {
    val ads = adCache[adPosition]
    if (ads == null) {
      return
    }
    val valid = Vector<AdItem>()
    for (ad in ads) {
      if (ad.isAvailable()) {
        valid.add(ad)
      }
    }
    adCache[adPosition] = valid
  }

  /**
   * Any exception thrown while parsing or applying falls back to the built-in default, which also
   * overwrites the stored "adConfig".
   */
  fun loadConfig(info: String) {

    try {
      // 尝试 JSON 反序列化
      val gson = Gson()
      val config = gson.fromJson(info, AdWaterFalls::class.java)
      applyConfig(config)

    }catch (e: Exception){
      loadDefaultConfig()
    }

  }

  fun loadDefaultConfig() {
    // Base64 text of the built-in config, decoded with NO_WRAP and read as UTF-8.
    val config1 = "ewogICJzVExpbWl0Ijo3MCwKICAiY1RMaW1pdCI6MTAsCiAgImxvYWRpbmciOnsKICAgICJzTGltaXQiOjMwLAogICAgImNMaW1pdCI6MTAsCiAgICAiY29uZmlncyI6WwogICAgICB7CiAgICAgICAgImlkIjoiY2EtYXBwLXB1Yi01NTI1NzQyODQ1MzMxOTE0LzY2MzU0MDY5NDYiLAogICAgICAgICJ0eXBlIjoiYWRtb2IiLAogICAgICAgICJhZFR5cGUiOiJpbnRlcnN0aXRpYWwiLAogICAgICAgICJhZExldmVsIjoyLAogICAgICAgICJ0aW1lT3V0IjoxMAogICAgICB9CiAgICBdCiAgfSwKICAiY29ubmVjdCI6ewogICAgInNMaW1pdCI6MzAsCiAgICAiY0xpbWl0IjoxMCwKICAgICJjb25maWdzIjpbCiAgICAgIHsKICAgICAgICAiaWQiOiJjYS1hcHAtcHViLTU1MjU3NDI4NDUzMzE5MTQvNDAwOTI0MzYwNSIsCiAgICAgICAgInR5cGUiOiJhZG1vYiIsCiAgICAgICAgImFkVHlwZSI6ImludGVyc3RpdGlhbCIsCiAgICAgICAgImFkTGV2ZWwiOjIsCiAgICAgICAgInRpbWVPdXQiOjEwCiAgICAgIH0KICAgIF0KICB9LAogICJob21lIjp7CiAgICAic0xpbWl0IjozMCwKICAgICJjTGltaXQiOjEwLAogICAgImNvbmZpZ3MiOlsKICAgICAgewogICAgICAgICJpZCI6ImNhLWFwcC1wdWItNTUyNTc0Mjg0NTMzMTkxNC83NTEyMzYyNTg3IiwKICAgICAgICAidHlwZSI6ImFkbW9iIiwKICAgICAgICAiYWRUeXBlIjoiYmFubmVyIiwKICAgICAgICAiYWRMZXZlbCI6MQogICAgICB9CiAgICBdCiAgfQp9"
    val decoder = Base64.decode(config1, Base64.NO_WRAP);
    val configJson = String(decoder, Charsets.UTF_8)
    val gson = Gson()
    val config = gson.fromJson(configJson, AdWaterFalls::class.java)
    applyConfig(config)

    // The Base64 text itself, not the decoded JSON, goes under the same key that
    // AdResponseListener and InitWaterfallSuspend use.
    MmkvStore.mmkv?.encode("adConfig", config1)
  }

  /**
   * Takes from the end of the list, so with available ads [a, b, c] it returns c and leaves [a,
   * b]; returns null when nothing valid is cached.
   */
  fun takeAd(adPosition: AdPosition): AdItem? {
    pruneInvalidAds(adPosition)
    val ads = adCache[adPosition]
    return if (ads == null || ads.isEmpty()) {
      null
    } else ads.removeAt(ads.lastIndex)
  }

  /**
   * Totals cover only positions present in limitsByPosition. The checks use strict less-than: with
   * cTLimit 10 and 10 total clicks, the request is limited. A position whose waterfall is null is
   * also reported as limited.
   */
  fun requestAd(adPosition: AdPosition, listener: AdLoadListener?) {
    var allPositionClicks = 0
    var allPositionShows = 0
    var positionClick = 0
    var positionShow = 0
    limitsByPosition.forEach { (key, value) ->
      allPositionClicks += value.getClick()
      allPositionShows += value.getShow()
      if (key == adPosition) {
        positionClick = value.getClick()
        positionShow = value.getShow()
      }
    }
    val waterfall = waterfallsByPosition[adPosition]
    if (allPositionClicks < config.cTLimit
      && allPositionShows < config.sTLimit
      && waterfall != null && positionClick < waterfall.cLimit
      && positionShow < waterfall.sLimit) {
      // An ad already cached ends the request without loading another.
      if (hasAds(adPosition)) {
        listener?.onHasAd()
        return
      }

      val configs = waterfallsByPosition[adPosition]?.configs
      // A new list, so changes made to it leave the config's own list untouched.
      val pendingConfigs = ArrayList<AdConfig>()
      if (configs != null) {
        pendingConfigs.addAll(configs)
      }
      loadAd(adPosition, 0, listener, pendingConfigs)
    } else {
      listener?.onAdLimited()
    }
  }

  /**
   * Sorts in place only lists with more than one entry. Maps loading to Splash, connect to Connect
   * and home to Home; a missing section leaves that position null, so requestAd reports it as
   * limited.
   */
  fun applyConfig(value: AdWaterFalls) {
    config = value
    config.loading?.apply {
      configs?.let { list ->
        if (list.size > 1) {
          list.sortWith(AdLevelComparator(0))
        }
      }
    }
    config.connect?.apply {
      configs?.let { list ->
        if (list.size > 1) {
          list.sortWith(AdLevelComparator(1))
        }
      }
    }
    config.home?.apply {
      configs?.let { list ->
        if (list.size > 1) {
          list.sortWith(AdLevelComparator(2))
        }
      }
    }
    waterfallsByPosition[AdPosition.SplashAdPosition] = config.loading
    waterfallsByPosition[AdPosition.ConnectAdPosition] = config.connect
    waterfallsByPosition[AdPosition.HomeAdPosition] = config.home
  }

  // Orders configs by descending ad level.
  private class AdLevelComparator internal constructor(private val index: Int) : Comparator<AdConfig> {
    override fun compare(o1: AdConfig, o2: AdConfig): Int {
      // Negating both levels reverses the order: levels 1, 3, 2 sort as 3, 2, 1.
      return compareValues(-o1.adLevel, -o2.adLevel)
    }
  }

}
