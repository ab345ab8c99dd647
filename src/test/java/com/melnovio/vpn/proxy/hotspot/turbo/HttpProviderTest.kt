/*
 * Sends requests through HttpProvider to the local API and records each callback as a string in
 * answers. Each test then checks both the callback and the line the API logged. The post test
 * checks the logged body and device fields; the get test repeats one request until the answer
 * carries a nonzero err.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import app.proxy.http.HttpProvider
import app.proxy.http.ProxyCallBack
import app.vpn.model.ApiConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpProviderTest {
    private val answers = mutableListOf<String>()
    private val callback = object : ProxyCallBack {
        override fun onSuccess(backCode: Int, code: Int, response: String) { answers += "ok $code $response" }
        override fun onError(backCode: Int, code: Int, errorInfo: String) { answers += "error $code" }
    }

    @Test
    fun encryptedPostAndEncodedAnswerRoundTrip() {
        HttpProvider.post(ApiConfig.primaryBaseUrl, "&probe=1", "{\"probe\":\"txid\"}", callback)
        assertTrue(Host.runUntil { answers.isNotEmpty() })
        // Code 0 with an empty response is the expected success answer here.
        assertEquals("ok 0 ", answers.single())
        val line = Host.apiLog().lines().first { it.contains("probe=1") }
        assertTrue(line.contains("body={\"probe\":\"txid\"}"))
        assertTrue(line.contains("equipment=${TestSpeedApp.testDeviceId}"))
        assertTrue(line.contains("pkg=com.melnovio.vpn.proxy.hotspot.turbo"))
    }

    @Test
    fun nonZeroErrReachesOnError() {
        // the proxy list answers err 50400 once the device passed its daily limit
        repeat(11) {
            HttpProvider.get(ApiConfig.accountMoreUrl, "&target=DE", callback)
            // Each request waits for its own answer, so answers stay in send order; the eleventh
            // answer is the refused one.
            Host.runUntil { answers.size > it }
        }
        assertEquals("error 50400", answers.last())
        assertTrue(answers.first().startsWith("ok 0 [{\"ip\""))
    }
}
