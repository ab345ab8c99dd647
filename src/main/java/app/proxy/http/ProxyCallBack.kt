package app.proxy.http

/**
 * backCode passes through every forwarder unchanged; code 0 marks success.
 */
interface ProxyCallBack {
    fun onSuccess(backCode: Int, code: Int, response: String)

    fun onError(backCode: Int, code: Int, errorInfo: String)
}
