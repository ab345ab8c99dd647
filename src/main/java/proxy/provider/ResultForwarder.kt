package proxy.provider

import app.proxy.http.ProxyCallBack
import app.vpn.model.ApiConfig

class ResultForwarder(private val delegate: ProxyCallBack?) : ProxyCallBack {

    override fun onSuccess(status: Int, code: Int, response: String) {
        // Only code 0 stores the response as the server list. Other codes become onError carrying
        // the raw response.
        if (code == 0) {
            ApiConfig.serverList = response
            delegate?.onSuccess(status, code, response)
        } else {
            delegate?.onError(status, code, response)
        }
    }

    override fun onError(status: Int, code: Int, errorInfo: String) {
        delegate?.onError(status, code, errorInfo)
    }
}
