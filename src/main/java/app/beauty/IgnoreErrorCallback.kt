/*
 * Singleton error callback whose invoke accepts any Error and returns without effect.
 */
package app.beauty

/** 空实现的错误回调，忽略收到的错误。 */
object IgnoreErrorCallback : (Error) -> Unit {
    override fun invoke(error: Error) { }
}
