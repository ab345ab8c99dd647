/*
 * Shows a list of country entries, lets the user pick one, and on leaving reports whether the pick
 * differs from the shared chosenLocation. onCreate binds the layout to a ServerViewModel and hands
 * listReady changes to a ServerListObserver built on this activity. refreshLocations needs
 * locations and adapter to be assigned first, because onCreate assigns neither.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.servers

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.server.ui.ServerListObserver
import app.server.ui.adapter.ServerAdapter
import app.vpn.model.CountryEntry
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivityServerBinding
import com.melnovio.vpn.proxy.hotspot.turbo.ui.base.BaseActivity

/**
 * The shared chosenLocation outlives each activity. After a confirmed pick it holds that entry, so
 * the next screen starts with it already selected.
 */
class ServerActivity : BaseActivity() {
    companion object {
        var chosenLocation = CountryEntry()
    }

    lateinit var databinding: ActivityServerBinding

    lateinit var viewModel: ServerViewModel
    lateinit var adapter: ServerAdapter
    lateinit var locations: ArrayList<CountryEntry>
    /**
     * Read when the activity is constructed, so it starts as the last confirmed pick.
     */
    var selectedLocation: CountryEntry = chosenLocation


    /**
     * Only country codes are compared. A pick with the same code as chosenLocation counts as no
     * change: it returns RESULT_CANCELED and leaves the shared entry in place.
     */
    fun finishWithResult() {
        if (selectedLocation.countryCode != chosenLocation.countryCode) {
            chosenLocation = selectedLocation
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Selects each entry whose code matches selectedLocation and clears the rest, then redraws the
     * whole list. If two entries share a code, both end up selected.
     */
    fun refreshLocations() {
        locations.forEach {
            it.selected = (it.countryCode == selectedLocation.countryCode)
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Routing back through finishWithResult means the caller always gets a result code.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        databinding =
            DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_server, null, false)

        viewModel = ViewModelProvider(this).get(ServerViewModel::class.java)
        databinding.setViewModel(viewModel)
        databinding.activity = this
        setContentView(databinding.root)
        viewModel.listReady.observe(this, ServerListObserver(this))
        // Once registered, the view model's ON_CREATE handler runs as the lifecycle reaches the
        // created state.
        lifecycle.addObserver(viewModel)

    }
}
