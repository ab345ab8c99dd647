package app.proxy.http

/**
 * status passes through every forwarder unchanged; code 0 marks success.
 */
interface ProxyCallBack {
    fun onSuccess(status: Int, code: Int, response: String)

    fun onError(status: Int, code: Int, errorInfo: String)
}
