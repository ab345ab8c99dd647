package app.ad.get

import app.proxy.http.ProxyCallBack
import proxy.provider.MmkvStore
import org.json.JSONObject

class AdResponseListener: ProxyCallBack {
  override fun onSuccess(status: Int, code: Int, response: String) {
    // Only code 0 is applied, and only the first entry of "retads" is used. If that entry is
    // missing, the exception is swallowed and the current config stays.
    if (code == 0) {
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

  override fun onError(status: Int, code: Int, errorInfo: String) {

  }

}
