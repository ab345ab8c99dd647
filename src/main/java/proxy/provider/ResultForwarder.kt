package proxy.provider

import app.proxy.http.ProxyCallBack
import app.vpn.model.ApiConfig

class ResultForwarder(private val delegate: ProxyCallBack?) : ProxyCallBack {

    override fun onSuccess(backCode: Int, code: Int, response: String) {
        // Only code 0 stores the response as the user token. Other codes become onError carrying
        // the raw response.
        if (code == 0) {
            ApiConfig.userToken = response
            delegate?.onSuccess(backCode, code, response)
        } else {
            delegate?.onError(backCode, code, response)
        }
    }

    override fun onError(backCode: Int, code: Int, errorInfo: String) {
        delegate?.onError(backCode, code, errorInfo)
    }
}
