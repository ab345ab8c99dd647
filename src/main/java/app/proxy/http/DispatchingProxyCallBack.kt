/*
 * Forwards each result to the current listener on the main dispatcher, so listeners run on the
 * main thread whichever thread reported it.
 */
package app.proxy.http

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DispatchingProxyCallBack(
    var mListener: ProxyCallBack?
) :
    ProxyCallBack {

    override fun onSuccess(status: Int, code: Int, response: String) {
        GlobalScope.launch(Dispatchers.Main) {
            // The listener is read when the coroutine runs, so clearing mListener first drops the
            // result.
            mListener?.onSuccess(status, code, response)
        }
    }

    override fun onError(status: Int, code: Int, errorInfo: String) {
        GlobalScope.launch(Dispatchers.Main) {
            mListener?.onError(status, code, errorInfo)
        }
    }
}
