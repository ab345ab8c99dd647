/*
 * Counts ad shows and clicks per ad position for the current calendar day. Each counter is written
 * to MmkvStore under a key prefixed by the position name. On construction, stored counters are
 * reused only if their stored timestamp falls on the same era, year and day of year as now, in the
 * default time zone; otherwise all three values are reset. increaseClick and increaseShow repeat
 * that day check, so the first event of a new day starts its own counter at 1 and sets the other
 * to 0.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ad.data

import app.ad.get.AdWaterfallManager
import proxy.provider.MmkvStore
import java.util.Calendar
import java.util.Date

class AdLimit(var adPosition: AdWaterfallManager.AdPosition) {

    /**
     * Epoch millis of the first event of the counting day. It is compared by calendar day, not by
     * elapsed hours.
     */
    private var timeStamp = 0L
    private var click = 0
    private var show = 0

    init {
        var restored = false
        // A stored 0 means there is no earlier record for this position.
        val timeStamp =
            MmkvStore.get(getKey("timeStamp"), 0L)
        if (timeStamp != 0L) {
            val newTime = System.currentTimeMillis()
            val newTimeC = Calendar.getInstance()
            newTimeC.time = Date(newTime)
            val oldTimeC = Calendar.getInstance()
            oldTimeC.time = Date(timeStamp)
            if (newTimeC.get(Calendar.ERA) == oldTimeC.get(Calendar.ERA)
                && newTimeC.get(Calendar.YEAR) == oldTimeC.get(Calendar.YEAR) &&
                newTimeC.get(Calendar.DAY_OF_YEAR) == oldTimeC.get(Calendar.DAY_OF_YEAR)
            ) {
                setTimeStamp(timeStamp)
                setClick(MmkvStore.get(getKey("click"), 0))
                setShow(MmkvStore.get(getKey("show"), 0))
                restored = true
            }
        }
        // no stored counters for today: start a new day
        if (!restored) {
            setTimeStamp(System.currentTimeMillis())
            setClick(0)
            setShow(0)
        }
    }


    private fun setClick(value: Int) {
        click = value
        MmkvStore.set(getKey("click"), click)
    }

    fun getClick(): Int {
        return click
    }

    fun getShow(): Int {
        return show
    }

    private fun setShow(value: Int) {
        show = value
        MmkvStore.set(getKey("show"), show)
    }

    private fun setTimeStamp(value: Long) {
        timeStamp = value
        MmkvStore.set(getKey("timeStamp"), timeStamp)
    }

    /**
     * For a position named P, getKey("click") is "P_click".
     */
    fun getKey(originKey: String): String {
        return "${adPosition.name}_$originKey"
    }

    /**
     * Example: with timeStamp at 23:50, a click at 00:10 the next day sets timeStamp to now, click
     * to 1 and show to 0.
     */
    fun increaseClick() {
        val newTime = System.currentTimeMillis()
        val oldTime = timeStamp
        val newTimeC = Calendar.getInstance()
        newTimeC.time = Date(newTime)
        val oldTimeC = Calendar.getInstance()
        oldTimeC.time = Date(oldTime)
        if (newTimeC.get(Calendar.ERA) == oldTimeC.get(Calendar.ERA)
            && newTimeC.get(Calendar.YEAR) == oldTimeC.get(Calendar.YEAR) &&
            newTimeC.get(Calendar.DAY_OF_YEAR) == oldTimeC.get(Calendar.DAY_OF_YEAR)
        ) {
            setClick(click + 1)
        } else {
            setTimeStamp(System.currentTimeMillis())
            setClick(1)
            setShow(0)
        }
    }

    /**
     * Same as increaseClick with the roles of show and click swapped.
     */
    fun increaseShow() {
        val newTime = System.currentTimeMillis()
        val oldTime = timeStamp
        val newTimeC = Calendar.getInstance()
        newTimeC.time = Date(newTime)
        val oldTimeC = Calendar.getInstance()
        oldTimeC.time = Date(oldTime)
        if (newTimeC.get(Calendar.ERA) == oldTimeC.get(Calendar.ERA)
            && newTimeC.get(Calendar.YEAR) == oldTimeC.get(Calendar.YEAR) &&
            newTimeC.get(Calendar.DAY_OF_YEAR) == oldTimeC.get(Calendar.DAY_OF_YEAR)
        ) {
            setShow(show + 1)
        } else {
            setTimeStamp(System.currentTimeMillis())
            setShow(1)
            setClick(0)
        }
    }
}
