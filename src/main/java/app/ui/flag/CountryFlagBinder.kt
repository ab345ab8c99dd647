package app.ui.flag

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import java.util.Locale

object CountryFlagBinder {


    // Databinding adapter to set flag images based on the country name
    @BindingAdapter("countrySrc")
    @JvmStatic
    fun setCountryFlag(imageView: ImageView, countryName: String) {
        // An empty name shows the unknown icon without a resource lookup.
        if (countryName.isNullOrEmpty()) {
            imageView.setImageResource(R.mipmap.ic_location_unknown)
            return
        }

        // Special case for "AUTO"
        if (countryName == "AUTO") {
            imageView.setImageResource(R.mipmap.ic_location_auto)
            return
        }

        // Standard country flag lookup
        val name = countryName.lowercase(Locale.getDefault()).replace(" ", "")
        val context = SpeedApp.getAppContext()
        // getIdentifier returns 0 when no mipmap of that name exists, which selects the unknown
        // icon below.
        val resId = context.resources.getIdentifier(name, "mipmap", context.packageName)

        // Fallback for unknown flags
        imageView.setImageResource(if (resId != 0) resId else R.mipmap.ic_location_unknown)
    }
}
