/*
 * A zero-argument callback that does nothing when invoked.
 */
package app.splash

object SplashNoOpAction : () -> Unit {
    override fun invoke() {}
}
