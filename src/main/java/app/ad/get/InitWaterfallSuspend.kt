/*
 * Applies the stored "adConfig" string through AdWaterfallManager, or the built-in default when
 * that string is missing or empty.
 */
package app.ad.get

import proxy.provider.MmkvStore
import kotlinx.coroutines.CoroutineScope

internal class InitWaterfallSuspend(private val scope: CoroutineScope) {
  suspend fun run() {
    val config = MmkvStore.get("adConfig", "")
    if (config.isNullOrEmpty()) {
      AdWaterfallManager.loadDefaultConfig()
    } else {
      AdWaterfallManager.loadConfig(config)
    }
  }
}
