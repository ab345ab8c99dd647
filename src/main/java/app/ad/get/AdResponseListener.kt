package app.ad.get

import app.proxy.http.ProxyCallBack
import proxy.provider.MmkvStore
import org.json.JSONObject

class AdResponseListener: ProxyCallBack {
  override fun onSuccess(requestId: Int, resultCode: Int, response: String) {
    // Only resultCode 0 is applied, and only the first entry of "retads" is used. If that entry is
    // missing, the exception is swallowed and the current config stays.
    if (resultCode == 0) {
      try {
        val json = JSONObject(response)
        val arr = json.getJSONArray("retads")
        val config = arr.getJSONObject(0);
        val configInfo = config.toString()
        AdWaterfallManager.loadConfig(configInfo)
        MmkvStore.mmkv?.encode("adConfig", configInfo)
      } catch (e: Exception) {
      }
    }
  }

  override fun onError(requestId: Int, resultCode: Int, errorInfo: String) {

  }

}
