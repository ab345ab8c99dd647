/*
 * Applies an already encoded body and txid to a request builder as a JSON POST plus a txid header.
 */
package app.proxy.http

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PostBodyBuilder(
    private val builder: Request.Builder
) : (String, String) -> Unit {

    override fun invoke(body: String, txid: String) {
        builder.post(body.toRequestBody("application/json".toMediaTypeOrNull()))
        builder.addHeader("txid", txid)
    }
}
