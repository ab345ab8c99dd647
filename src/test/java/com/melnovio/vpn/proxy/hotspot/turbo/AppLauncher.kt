/*
 * Each step builds the next activity or service from the Intent that the previous one's shadow
 * recorded as started, so the screens follow the app's own navigation. Host waits between steps
 * let looper delays and network answers arrive.
 */
package com.melnovio.vpn.proxy.hotspot.turbo

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.servers.ServerActivity
import com.melnovio.vpn.proxy.hotspot.turbo.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a launcher would, under Robolectric: the splash from its MAIN/LAUNCHER intent,
 * then each activity and service that the app starts. Each screen's texts are printed and its
 * screenshot saved under target/screens. Not a test: run it with
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        show(splash, "splash")
        // Waits up to 12 s for the splash to start its next activity, the Intent that next() then
        // takes.
        Host.runUntil(12000) { shadowOf(splash).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next(splash)).setup().get()
        Host.runFor(1500)
        show(main, "main")

        main.binding.serversChoiceView.performClick()
        val servers = Robolectric.buildActivity(ServerActivity::class.java, next(main)).setup().get()
        // Waits, 15 s by default, until more than one location has loaded.
        Host.runUntil { servers.locations.size > 1 }
        show(servers, "servers")
        servers.locations.last().let { println("picking ${it.countryName}") }
        servers.findViewById<android.widget.ListView>(R.id.locationsList)
            .performItemClick(null, servers.locations.size - 1, 0)
        servers.onBackPressed()
        // Hands main the server screen's result code, with the server screen's own intent as the
        // request.
        shadowOf(main).receiveResult(servers.intent, shadowOf(servers).resultCode, null)
        Host.runFor(500)
        show(main, "main-country")

        main.binding.connectImg.performClick()
        Host.grantVpnPermission(main)
        // Waits up to 30 s for the view model to report connected.
        Host.runUntil(30000) { main.viewModel.connected.get() == true }
        Host.runFor(500)
        show(main, "main-connected")
        val beat = shadowOf(main).nextStartedService
        val service = Robolectric.buildService(
            Class.forName(beat.component!!.className) as Class<out Service>, beat).create().get()
        // Waits until the heartbeat request shows up in the API log.
        Host.runUntil { Host.apiLog().contains("/beath/") }

        main.binding.connectImg.performClick()
        Host.runUntil(10000) { main.viewModel.vpnState.name == "Stopped" }
        service.onDestroy()
        Host.runFor(1000)
        show(main, "main-disconnected")
        println("--- API stand-in log ---\n" + Host.apiLog())
    }

    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun show(activity: Activity, name: String) {
        println("[$name] ${activity.javaClass.simpleName}: ${Host.visibleTexts(activity)}")
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap, which rejects zero sizes, from failing when the
        // decor view has not been measured.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
