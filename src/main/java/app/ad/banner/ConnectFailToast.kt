/*
 * Shows a short "Connect Fail" toast using the application context.
 */
package app.ad.banner

import android.widget.Toast
import com.melnovio.vpn.proxy.hotspot.turbo.SpeedApp
import kotlinx.coroutines.CoroutineScope

class ConnectFailToast(
    private val scope: CoroutineScope
) {

    suspend fun show() {
        Toast.makeText(SpeedApp.getAppContext(), "Connect Fail", Toast.LENGTH_SHORT)
            .show()
    }
}
