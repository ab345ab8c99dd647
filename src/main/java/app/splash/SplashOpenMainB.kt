package app.splash

import android.content.Intent
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity

class SplashOpenMainB(private val owner: SplashActivity) : () -> Unit {
    override fun invoke() {
        // Starts MainActivity only for a launcher start; the splash finishes either way.
        if (!owner.isNotLauncherIntent()) {
            owner.startActivity(Intent(owner, MainActivity::class.java))
        }
        owner.finish()
    }
}
