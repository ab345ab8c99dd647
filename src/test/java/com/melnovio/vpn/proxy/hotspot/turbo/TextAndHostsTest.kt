/*
 * Checks that TextActivity shows its title and content extras as its only visible texts, and shows
 * nothing when started without extras. Also checks that HostsSummaryProvider turns an
 * EditTextPreference's hosts text into a count.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.content.Intent
import androidx.preference.EditTextPreference
import com.github.shadowsocks.preference.HostsSummaryProvider
import com.melnovio.vpn.proxy.hotspot.turbo.ui.text.TextActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextAndHostsTest {
    @Test
    fun textScreenShowsItsExtrasOrNothing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TextActivity::class.java)
            .putExtra("title", "Privacy").putExtra("content", "We keep no logs.")
        val text = Robolectric.buildActivity(TextActivity::class.java, intent).setup().get()
        Host.runFor(50)
        assertEquals(listOf("Privacy", "We keep no logs."), Host.visibleTexts(text))
        val empty = Robolectric.buildActivity(TextActivity::class.java).setup().get()
        Host.runFor(50)
        assertEquals(listOf<String>(), Host.visibleTexts(empty))
        assertEquals("", empty.binding.textView.text.toString())
    }

    @Test
    fun hostsSummaryCountsHosts() {
        val preference = EditTextPreference(RuntimeEnvironment.getApplication())
        preference.text = "# local names\n127.0.0.1 localhost box\n\n::1 ip6-localhost # loopback\n"
        assertEquals("3 hosts", HostsSummaryProvider.provideSummary(preference))
        preference.text = "10.0.0.2 nas"
        // One host takes the singular form.
        assertEquals("1 host", HostsSummaryProvider.provideSummary(preference))
        // A first field that is not an address yields no hosts, and zero takes the plural.
        preference.text = "bad line without address"
        assertEquals("0 hosts", HostsSummaryProvider.provideSummary(preference))
    }
}
