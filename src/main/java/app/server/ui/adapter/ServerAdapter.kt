/*
 * Feeds the location list to a ListView, binding each CountryEntry into a data-bound row view;
 * item ids are just the positions.
 */
package app.server.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import app.vpn.model.CountryEntry
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.CountryItemBinding

class ServerAdapter(var locations: ArrayList<CountryEntry>, var context: Context) : BaseAdapter() {
    override fun getCount(): Int {
        return locations.size
    }

    override fun getItem(position: Int): Any {
        return locations[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is rebound rather than inflated again, so it must be a row this
        // adapter produced for bind to find its binding.
        val binding: CountryItemBinding = if (convertView == null) {
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.country_item,
                null,
                false
            )
        } else {
            DataBindingUtil.bind(convertView)!!
        }
        // Assigning country refreshes the reused row with this position's entry.
        binding.country = locations[position]
        return binding.root
    }
}
