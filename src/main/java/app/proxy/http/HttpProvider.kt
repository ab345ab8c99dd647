/*
 * Sends GET and POST requests through OkHttp, adds device query parameters to every URL, and
 * handles responses in coroutines. An encrypted POST body is Base64 encoded, with three characters
 * moved into a txid header. A successful response is rebuilt the reverse way, from its body plus
 * its own txid header. The decoded JSON's err field then chooses between onSuccess with the ret
 * string and onError, and two err codes also show a toast. The shared DeviceInfo supplies the
 * query values, so setCountryCode affects every request built after it.
 */
package app.proxy.http

import android.util.Base64
import android.widget.Toast
import proxy.callback.device.DeviceInfo
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpProvider {
    /**
     * SupervisorJob keeps one failing request coroutine from cancelling the scope and, with it,
     * every other pending request.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    // 系统默认信任管理器
    private val trustManagers: Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            // A null KeyStore makes the factory use the platform's default trust store.
            init(null as KeyStore?)
        }.trustManagers

    private val sslContext = SSLContext.getInstance("SSL").apply {
        init(null, trustManagers, SecureRandom())
    }

    private val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory

    // 创建 OkHttpClient，设置连接超时时间
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)  // 连接超时
        .build()

    private val sslClient: OkHttpClient = client.newBuilder()
        .sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)  // 将 SSLSocketFactory 设置到 OkHttpClient
        .hostnameVerifier(PlatformHostnameVerifier)  // 设置自定义的 HostnameVerifier
        .build()

    object PlatformHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            if (hostname == null || session == null) return false
            // Missing hostname or session is rejected above; otherwise the check is delegated to
            // the platform's default verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    //接口请求配置
    private val config = DeviceInfo()

    /**
     * GET
     */
    fun get(url: String,
            param: String = "",
            callBack: ProxyCallBack?,
            allTrust: Boolean = true
    ) {
        val fullUrl = buildUrl(url, param)
        val builder = Request.Builder()
        builder.url(fullUrl)
        builder.get()
        request(builder.build(),callBack,allTrust)
    }

    /**
     * POST
     */
    fun post(
        url: String,
        param: String = "",
        body: String = "",
        callBack: ProxyCallBack?,
        allTrust: Boolean = true,
        isEncrypt: Boolean = true) {
        val builder = Request.Builder()

        if (isEncrypt) {
            val postBody = PostBodyBuilder(builder)
            if (body.isEmpty()) {
                postBody("", "")
            } else {
                // Base64编码
                val temp = Base64.encodeToString(body.toByteArray(), Base64.NO_WRAP)
                // Base64 of a non-empty body is at least 4 characters, so indexes 1..3 always
                // exist. For "ABCDEFGH", moved = "BCD" and rest = "AEFGH".
                val moved = temp.substring(1, 4)
                // Kotlin's replaceFirst matches literally, so Base64's '+' and '/' are not treated
                // as regex characters.
                val rest = temp.replaceFirst(moved, "")
                // The header carries the three removed characters followed by the first six digits
                // of the current epoch milliseconds.
                postBody(rest, (moved + System.currentTimeMillis().toString().substring(0, 6)))
            }
        } else {
            // Unencrypted bodies are sent as plain JSON with no txid header.
            builder.post(body.toRequestBody("application/json".toMediaType()))
        }

        builder.url(buildUrl(url, param))
        request(builder.build(),callBack,allTrust)
    }

    /**
     * Sets the "ctr" parameter that every later request sends.
     */
    fun setCountryCode(code: String) {
        // Mutates the single DeviceInfo held by this object, so the value persists for the whole
        // process.
        config.countryCode = code
    }

    /**
     * 拼接接口配置参数
     */
    private fun buildUrl(host: String, param: String): String {
        // Param is appended unchanged after the fixed query, so callers pass it as "&key=value";
        // host "h/a" and param "&x=1" give "h/a?pkg=…&rel=…&ctr=…&equipment=…&x=1".
        var params = "?pkg=" + config.packageName
        params += "&rel=" + config.versionName
        params += "&ctr=" + config.countryCode
        params += "&equipment=" + config.androidId
        return host + params + param
    }

    // 异步请求
    private fun request(request: Request, callBack: ProxyCallBack?, allTrust: Boolean) {
        // allTrust = true selects the base client.
        val client = if (allTrust) this.client else sslClient
        val proxyCallback = if (callBack != null) DispatchingProxyCallBack(callBack) else null
        scope.launch(Dispatchers.IO) {
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // The body is read on OkHttp's callback thread before the coroutine hop,
                    // because string() consumes the stream.
                    val data = response.body?.string()
                    scope.launch(Dispatchers.IO) {
                        proxyCallback?.let { self ->
                            val status = response.code
                            val message = data ?: ""
                            val txid = response.header("txid") ?: ""
                            // Non-200 responses skip decoding and report the raw body with err -1.
                            if (status != HttpURLConnection.HTTP_OK) {
                                self.mListener?.onError(status,-1, message)
                                return@launch
                            }
                            // 解析json
                            var json = ""
                            if (message.isNotEmpty() && txid.isNotEmpty() &&
                                txid.length >= 3
                            ) {
                                // Reverses the POST scheme: for body "AEFGH" and txid "BCD123",
                                // mg1 + tx + mg2 is "A" + "BCD" + "EFGH", giving "ABCDEFGH" before
                                // decoding.
                                val tx = txid.substring(0, 3)
                                val mg1 = message.substring(0, 1)
                                val mg2 = message.substring(1)
                                // Base64解码
                                json = String(Base64.decode(mg1 + tx + mg2, Base64.NO_WRAP))
                            }
                            // An empty body, a txid shorter than three characters or an empty
                            // decode all end here as a generic "Error".
                            if (json.isEmpty()) {
                                self.onError(status,-1, "Error")
                                return@launch
                            }
                            try {
                                val obj = JSONObject(json)
                                // getInt and getString throw when the key is missing, which the
                                // catch below turns into onError with err -1.
                                val err = obj.getInt("err")
                                if (err == 0) {
                                    val ret = obj.getString("ret")
                                    self.onSuccess(status, err, ret)
                                } else {
                                    // A toast needs the main thread's looper.
                                    withContext(Dispatchers.Main) {
                                        if (err == 500102) {
                                            Toast.makeText(SpeedApp.getAppContext(), "Header Error", Toast.LENGTH_SHORT).show()
                                        } else if (err == 500103) {
                                            Toast.makeText(
                                                SpeedApp.getAppContext(),
                                                "Param Error",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                    // The caller still gets onError with the server's err and the
                                    // undecoded body after any toast.
                                    self.onError(status,err, message)
                                }
                            } catch (e: Exception) {
                                self.onError(status,-1, e.message ?: "Error")
                            }
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    scope.launch(Dispatchers.Main) {
                        // Network failures report status and err both as -1, dispatched on the
                        // main thread.
                        proxyCallback?.onError(-1,-1, e.message ?: "")
                    }
                }
            })
        }
    }

}
