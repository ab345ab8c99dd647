package app.splash

import android.content.Intent
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity

class SplashOpenMainA(private val owner: SplashActivity) : () -> Unit {
    override fun invoke() {
        // MainActivity is started only for a launcher start, but the splash always finishes.
        if (!owner.isNotLauncherIntent()) {
            owner.startActivity(Intent(owner, MainActivity::class.java))
        }
        owner.finish()
    }
}
