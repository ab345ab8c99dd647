package app.ad.get

import app.ad.get.interstitial.AdItem

/**
 * Orders by ascending adLevel, the reverse of AdLevelComparator.
 */
class AdItemComparator : Comparator<AdItem> {
  override fun compare(o1: AdItem, o2: AdItem): Int {
    return compareValues(
      o1.adConfig.adLevel,
      o2.adConfig.adLevel
    )
  }
}
