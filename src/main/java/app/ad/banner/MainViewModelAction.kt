/*
 * Wraps the view model's tryConnect as a no-argument function value.
 */
package app.ad.banner

import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainViewModel

class MainViewModelAction(val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.tryConnect()

    }
}
