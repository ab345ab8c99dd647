package app.ad.get

import app.ad.get.interstitial.AdItem

/**
 * Orders by ascending adLevel, the reverse of AdLevelComparator. Throws if an element is not an
 * AdItem.
 */
class AdItemComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return compareValues(
      (o1 as AdItem).adConfig.adLevel,
      (o2 as AdItem).adConfig.adLevel
    )
  }
}
