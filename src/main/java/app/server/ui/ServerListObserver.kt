/*
 * Reacts to a readiness flag. True parses the stored server-list JSON into location entries,
 * installs an adapter and click listener on the list, and hides the spinner. False shows a
 * spinning loading overlay, inflating it once and reusing it afterwards.
 */
package app.server.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ListView
import androidx.lifecycle.Observer
import app.server.ui.adapter.ServerAdapter
import app.vpn.model.ApiConfig
import app.vpn.model.CountryEntry
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity
import org.json.JSONObject

class ServerListObserver(private val activity: ServerActivity) : Observer<Boolean> {
    override fun onChanged(ready: Boolean) {
        if (ready) {
            // The list starts with one default CountryEntry, so parsed countries follow index 0;
            // two JSON items give three entries.
            arrayListOf<CountryEntry>(CountryEntry()).apply {
                try {
                    val result = JSONObject(ApiConfig.serverList)
                    // Each element of the "try" array needs ctrName and ctrCode strings, and every
                    // parsed entry starts unselected.
                    val countries = result.getJSONArray("try")
                    val len = countries.length()
                    for (index in 0 until len) {
                        val country = countries.getJSONObject(index)
                        val cName = country.getString("ctrName")
                        val cCode = country.getString("ctrCode")
                        add(CountryEntry(cName, cCode, false))
                    }
                } catch (e: java.lang.Exception) {
                } finally {
                    // Keep whatever entries were parsed, even if parsing failed
                    activity.locations = this
                }
            }
            // This runs after the finally block, so the adapter gets whatever entries were parsed
            // before any failure.
            activity.adapter = ServerAdapter(activity.locations, activity)
            activity.findViewById<ListView>(R.id.locationsList).adapter = activity.adapter
            activity.findViewById<ListView>(R.id.locationsList).onItemClickListener =
                    ServerItemClickListener(activity)
            activity.refreshLocations()

            activity.loadingView?.let {
                it.visibility = View.GONE
                it.findViewById<View>(R.id.loadingImg).clearAnimation()
            }
        } else {
            // The overlay goes into the content view's first child, so that child must be a
            // ViewGroup or the cast throws.
            val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            // Inflating only when loadingView is null stops repeated false signals from stacking
            // several overlays.
            if (activity.loadingView == null) {
                activity.loadingView =
                        LayoutInflater.from(activity).inflate(R.layout.loading, root, false)
                root.addView(activity.loadingView)
            } else {
                activity.loadingView!!.visibility = View.VISIBLE
            }
            activity.loadingView!!.findViewById<View>(R.id.loadingImg).apply {
                startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate).apply {
                    interpolator = LinearInterpolator()
                })
            }
        }
    }
}
