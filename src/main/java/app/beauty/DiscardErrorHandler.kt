/*
 * Stateless singleton that accepts any Error and does nothing with it.
 */
package app.beauty

/** 空实现的错误回调，仅用于忽略不需要处理的错误。 */
object DiscardErrorHandler : (Error) -> Unit {
    override fun invoke(error: Error) { /* 忽略错误，不做任何处理 */ }
}
