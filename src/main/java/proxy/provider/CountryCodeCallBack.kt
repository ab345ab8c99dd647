/*
 * Wraps another callback so that a code 0 reply is parsed as JSON and its ctrCode handed to
 * HttpProvider.setCountryCode before the delegate sees success.
 */
package proxy.provider

import app.proxy.http.HttpProvider
import app.proxy.http.ProxyCallBack
import org.json.JSONObject

class CountryCodeCallBack(private val delegate: ProxyCallBack?) : ProxyCallBack {

    override fun onSuccess(status: Int, code: Int, response: String) {
        if (code == 0) {

            val obj = JSONObject(response)
            val countryCode = obj.getString("ctrCode")
            HttpProvider.setCountryCode(countryCode)

            delegate?.onSuccess(status, code, response)
        } else {
            // A nonzero code counts as a failure, so the delegate gets onError with the raw
            // response.
            delegate?.onError(status, code, response)
        }
    }

    override fun onError(status: Int, code: Int, errorInfo: String) {
        delegate?.onError(status, code, errorInfo)
    }
}
