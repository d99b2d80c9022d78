/*
 * Error callback singleton that ignores every Error passed to invoke.
 */
package app.beauty

/** 空错误回调，无副作用。 */
object SilentErrorCallback : (Error) -> Unit {
    override fun invoke(error: Error) { }
}
