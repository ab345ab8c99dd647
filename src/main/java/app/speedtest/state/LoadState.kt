/*
 * Speed-test load phases; only Prepared and Failed start with haveResult true.
 */
package app.speedtest.state

enum class LoadState(var haveResult: Boolean = false) {
    Init,
    Prepared(true),
    Failed(true),
    InTestSpeed,
    Loading,
}
