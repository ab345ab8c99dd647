/*
 * Builds a hosts preference's summary as a quantity string, counting the entries HostsParser finds
 * in its text.
 */
package com.github.shadowsocks.preference

import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.github.shadowsocks.hosts.HostsParser

object HostsSummaryProvider : Preference.SummaryProvider<EditTextPreference> {
    override fun provideSummary(preference: EditTextPreference): CharSequence {
        // A null text is parsed as an empty string.
        val count = HostsParser(preference.text ?: "").hosts.size
        return preference.context.resources.getQuantityString(R.plurals.hosts_summary, count, count)
    }
}
